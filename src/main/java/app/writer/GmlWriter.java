/*
 * Loads GML text into the graph and saves the graph as GML. Loading strips comment lines,
 * tokenizes the whole text and parses it into nested lists of key-value pairs. It then checks that
 * each edge names known node ids, and only after that clears the graph and creates the nodes and
 * edges. A parse error or a dangling edge therefore leaves the graph untouched. Saving builds the
 * whole text in memory and writes the file in one step.
 */
package app.writer;

import app.graph.Cursor;
import app.graph.Edge;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.table.Graph;

import java.awt.geom.Point2D;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads and writes the Graph Modelling Language: graph [ node [ id label graphics [ x y w h ] ]
 * edge [ source target label graphics [ Line [ point [ x y ] ... ] ] ] ], where x and y of a node
 * are its centre and the points are the bends of the edge.
 */
public class GmlWriter extends GraphWriter {
  /**
   * A token is either a quoted string, whose text without the quotes is group 1, or a single
   * bracket, or a run of characters that are not whitespace, brackets or quotes.
   */
  private static final Pattern TOKEN = Pattern.compile("\"([^\"]*)\"|\\[|\\]|[^\\s\\[\\]\"]+");

  public void loadUrl(Graph graph, URL url) throws IOException {
    List<Object[]> top;
    try (InputStream in = url.openStream()) {
      String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
      // Lines whose first non-space character is # are removed before tokenizing; a # that follows
      // other text stays part of a token.
      top = read(TOKEN.matcher(text.replaceAll("(?m)^\\s*#.*$", "")), false);
    } catch (NumberFormatException e) {
      throw new IOException("Bad GML number", e);
    }
    List<List<Object[]>> nodes = all(list(top, "graph"), "node");
    List<List<Object[]>> edges = all(list(top, "graph"), "edge");
    Map<Object, Node2> created = new HashMap<>();
    for (List<Object[]> n : nodes) {
      // Ids are collected first, with null values, only so that edges can be checked before
      // anything is created. Numeric ids are compared as parsed Doubles, so 1 and 1.0 match.
      created.put(value(n, "id"), null);
    }
    for (List<Object[]> e : edges) {
      if (!created.containsKey(value(e, "source")) || !created.containsKey(value(e, "target"))) {
        throw new IOException("GML edge to an unknown node");
      }
    }
    clear(graph);
    for (List<Object[]> n : nodes) {
      Node2 node = graph.createNode();
      List<Object[]> box = list(n, "graphics");
      // A node without graphics, or a key that is missing or not a number, falls back to 30 by 30
      // centred at the origin.
      graph.setSize(node, number(box, "w", 30), number(box, "h", 30));
      graph.setCenter(node, number(box, "x", 0), number(box, "y", 0));
      if (label(n) != null) {
        graph.setLabelText(node, label(n));
      }
      // A later node with the same id replaces the earlier one here, so edges attach to the last
      // node read with that id.
      created.put(value(n, "id"), node);
    }
    for (List<Object[]> e : edges) {
      Edge edge = graph.createEdge(created.get(value(e, "source")), created.get(value(e, "target")));
      List<Point2D> bends = new ArrayList<>();
      // Each point under graphics and Line becomes a bend, in file order. Because list returns an
      // empty list for a missing level, an edge without graphics gets no bends.
      for (List<Object[]> p : all(list(list(e, "graphics"), "Line"), "point")) {
        bends.add(new Point2D.Double(number(p, "x", 0), number(p, "y", 0)));
      }
      graph.setBends(edge, bends);
      if (label(e) != null) {
        graph.setLabelText(edge, label(e));
      }
    }
  }

