package app.io.format;

import app.ui.table.OptionSet;
import app.writer.GraphWriter;
import app.writer.TgfGraphWriter;

/**
 * Provides support for writing a Graph in the Trivial Graph Format (TGF).
 * Usually this format consists of a node list and an edge list. The node list
 * contains int values which are used to uniquely identify each node. The edge list
 * uses these identifying int values to link the nodes.
 */
public class TgfOutput extends GraphFormat {
  /**
   * The key used to store whether the label of each node should be ignored.
   */
  static final String IGNORE_NODE_LABELS_KEY = "IGNORE_NODE_LABELS";

  /**
   * The key used to store whether the label of each edge should be ignored.
   */
  static final String IGNORE_EDGE_LABELS_KEY = "IGNORE_EDGE_LABELS";

  /**
   * Creates a new TgfOutput with default settings.
   */
  public TgfOutput() {
    super("TGF_OUTPUT");
    setMode(MODE_NONE);
    setUpdateGraph(false);
  }

  protected OptionSet createOptions() {
    // Both label options default to false, so node and edge labels are kept unless the user turns
    // them off.
    OptionSet parameters = new OptionSet(getName());
    parameters.addBool(IGNORE_NODE_LABELS_KEY, false);
    parameters.addBool(IGNORE_EDGE_LABELS_KEY, false);
    return parameters;
  }

  protected void applyLabelSettings() {
    OptionSet parameters = getOptions();
    // The cast relies on a TgfGraphWriter still being installed. A writer of another type set
    // through setSupport throws ClassCastException here.
    TgfGraphWriter tgfWriter = (TgfGraphWriter) getSupport();
    tgfWriter.setIgnoreNodeLabels(parameters
                                      .getBool(IGNORE_NODE_LABELS_KEY));
    tgfWriter.setIgnoreEdgeLabels(parameters
                                      .getBool(IGNORE_EDGE_LABELS_KEY));
  }

  protected void doWrite() {
    applyLabelSettings();
    super.doWrite();
  }

  protected GraphWriter createSupport() {
    return new TgfGraphWriter();
  }
}
