package app.io.format;

import app.routing.Flags;
import app.state.GlobalState;
import app.table.Graph;
import app.table.Graph2;
import app.ui.table.ConstraintBuilder;
import app.ui.table.OptionSet;
import app.ui.table.ParameterOption;
import app.writer.GraphWriter;
import app.writer.WriterOptions;

import java.awt.RenderingHints;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * An abstract base class suitable for reading and writing Graphs in
 * a specific graph format.
 */
public abstract class GraphFormat extends Flags {
  /**
   * Specifies that this GraphFormat writes graphs.
   */
  public static final byte MODE_NONE = 0;
  /**
   * Specifies that this GraphFormat can load graphs.
   */
  public static final byte MODE_READ = 1;
  /**
   * Specifies the mode of this GraphFormat, i.e. whether it loads or writes graphs.
   */
  private byte mode = MODE_NONE;
  /**
   * Stores the URL associated with this GraphFormat.
   */
  private URL url;
  /**
   * The key of the section that holds the viewport parameters.
   */
  protected static final String VIEWPORT_KEY = "VIEWPORT";
  /**
   * The key used to store the set of various size parameters.
   * @see #addGraphParameters(OptionSet)
   */
  protected static final String SIZE_KEY = "SIZE";
  /**
   * The key used to store the "use original size" parameter.
   * @see #addGraphParameters(OptionSet)
   */
  protected static final String USE_ORIGINAL_SIZE_KEY = "USE_ORIGINAL_SIZE";
  /**
   * The key used to store the "use custom width" parameter.
   * @see #addGraphParameters(OptionSet)
   */
  protected static final String USE_CUSTOM_WIDTH_KEY = "USE_CUSTOM_WIDTH";
  /**
   * The key used to store the "use custom height" parameter.
   * @see #addGraphParameters(OptionSet)
   */
  protected static final String USE_CUSTOM_HEIGHT_KEY = "USE_CUSTOM_HEIGHT";
  /**
   * The key used to store the "custom width" parameter.
   * @see #addGraphParameters(OptionSet)
   */
  protected static final String CUSTOM_WIDTH_KEY = "CUSTOM_WIDTH";
  /**
   * The key used to store the "custom height" parameter.
   * @see #addGraphParameters(OptionSet)
   */
  protected static final String CUSTOM_HEIGHT_KEY = "CUSTOM_HEIGHT";
  /**
   * The key used to store the margin parameter.
   * @see #addGraphParameters(OptionSet)
   */
  protected static final String MARGIN_KEY = "MARGIN";
  /**
   * The key used to store the scaling factor parameter.
   * @see #addGraphParameters(OptionSet)
   */
  protected static final String SCALING_FACTOR_KEY = "SCALING_FACTOR";
  /**
   * The key used to store the clip area parameter.
   * @see #addGraphParameters(OptionSet)
   */
  protected static final String CLIP_REGION_KEY = "CLIP_REGION";
  /**
   * The key used to store the "clip view" option.
   */
  protected static final String CLIP_VIEW_KEY = "CLIP_VIEW";
  /**
   * The key used to store the "clip graph" option.
   */
  protected static final String CLIP_GRAPH_KEY = "CLIP_GRAPH";

  /**
   * The key of the section that holds the tiling parameters.
   */
  protected static final String TILING_KEY = "TILING";
  /**
   * The key used to store whether the output should be tiled.
   */
  protected static final String TILING_ACTIVE_KEY = "TILING_ACTIVE";
  /**
   * The key used to store the number of columns to use when tiling the output image.
   */
  protected static final String TILE_COLUMN_COUNT_KEY = "TILE_COLUMN_COUNT";
  /**
   * The key used to store the number of rows to use when tiling the output image.
   */
  protected static final String TILE_ROW_COUNT_KEY = "TILE_ROW_COUNT";
  /**
   * The key used to store whether an HTML table should be created in addition to the tiled image.
   */
  protected static final String GENERATE_HTML_TABLE_KEY = "GENERATE_HTML_TABLE";
  public static int retryCount;
  /**
   * Specifies the GraphWriter used by this GraphFormat to write graphs.
   * @see #getSupport()
   */
  private GraphWriter support;
  /**
   * The size, margin, scaling and clip settings used for the output.
   */
  protected WriterOptions settings;

