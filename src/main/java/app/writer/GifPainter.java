package app.writer;

import app.table.Graph;
import app.table.Graph2;

import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Writes GIF images. Its canvas has no background of its own: unless one is set on it, the
 * picture's background stays transparent.
 */
public class GifPainter extends ImageIOPainter {
  public GifPainter() {
    super(ImageIO.getImageWritersBySuffix("gif").next());
  }

  public Graph2 createCanvas(Graph graph) {
    Graph2 canvas = super.createCanvas(graph);
    canvas.setGraphBackground(null);
    return canvas;
  }

  public void loadPath(Graph graph, String path) throws IOException {
    boolean transparent = graph.getCurrentView().getGraphBackground() == null;
    setTransparent(transparent);
    // GIF keeps no partly transparent pixel: antialiased lines and text would vanish.
    setAntialiasing(!transparent);
    super.loadPath(graph, path);
  }
}