  public void loadPath(Graph graph, String path) throws IOException {
    // Node ids are written as index() values, and edges refer to the same indices, so reading the
    // file back links the nodes the same way.
    StringBuilder s = new StringBuilder("graph [\n  directed 1\n");
    for (NodeCursor c = graph.nodes(); c.valid(); c.next()) {
      Node2 n = c.node();
      s.append("  node [ id ").append(n.index()).append(quote(graph.getLabelText(n)))
       .append(" graphics [ x ").append(graph.getCenterX(n)).append(" y ").append(graph.getCenterY(n))
       .append(" w ").append(graph.getWidth(n)).append(" h ").append(graph.getHeight(n)).append(" ] ]\n");
    }
    for (Cursor c = graph.edges(); c.valid(); c.next()) {
      Edge e = c.edge();
      s.append("  edge [ source ").append(e.source().index()).append(" target ").append(e.target().index())
       .append(quote(graph.getLabelText(e))).append(" graphics [ Line [");
      for (Point2D p : graph.getBends(e)) {
        s.append(" point [ x ").append(p.getX()).append(" y ").append(p.getY()).append(" ]");
      }
      s.append(" ] ] ]\n");
    }
    Files.writeString(Path.of(path), s.append("]\n"));
  }

  private static String quote(String label) {
    // The ampersand is escaped before the quote, so the &amp; added here is not rewritten again,
    // and label undoes the two in reverse order. For example, a "b" is written as a &quot;b&quot;,
    // and quote marks cannot otherwise appear inside a GML string token.
    return label == null ? "" : " label \"" + label.replace("&", "&amp;").replace("\"", "&quot;") + "\"";
  }

  private static String label(List<Object[]> items) {
    Object label = value(items, "label");
    return label instanceof String ? ((String) label).replace("&quot;", "\"").replace("&amp;", "&") : null;
  }

  /**
   * The pairs of a key and its value (a quoted String, a number or a list of pairs) up to the
   * list's "]" or the end.
   */
  private static List<Object[]> read(Matcher m, boolean inner) throws IOException {
    List<Object[]> items = new ArrayList<>();
    while (m.find()) {
      String key = m.group();
      if (inner && key.equals("]")) {
        return items;
      }
      // A key must be a bare word followed by a value token that is not ]. A quoted key, a stray
      // bracket, or a key at the very end of the text is rejected.
      if (m.group(1) != null || key.equals("[") || key.equals("]") || !m.find() || m.group().equals("]")) {
        throw new IOException("Bad GML at " + key);
      }
      // A quoted value keeps its text, and [ opens a nested list that is read recursively up to
      // its ]. Any other token must parse as a double; a non-number throws NumberFormatException,
      // which loadUrl turns into an IOException.
      items.add(new Object[]{key, m.group(1) != null ? m.group(1) : m.group().equals("[") ? read(m, true) : Double.valueOf(m.group())});
    }
    // At the top level the end of input ends the list, but inside a list it means the closing ] is
    // missing.
    if (inner) {
      throw new IOException("GML list without ]");
    }
    return items;
  }

  private static Object value(List<Object[]> items, String key) {
    for (Object[] item : items) {
      // The first pair with the key wins; later duplicates are ignored.
      if (item[0].equals(key)) {
        return item[1];
      }
    }
    return null;
  }

  private static List<Object[]> list(List<Object[]> items, String key) {
    List<List<Object[]>> all = all(items, key);
    // A missing key or a non-list value yields an empty list, so chained lookups such as
    // list(list(e, "graphics"), "Line") never meet null.
    return all.isEmpty() ? List.of() : all.get(0);
  }

  @SuppressWarnings("unchecked")
  private static List<List<Object[]>> all(List<Object[]> items, String key) {
    List<List<Object[]>> all = new ArrayList<>();
    for (Object[] item : items) {
      if (item[0].equals(key) && item[1] instanceof List) {
        all.add((List<Object[]>) item[1]);
      }
    }
    return all;
  }

  private static double number(List<Object[]> items, String key, double otherwise) {
    Object value = value(items, key);
    // Only numeric values count; a quoted value or a list under the key gives the default.
    return value instanceof Double ? (Double) value : otherwise;
  }
}
