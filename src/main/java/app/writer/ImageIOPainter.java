package app.writer;

import app.table.Graph;
import app.table.Graph2;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Paints the graph's canvas into an image and writes it with an ImageIO writer.
 */
public class ImageIOPainter extends PaintingWriter {
  private final ImageWriter writer;
  private boolean transparent;

  public ImageIOPainter(ImageWriter writer) {
    this.writer = writer;
  }

  /**
   * Whether the image has an alpha channel, so that a transparent background stays transparent.
   */
  public void setTransparent(boolean transparent) {
    this.transparent = transparent;
  }

  /**
   * The parameters of the write; null for the writer's defaults.
   */
  protected ImageWriteParam createWriteParam(ImageWriter writer) {
    return null;
  }

  public void loadPath(Graph graph, String path) throws IOException {
    Graph2 canvas = graph.getCurrentView();
    BufferedImage image = new BufferedImage(canvas.getWidth(), canvas.getHeight(),
        transparent ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    paint(canvas, g);
    g.dispose();
    try (OutputStream file = new FileOutputStream(path);
         ImageOutputStream out = ImageIO.createImageOutputStream(file)) {
      writer.setOutput(out);
      writer.write(null, new IIOImage(image, null, null), createWriteParam(writer));
    }
  }
}
