package app.io.format;

import app.state.GlobalState;
import app.table.Graph;
import app.table.BackgroundFill;
import app.table.GraphBackground;
import app.table.Graph2;
import app.ui.table.OptionSet;
import app.writer.ImageIOPainter;
import app.writer.PaintingWriter;

import java.awt.Color;

import javax.imageio.ImageWriter;

/**
 * Provides support for writing output formats supported by the ImageIO framework.
 */
public class ImageIOOutput extends PaintingFormat {
  private static final String FORMAT_NAME_KEY = "IMAGEIO_OUTPUT";

  /**
   * The key used to store whether antialiasing should be used for the image output.
   */
  private static final String ANTIALIASING_KEY = "ANTIALIASING";

  /**
   * The key used to store whether the background should be transparent.
   */
  private static final String TRANSPARENT_BACKGROUND_KEY = "TRANSPARENT_BACKGROUND";
  private static final String IMAGE_KEY = "IMAGE";
  /**
   * Supplied at construction and handed to every ImageIOPainter that createPainter builds.
   */
  private final ImageWriter writer;

  /**
   * Creates a new ImageIOOutput with default settings.
   * @param imageWriter The writer that will be used to output the image.
   */
  public ImageIOOutput(ImageWriter imageWriter) {
    super(FORMAT_NAME_KEY);
    writer = imageWriter;
  }

  /**
   * Returns whether the image format of this output supports transparency.
   */
  protected boolean supportsTransparency() {
    // Defaults to false. Subclasses returning true get the TRANSPARENT_BACKGROUND option and the
    // transparent write path.
    return false;
  }

  protected OptionSet createOptions() {
    OptionSet parameters = new OptionSet(FORMAT_NAME_KEY);
    //viewport
    parameters.useSection(VIEWPORT_KEY);
    addGraphParameters(parameters);

    parameters.useSection(IMAGE_KEY);
    parameters.addBool(ANTIALIASING_KEY, true);
    // The option exists only for formats with transparency. doWrite checks supportsTransparency
    // first, so the absent option is never read.
    if (supportsTransparency()) {
      parameters.addBool(TRANSPARENT_BACKGROUND_KEY, false);
    }

    addSelectionParameters(parameters);
    parameters.useSection(TILING_KEY);
    addTilingParameters(parameters);

    return parameters;
  }

  protected PaintingWriter createPainter() {
    return new ImageIOPainter(this.writer);
  }

  protected void doWrite() {
    int retries = GraphFormat.retryCount;
    ImageIOPainter imageIOPainter = (ImageIOPainter) getSupport();
    Graph graph = getGraph();
    Graph2 graphics = imageIOPainter.createCanvas(graph);
    Graph2 oldgraphics = getGraph2();
    graph.setGraph2(graphics);
    prepareGraph(graphics, oldgraphics);
    graphics.setBackground(oldgraphics.getBackground());

    OptionSet parameters = getOptions();
    imageIOPainter.setAntialiasing(parameters
                                      .getBool(ANTIALIASING_KEY));
    applySelectionSettings();
    applyTilingSettings();
    boolean transparent = supportsTransparency()
                          && parameters
                                 .getBool(TRANSPARENT_BACKGROUND_KEY);
    imageIOPainter.setTransparent(transparent);
    GraphBackground background = oldgraphics.getGraphBackground();
    if (transparent) {
      BackgroundFill fill = new BackgroundFill(graphics);
      // A fully transparent white fill, with alpha 0, replaces the original background for this
      // write.
      fill.setColor(new Color(255, 255, 255, 0));
      graphics.setGraphBackground(fill);
      super.doWrite();
    }
    if (!transparent) {
      // The original fill is rebound to the temporary canvas for the write and back to the old
      // canvas afterwards. Backgrounds of other types are written as they are.
      if (background instanceof BackgroundFill) {
        BackgroundFill fill = (BackgroundFill) background;
        fill.setGraph(graphics);
        graphics.setGraphBackground(fill);
        super.doWrite();
        if (retries != 0) {
          super.doWrite();
        }
        fill.setGraph(oldgraphics);
      } else {
        super.doWrite();
      }
    }

    // Reinstalls the bare painter in place of any tiling wrapper before the graph gets its
    // original canvas back.
    setSupport(imageIOPainter);
    graph.restore(graph.getState());
    graph.setGraph2(oldgraphics);
    if (GlobalState.counter != 0) {
      retries++;
      GraphFormat.retryCount = retries;
    }
  }
}