  /**
   * Both constructors create a fresh WriterOptions, so settings is never null in subclasses. Its
   * current values become the defaults of the options added in addGraphParameters.
   */
  protected GraphFormat(String name, String shortcut, String altShortcut) {
    super(name, shortcut, altShortcut);
    settings = new WriterOptions();
  }

  protected GraphFormat(String name) {
    super(name);
    settings = new WriterOptions();
  }

  /**
   * Sets the mode of this GraphFormat.
   * @see #getMode()
   * @see #MODE_NONE
   * @see #MODE_READ
   */
  protected void setMode(byte mode) {
    // No range check is made. doWrite treats any value other than MODE_NONE and MODE_READ as
    // nothing to do and returns.
    this.mode = mode;
  }


  /**
   * Extends the settings of this {@link GraphFormat} accordingly to reflect
   * the user settings stored in the {@link OptionSet}.
   * @see #applyParameters()
   */
  protected void prepareGraph(Graph2 canvas, Graph2 original) {
    // Options are copied into settings before the canvas and original are attached. Each call
    // replaces the canvas and original of any earlier call.
    applyParameters();
    //put current general settings
    settings.setSettings(canvas.getSettings());
    settings.setOriginal(original);
    settings.setCanvas(canvas);
    // Runs last and copies only the fractional metrics hint from original into canvas. A hint
    // already present on canvas is kept.
    copyFractionalMetrics(canvas, original);
  }

  /**
   * Adds the size, margin, clip region and scaling factor parameters
   * to the specified {@link OptionSet}.
   */
  protected void addGraphParameters(OptionSet parameters) {
    // The builder makes CUSTOM_WIDTH depend on SIZE being USE_CUSTOM_WIDTH, and CUSTOM_HEIGHT on
    // USE_CUSTOM_HEIGHT. The key constants double as the enum choices.
    ConstraintBuilder constraintBuilder = new ConstraintBuilder(parameters);
    //size
    parameters.addEnum(SIZE_KEY, new String[]{
                                    USE_ORIGINAL_SIZE_KEY,
                                    USE_CUSTOM_WIDTH_KEY,
                                    USE_CUSTOM_HEIGHT_KEY,
                                  }, settings.getSizeMode());
    parameters.addInt(CUSTOM_WIDTH_KEY, settings.getCustomWidth()).setProperty(ParameterOption.MIN_VALUE,
                                              new Integer(1));
    constraintBuilder.enableOnValue(SIZE_KEY, USE_CUSTOM_WIDTH_KEY,
                       CUSTOM_WIDTH_KEY);
    parameters.addInt(CUSTOM_HEIGHT_KEY, settings.getCustomHeight()).setProperty(
        ParameterOption.MIN_VALUE, new Integer(1));
    constraintBuilder.enableOnValue(SIZE_KEY,
                       USE_CUSTOM_HEIGHT_KEY, CUSTOM_HEIGHT_KEY);
    //margin
    parameters.addInt(MARGIN_KEY, settings.getMargin());
    //clip region
    parameters.addEnum(CLIP_REGION_KEY, new String[]{
                                        CLIP_GRAPH_KEY,
                                        CLIP_VIEW_KEY,
                                      }, settings.getClipType());
    //scaling factor
    parameters.addDouble(SCALING_FACTOR_KEY, settings.getScalingFactor()).setProperty(ParameterOption.MIN_VALUE,
                                              new Double(0.0000001d));
    if (retryCount != 0) {
      GlobalState.counter++;
    }
  }

