package app.io.format;

import app.writer.GmlWriter;
import app.writer.GraphWriter;

/**
 * Provides support for writing the Graph Modelling Language (GML).
 */
public class GmlOutput extends GraphFormat {
  /**
   * Creates a new GmlOutput with default settings.
   */
  public GmlOutput() {
    super("GMLOutput");
    // MODE_NONE sends doWrite through the file path branch, which calls loadPath.
    setMode(MODE_NONE);
    setUpdateGraph(false);
  }

  protected GraphWriter createSupport() {
    return new GmlWriter();
  }
}
