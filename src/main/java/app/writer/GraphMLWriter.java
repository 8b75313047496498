package app.writer;

import a.h.b.d.ParseException;
import app.graphml.serializers.GraphmlSerializer;
import app.table.Graph;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Reads and writes GraphML through the project's GraphML serializers: node graphics with their
 * labels and ports, groups as nested graphs, edges with their bends, labels and port bindings.
 */
public class GraphMLWriter extends GraphWriter {

  /**
   * The file is read into a scratch graph first, so that a bad one leaves the graph as it was.
   */
  public void loadUrl(Graph graph, URL url) throws IOException {
    byte[] data;
    try (InputStream in = url.openStream()) {
      data = in.readAllBytes();
    }
    read(new Graph(), data);
    clear(graph);
    read(graph, data);
  }

  private static void read(Graph graph, byte[] data) throws IOException {
    try {
      new GraphmlSerializer().read(graph, new ByteArrayInputStream(data));
    } catch (ParseException e) {
      throw new IOException(e.getMessage(), e);
    }
  }

  public void loadPath(Graph graph, String path) throws IOException {
    try (OutputStream out = Files.newOutputStream(Path.of(path))) {
      new GraphmlSerializer().write(graph, out);
    }
  }
}
