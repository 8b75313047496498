package app.writer;

import app.graph.NodeCursor;
import app.table.Graph;

import java.io.IOException;
import java.net.URL;

/**
 * Reads a graph from a url, or writes it to a file, in one format.
 */
public abstract class GraphWriter {

  /**
   * Replaces the content of the graph with the graph read from the url. A file that cannot be
   * read throws IOException and leaves the graph as it was. Writers that only write keep this.
   */
  public void loadUrl(Graph graph, URL url) throws IOException {
    throw new IOException(getClass().getSimpleName() + " does not read");
  }

  /**
   * Writes the graph to the file of the path.
   */
  public abstract void loadPath(Graph graph, String path) throws IOException;

  /**
   * Removes every node and edge from the graph.
   */
  protected static void clear(Graph graph) {
    for (NodeCursor c = graph.nodes(); c.valid(); c.next()) {
      graph.removeNode(c.node());
    }
  }
}
