package app.io.format;

import app.writer.GraphMLWriter;
import app.writer.GraphWriter;

/**
 * Provides support for reading the XML-based GraphML file format.
 */
public class GraphMLInput extends GraphFormat {
  /**
   * The key used to store the XML validation option.
   */
  public static final String VALIDATION_KEY = "VALIDATION";

  /**
   * Creates a new GraphMLInput with default settings.
   */
  public GraphMLInput() {
    super("GraphMLInput");
    // Read mode sends doWrite through loadUrl. The same GraphMLWriter class backs both input and
    // output.
    setMode(MODE_READ);
  }

  protected GraphWriter createSupport() {
    return new GraphMLWriter();
  }
}
