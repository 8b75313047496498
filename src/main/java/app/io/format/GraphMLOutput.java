package app.io.format;

import app.writer.GraphMLWriter;
import app.writer.GraphWriter;

/**
 * Provides support for writing the XML-based GraphML file format.
 */
public class GraphMLOutput extends GraphFormat {
  /**
   * The key used to store whether a DTD should be written.
   */
  public static final String WRITE_DTD_KEY = "WRITE_DTD";
  /**
   * The key used to store whether an XML Schema should be written.
   */
  public static final String WRITE_XML_SCHEMA_KEY = "WRITE_XML_SCHEMA";
  /**
   * The key used to store whether graphics information should be
   * ignored.
   */
  public static final String IGNORE_GRAPHICS_KEY = "IGNORE_GRAPHICS";
  /**
   * The key used to store whether resources should be embedded into
   * the GraphML output.
   */
  public static final String WRITE_EMBEDDED_RESOURCES_KEY = "WRITE_EMBEDDED_RESOURCES";

  /**
   * Creates a new GraphMLOutput with default settings.
   */
  public GraphMLOutput() {
    super("GraphMLOutput");
    // MODE_NONE routes doWrite to the file path branch. There the url is turned into a canonical
    // local path before loadPath is called on the GraphMLWriter.
    setMode(MODE_NONE);
  }

  protected GraphWriter createSupport() {
    return new GraphMLWriter();
  }
}
