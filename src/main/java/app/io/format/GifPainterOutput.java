package app.io.format;

import app.table.Graph;
import app.table.BackgroundFill;
import app.table.GraphBackground;
import app.table.Graph2;
import app.ui.table.OptionSet;
import app.writer.GifPainter;
import app.writer.PaintingWriter;

/**
 * Provides support for writing GIF images.
 * <p>
 * To tile the output, the {@link #TILING_ACTIVE_KEY tiling active parameter}
 * has to be set to true. The number of columns and rows are specified using the
 * {@link #TILE_COLUMN_COUNT_KEY column count parameter} and
 * the {@link #TILE_ROW_COUNT_KEY row count parameter}, respectively.
 * </p>
 */
public class GifPainterOutput extends PaintingFormat {
  private static final String FORMAT_NAME_KEY = "GIF_OUTPUT";
  private static final String GIF_KEY = "GIF";

  /**
   * The key used to store whether the background should be transparent.
   */
  private static final String TRANSPARENT_BACKGROUND_KEY = "TRANSPARENT_BACKGROUND";

  /**
   * Creates a new GifPainterOutput with default settings.
   */
  public GifPainterOutput() {
    super(FORMAT_NAME_KEY);
  }

  protected OptionSet createOptions() {
    OptionSet parameters = new OptionSet(FORMAT_NAME_KEY);
    //viewport
    parameters.useSection(VIEWPORT_KEY);
    addGraphParameters(parameters);

    parameters.useSection(GIF_KEY);

    parameters.addBool(TRANSPARENT_BACKGROUND_KEY, false);

    addSelectionParameters(parameters);
    parameters.useSection(TILING_KEY);
    addTilingParameters(parameters);
    return parameters;
  }

  protected PaintingWriter createPainter() {
    return new GifPainter();
  }

  /**
   * Writes through a temporary canvas. The graph is switched to a new Graph2 from the painter,
   * written, then switched back with its state restored.
   */
  protected void doWrite() {
    // This cast relies on the previous write having put the plain painter back in place of any
    // TilingWriter.
    GifPainter gifPainter = (GifPainter) getSupport();
    Graph graph = getGraph();
    Graph2 graphics = gifPainter.createCanvas(graph);
    Graph2 oldgraphics = getGraph2();
    graph.setGraph2(graphics);
    prepareGraph(graphics, oldgraphics);
    // Copies only the background color. The background fill object is handled further down.
    graphics.setBackground(oldgraphics.getBackground());

    OptionSet parameters = getOptions();
    applySelectionSettings();
    applyTilingSettings();

    // The original BackgroundFill is rebound to the new canvas for the write and handed back to
    // the old canvas afterwards. A background of another type is set on the new canvas as it is.
    if (!parameters.getBool(TRANSPARENT_BACKGROUND_KEY)) {
      GraphBackground background = oldgraphics.getGraphBackground();
      if (background instanceof BackgroundFill) {
        BackgroundFill fill = (BackgroundFill) background;
        fill.setGraph(graphics);
        graphics.setGraphBackground(fill);
        super.doWrite();
        if (GraphFormat.retryCount != 0) {
          super.doWrite();
        }
        fill.setGraph(oldgraphics);
      } else {
        graphics.setGraphBackground(background);
        super.doWrite();
      }
    } else {
      super.doWrite();
    }

    // Removes the tiling wrapper installed by applyTilingSettings so that the next cast to
    // GifPainter succeeds.
    setSupport(gifPainter);
    graph.restore(graph.getState());
    graph.setGraph2(oldgraphics);
  }
}