  /**
   * Adds parameters controling the creation of a tiling image.
   *
   * @param options The set of options to add the tiling parameters to.
   */
  protected void addTilingParameters(OptionSet options) {
    // Tiling starts off with a 2 x 2 grid. Columns, rows and the HTML table option are made
    // dependent on TILING_ACTIVE being true.
    ConstraintBuilder builder = new ConstraintBuilder(options);
    options.addBool(TILING_ACTIVE_KEY, false);
    options.addInt(TILE_COLUMN_COUNT_KEY, 2).setProperty(ParameterOption.MIN_VALUE, new Integer(0));
    options.addInt(TILE_ROW_COUNT_KEY, 2).setProperty(ParameterOption.MIN_VALUE, new Integer(0));
    options.addBool(GENERATE_HTML_TABLE_KEY, false);

    builder.enableOnValue(TILING_ACTIVE_KEY, Boolean.TRUE, TILE_COLUMN_COUNT_KEY);
    builder.enableOnValue(TILING_ACTIVE_KEY, Boolean.TRUE, TILE_ROW_COUNT_KEY);
    builder.enableOnValue(TILING_ACTIVE_KEY, Boolean.TRUE, GENERATE_HTML_TABLE_KEY);
  }

  /**
   * Copies the size, margin, scaling factor and clip region options set by
   * the user into the writer settings.
   * @see #getOptions()
   */
  protected void applyParameters() {
    // The option strings are compared against the key constants used as enum choices in
    // addGraphParameters. An unrecognised SIZE or CLIP_REGION value leaves the previous mode in
    // settings unchanged.
    OptionSet parameters = getOptions();
    //size
    if (parameters.getString(SIZE_KEY).equals(USE_ORIGINAL_SIZE_KEY)) {
      settings.setSizeMode(WriterOptions.ORIGINAL_SIZE);
    } else if (parameters.getString(SIZE_KEY).equals(USE_CUSTOM_WIDTH_KEY)) {
      settings.setSizeMode(WriterOptions.CUSTOM_WIDTH);
    } else if (parameters.getString(SIZE_KEY).equals(USE_CUSTOM_HEIGHT_KEY)) {
      settings.setSizeMode(WriterOptions.CUSTOM_HEIGHT);
    }
    // Clamped here as well, so a width or height below 1 never reaches settings; for example, 0
    // becomes 1. The margin is passed on unclamped. The scaling factor is raised to at least
    // 0.0000001, so it is never zero or negative.
    settings.setCustomWidth(Math.max(parameters.getInt(CUSTOM_WIDTH_KEY), 1));
    settings.setCustomHeight(Math.max(parameters.getInt(CUSTOM_HEIGHT_KEY), 1));
    //margin
    settings.setMargin(parameters.getInt(MARGIN_KEY));
    //scaling factor
    settings.setScalingFactor(Math.max(parameters.getDouble(SCALING_FACTOR_KEY), 0.0000001d));
    if (parameters.getString(CLIP_REGION_KEY).equals(CLIP_GRAPH_KEY)) {
      settings.setClipType(WriterOptions.CLIP_GRAPH);
    } else if (parameters.getString(CLIP_REGION_KEY).equals(
        CLIP_VIEW_KEY)) {
      settings.setClipType(WriterOptions.CLIP_VIEW);
    }
  }

  /**
   * Copies the fractional metrics rendering hint from the source graph
   * to the destination graph unless the destination already has one.
   */
  protected void copyFractionalMetrics(Graph2 dest, Graph2 src) {
    // A null source leaves dest untouched. The hint is copied only when src has one and dest has
    // none, so a value already on dest always wins.
    if (src != null) {
      final RenderingHints.Key fractionalMetricsKey
          = RenderingHints.KEY_FRACTIONALMETRICS;
      final Object fractionalMetricsValue
          = src.getHints().get(fractionalMetricsKey);
      if (fractionalMetricsValue != null) {
        final RenderingHints destHints = dest.getHints();
        if (destHints.get(fractionalMetricsKey) == null) {
          destHints.put(fractionalMetricsKey, fractionalMetricsValue);
        }
      }
    }
  }

  /**
   * Returns the mode of this GraphFormat.
   * @see #MODE_NONE
   * @see #MODE_READ
   */
  public byte getMode() {
    return mode;
  }

