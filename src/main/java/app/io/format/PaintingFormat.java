package app.io.format;

import app.table.Graph2;
import app.ui.table.OptionSet;
import app.writer.GraphWriter;
import app.writer.PaintingWriter;
import app.writer.TilingWriter;

/**
 * An abstract base class suitable for writing Graph2 instances in
 * a specific graph painting format such as PNG.
 */
public abstract class PaintingFormat extends GraphFormat {
  /**
   * The key used to store whether the selection should be included in
   * the output.
   */
  protected static final String SELECTION_PAINTING_KEY = "SELECTION_PAINTING";

  /**
   * Painting formats fix MODE_NONE in both constructors and pass false to setUpdateGraph, so
   * subclasses need not set either.
   */
  protected PaintingFormat(String name, String shortcut, String altShortcut) {
    super(name, shortcut, altShortcut);
    setMode(MODE_NONE);
    setUpdateGraph(false);
  }

  protected PaintingFormat(String name) {
    super(name);
    setMode(MODE_NONE);
    setUpdateGraph(false);
  }

  /**
   * Adds selection parameters for this {@link PaintingFormat} implementation.
   *
   * @param options The options to add the selection parameters to.
   * @see #SELECTION_PAINTING_KEY
   */
  protected void addSelectionParameters(OptionSet options) {
    options.addBool(SELECTION_PAINTING_KEY, false);
  }

  /**
   * Disables the selection on the destination graph and then applies the
   * settings of the superclass.
   */
  protected void prepareGraph(Graph2 dest, Graph2 src) {
    //disable selection
    dest.setSelectionEnabled(false);
    // Selection is turned off on the new canvas before the superclass copies settings and hints
    // into it.
    super.prepareGraph(dest, src);
  }

  /**
   * Sets the selection settings for the calling {@link PaintingFormat} implementation.
   */
  protected void applySelectionSettings() {
    OptionSet options = getOptions();
    // This must run while getSupport() still returns the painter. After applyTilingSettings
    // installs a TilingWriter, this cast would target the wrapper instead.
    PaintingWriter paintingWriter = (PaintingWriter) getSupport();
    paintingWriter.setSelection(options.getBool(SELECTION_PAINTING_KEY));
  }

  /**
   * Configures the tiling capabilities of this {@link PaintingFormat} implementation.
   */
  protected void applyTilingSettings() {
    OptionSet options = getOptions();
    if (options.getBool(TILING_ACTIVE_KEY)) {
      // Wraps whatever getSupport() returns now and installs the wrapper. Callers reset the plain
      // painter with setSupport after writing, or the next call would wrap a TilingWriter.
      TilingWriter tilingWriter = new TilingWriter(getSupport());
      tilingWriter.setColumnCount(options.getInt(TILE_COLUMN_COUNT_KEY));
      tilingWriter.setRowCount(options.getInt(TILE_ROW_COUNT_KEY));
      tilingWriter.setGenerateHtmlTable(options.getBool(GENERATE_HTML_TABLE_KEY));
      setSupport(tilingWriter);
    }
  }

  protected GraphWriter createSupport() {
    return createPainter();
  }

  /**
   * Subclasses have to implement this method to create and return the
   * {@link PaintingWriter} that is capable of writing a given {@link Graph2} in
   * the desired format such as PNG images.
   * @return A painter that is capable of writing a graph in a specific format.
   * @see #getSupport()
   */
  protected abstract PaintingWriter createPainter();
}
