package app.io.format;

import app.writer.GmlWriter;
import app.writer.GraphWriter;

/**
 * Provides support for reading the Graph Modelling Language (GML).
 */
public class GmlInput extends GraphFormat {
  /**
   * Creates a new GmlInput with default settings.
   */
  public GmlInput() {
    super("GMLInput");
    // Read mode makes doWrite load from the url through loadUrl.
    setMode(MODE_READ);
  }

  protected GraphWriter createSupport() {
    return new GmlWriter();
  }
}
