package app.io.format;

import app.table.Graph;
import app.table.BackgroundFill;
import app.table.GraphBackground;
import app.table.Graph2;
import app.ui.table.OptionSet;
import app.writer.JpgPainter;
import app.writer.PaintingWriter;
import app.writer.WriterOptions;

/**
 * Provides support for writing JPEG images.
 * <p>
 * To tile the output, the {@link #TILING_ACTIVE_KEY tiling active parameter}
 * has to be set to true. The number of columns and rows are specified using the
 * {@link #TILE_COLUMN_COUNT_KEY column count parameter} and
 * the {@link #TILE_ROW_COUNT_KEY row count parameter}, respectively.
 * </p>
 */
public class JpgOutput extends PaintingFormat {
  private static final String FORMAT_NAME_KEY = "JPG_OUTPUT";
  private static final String JPG_KEY = "JPG";
  /**
   * The key used to store the quality parameter.
   */
  private static final String QUALITY_KEY = "QUALITY";

  /**
   * The key used to store the antialiasing parameter.
   */
  private static final String ANTIALIASING_KEY = "ANTIALIASING";

  private WriterOptions writerSettings;

  /**
   * Creates a new JpgOutput with default settings.
   */
  public JpgOutput() {
    super(FORMAT_NAME_KEY);
    writerSettings = new WriterOptions();
  }

  protected OptionSet createOptions() {
    OptionSet parameters = new OptionSet(FORMAT_NAME_KEY);
    //viewport
    parameters.useSection(VIEWPORT_KEY);
    addGraphParameters(parameters);

    // Quality is bounded to 1..100 with a default of 75. doWrite scales it by 0.01, so 75 becomes
    // 0.75 and the whole range maps to 0.01..1.0.
    parameters.useSection(JPG_KEY);
    //quality
    parameters.addInt(QUALITY_KEY, 75, 1, 100);
    //antialiasing
    parameters.addBool(ANTIALIASING_KEY, true);

    addSelectionParameters(parameters);

    parameters.useSection(TILING_KEY);
    addTilingParameters(parameters);

    return parameters;
  }

  protected PaintingWriter createPainter() {
    return new JpgPainter();
  }

  protected void doWrite() {
    // Writes on a canvas from the painter, then restores the original Graph2 and the graph state.
    JpgPainter jpegpainter = (JpgPainter) getSupport();
    Graph graph = getGraph();
    Graph2 graphics = jpegpainter.createCanvas(graph);
    Graph2 oldgraphics = getGraph2();
    graph.setGraph2(graphics);
    prepareGraph(graphics, oldgraphics);
    graphics.setBackground(oldgraphics.getBackground());

    OptionSet parameters = getOptions();
    //quality
    jpegpainter.setQuality(0.01f * parameters
                                                .getInt(QUALITY_KEY));
    //antialiasing
    jpegpainter.setAntialiasing(parameters
                                       .getBool(ANTIALIASING_KEY));

    // Selection must be applied before tiling. It casts getSupport() to PaintingWriter, and tiling
    // replaces that writer with a TilingWriter.
    applySelectionSettings();
    applyTilingSettings();

    //write image
    GraphBackground background = oldgraphics.getGraphBackground();
    // The original fill is rebound to the new canvas for the write and returned to the old canvas
    // afterwards. Other backgrounds are written unchanged.
    if (background instanceof BackgroundFill) {
      BackgroundFill fill = (BackgroundFill) background;
      fill.setGraph(graphics);
      graphics.setGraphBackground(fill);
      //store image
      super.doWrite();
      if (GraphFormat.retryCount != 0) {
        super.doWrite();
      }
      fill.setGraph(oldgraphics);
    } else {
      //store image
      super.doWrite();
    }

    // Removes any TilingWriter so that the cast to JpgPainter at the start of the next write
    // succeeds.
    setSupport(jpegpainter);
    graph.restore(graph.getState());
    graph.setGraph2(oldgraphics);
  }
}