  /**
   * Specifies the url associated with this GraphFormat.
   * @param url An url of a file containing a graph in a specific graph format.
   */
  public void setUrl(URL url) {
    // Passing null clears the url, and doWrite then falls back to the graph's default url.
    this.url = url;
  }

  /**
   * Returns the url associated with this GraphFormat.
   * @return The url of a file containing a graph in a specific graph format.
   * @see #setUrl(URL)
   */
  public URL getUrl() {
    return url;
  }

  /**
   * Subclasses have to implement this method to create and return the GraphWriter
   * that is capable of writing a given graph in a specific format or to read
   * a graph in a specifc format.
   * @return A GraphWriter that is capable of writing a graph in a specific format.
   * @see #getSupport()
   */
  protected abstract GraphWriter createSupport();

  /**
   * Returns the GraphWriter that is assigned to this GraphFormat.
   * If no GraphWriter was assigned to this GraphFormat yet, this implementation
   * creates a new one calling {@link #createSupport()}.
   * @see #createSupport()
   */
  public GraphWriter getSupport() {
    // The writer is created lazily on the first call and cached. After setSupport(null), the next
    // call creates a new one through createSupport.
    if (support == null) {
      support = createSupport();
    }
    return support;
  }

  /**
   * Specifies the GraphWriter to use for this GraphFormat.
   * @see #getSupport()
   * @see #createSupport()
   */
  protected void setSupport(GraphWriter support) {
    // Replaces the cached writer. PaintingFormat installs a TilingWriter through this for one
    // write, and its subclasses put the painter back afterwards.
    this.support = support;
  }

  /**
   * What the last {@link #doWrite()} failed with, if anything.
   */
  private RuntimeException failure;

  /**
   * Runs {@link #doWrite()} and then throws what it failed with, once subclasses have given the
   * graph its own view back, so that {@link #start} reports the failure.
   */
  protected void execute() {
    failure = null;
    doWrite();
    if (failure != null) {
      throw failure;
    }
  }

  /**
   * Loads the graph from, or writes it to, the url given by {@link #getUrl()}
   * or, if there is none, the default url of the graph, depending on the
   * {@link #getMode() mode}.
   * @throws IllegalStateException if no url is available.
   */
  protected void doWrite() {
    try {
      Graph graph = getGraph();
      URL url = getUrl();
      // An explicit url takes precedence over the graph's default url. With neither,
      // IllegalStateException is thrown; it is not among the caught types below, so it reaches the
      // caller.
      if (url == null) {
        url = graph.getDefaultUrl();
      }
      if (url == null) {
        throw new IllegalStateException("No URL given");
      }
      // MODE_READ loads through loadUrl. MODE_NONE breaks out to the file path branch below. Any
      // other value returns without touching the graph.
      switch (getMode()) {
        case MODE_NONE:
          break;
        case MODE_READ:
          getSupport().loadUrl(getGraph(), url);
          if (retryCount != 0) {
            break;
          }
          return;
        default:
          return;
      }
      try {
        // Going through URI decodes escapes such as %20, and the canonical path resolves "." and
        // "..". File(URI) throws IllegalArgumentException for a non-file url, and the outer
        // handler keeps it as the failure.
        File file = new File(new URI(url.toString()));
        String filepath = file.getCanonicalPath();
        getSupport().loadPath(getGraph(), filepath);
        getGraph().close();

      } catch (URISyntaxException e) {

        //cannot create file from URI.
        String filepath = url.getFile();
        // When the url string is not a valid URI, the raw file part of the url is used instead,
        // without decoding escapes.
        getSupport().loadPath(getGraph(), filepath);
        getGraph().close();
      }
    } catch (IllegalArgumentException e) {
      // Failures are kept for execute, which throws them to start; start logs them when
      // shouldReport allows it.
      failure = e;
    } catch (IOException e) {
      failure = new UncheckedIOException(e);
    } catch (OutOfMemoryError e) {
      // OutOfMemoryError is caught too, so a write that exhausts the heap is reported as a failure.
      failure = new IllegalStateException(e);
    }
  }
}
