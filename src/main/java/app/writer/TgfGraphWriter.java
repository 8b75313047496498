/*
 * Reading parses the whole TGF text into node and edge lists before it touches the graph, then
 * clears the graph and rebuilds it with nodes laid out eight per row. Writing walks the nodes and
 * then the edges, numbering each node by its index plus one. Both directions honour the two
 * ignore-label flags, which must be set before loadUrl or loadPath.
 */
package app.writer;

import app.graph.Cursor;
import app.graph.Edge;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.table.Graph;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes the Trivial Graph Format: a line "id label" for each node, a line "#", then a
 * line "source target label" for each edge; labels are optional. Read nodes are placed in rows.
 */
public class TgfGraphWriter extends GraphWriter {
  private boolean ignoreNodeLabels;
  private boolean ignoreEdgeLabels;

  public void setIgnoreNodeLabels(boolean ignoreNodeLabels) {
    this.ignoreNodeLabels = ignoreNodeLabels;
  }

  public void setIgnoreEdgeLabels(boolean ignoreEdgeLabels) {
    this.ignoreEdgeLabels = ignoreEdgeLabels;
  }

  public void loadUrl(Graph graph, URL url) throws IOException {
    List<String[]> nodes = new ArrayList<>();
    List<String[]> edges = new ArrayList<>();
    // Maps each node's id token to its position in nodes; a repeated id keeps only its last
    // position, so edges naming it attach to the later node.
    Map<String, Integer> ids = new HashMap<>();
    boolean edgeList = false;
    try (BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
      for (String line = in.readLine(); line != null; line = in.readLine()) {
        line = line.trim();
        // The first # line switches to edges for the rest of the file; later # lines are simply
        // skipped.
        if (line.startsWith("#")) {
          edgeList = true;
        } else if (!edgeList && !line.isEmpty()) {
          String[] item = line.split("\\s+", 2);
          ids.put(item[0], nodes.size());
          nodes.add(item);
        } else if (!line.isEmpty()) {
          String[] item = line.split("\\s+", 3);
          // An edge with one token, or naming an id that no node line defined, throws here, before
          // clear runs, so the graph keeps its old content.
          if (item.length < 2 || !ids.containsKey(item[0]) || !ids.containsKey(item[1])) {
            throw new IOException("Bad TGF edge line: " + line);
          }
          edges.add(item);
        }
      }
    }
    clear(graph);
    Node2[] created = new Node2[nodes.size()];
    for (int i = 0; i < created.length; i++) {
      created[i] = graph.createNode();
      // Nodes sit 100 apart from (20, 20), eight per row: index 9 lands at (120, 120).
      graph.setLocation(created[i], 20 + 100 * (i % 8), 20 + 100 * (i / 8));
      if (!ignoreNodeLabels && nodes.get(i).length > 1) {
        graph.setLabelText(created[i], nodes.get(i)[1]);
      }
    }
    for (String[] item : edges) {
      Edge e = graph.createEdge(created[ids.get(item[0])], created[ids.get(item[1])]);
      if (!ignoreEdgeLabels && item.length > 2) {
        graph.setLabelText(e, item[2]);
      }
    }
  }

  public void loadPath(Graph graph, String path) throws IOException {
    try (Writer out = Files.newBufferedWriter(Path.of(path))) {
      for (NodeCursor c = graph.nodes(); c.valid(); c.next()) {
        // The ids written are index plus one, so the first node is 1; reading does not use these
        // numbers, only the tokens' order.
        out.write(line(c.node().index() + 1, ignoreNodeLabels ? null : graph.getLabelText(c.node())));
      }
      out.write("#\n");
      for (Cursor c = graph.edges(); c.valid(); c.next()) {
        Edge e = c.edge();
        String ends = (e.source().index() + 1) + " " + (e.target().index() + 1);
        out.write(line(ends, ignoreEdgeLabels ? null : graph.getLabelText(e)));
      }
    }
  }

  private static String line(Object ids, String label) {
    // A null label, whether ignored or absent, writes the ids alone, as in "3\n".
    return label == null ? ids + "\n" : ids + " " + label + "\n";
  }
}
