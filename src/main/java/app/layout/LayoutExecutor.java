package app.layout;

import app.graph.Cursor;
import app.graph.Edge;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.table.ElementData;
import app.table.Graph;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * The component stage of a layouter: style 0 leaves the connected components where they are,
 * 8 puts the boxes of their nodes side by side in a row.
 */
public class LayoutExecutor implements Layouter {

	private static final byte ROW = 8;
	private static final double GAP = 20;

	private byte style;

	public void setStyle(byte style) {
		this.style = style;
	}

	public void doLayout(LayoutGraph graph) {
		if (style != ROW) {
			return;
		}
		List<List<Node2>> components = components(graph);
		double[][] boxes = new double[components.size()][];
		double x = Double.MAX_VALUE, y = Double.MAX_VALUE;
		for (int i = 0; i < boxes.length; i++) {
			boxes[i] = bounds(graph, components.get(i));
			x = Math.min(x, boxes[i][0]);
			y = Math.min(y, boxes[i][1]);
		}
		for (int i = 0; i < boxes.length; i++) {
			move(graph, components.get(i), x - boxes[i][0], y - boxes[i][1]);
			x += boxes[i][2] - boxes[i][0] + GAP;
		}
	}

	/**
	 * The connected components, edge directions ignored, each in the order it is reached from its
	 * node of smallest index.
	 */
	public static List<List<Node2>> components(LayoutGraph graph) {
		List<List<Node2>> components = new ArrayList<>();
		boolean[] seen = new boolean[graph.nodeCount()];
		for (NodeCursor c = graph.nodes(); c.valid(); c.next()) {
			if (seen[c.node().index()]) {
				continue;
			}
			List<Node2> component = new ArrayList<>();
			component.add(c.node());
			seen[c.node().index()] = true;
			for (int i = 0; i < component.size(); i++) {
				Node2 n = component.get(i);
				for (Cursor e : new Cursor[]{n.outEdges(), n.inEdges()}) {
					for (; e.valid(); e.next()) {
						Node2 m = e.edge().source() == n ? e.edge().target() : e.edge().source();
						if (!seen[m.index()]) {
							seen[m.index()] = true;
							component.add(m);
						}
					}
				}
			}
			components.add(component);
		}
		return components;
	}

	/**
	 * The box of the nodes: {min x, min y, max x, max y}.
	 */
	public static double[] bounds(LayoutGraph graph, List<Node2> nodes) {
		double[] b = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
		for (Node2 n : nodes) {
			b[0] = Math.min(b[0], graph.getX(n));
			b[1] = Math.min(b[1], graph.getY(n));
			b[2] = Math.max(b[2], graph.getX(n) + graph.getWidth(n));
			b[3] = Math.max(b[3], graph.getY(n) + graph.getHeight(n));
		}
		return b;
	}

	/**
	 * The distance from the node's centre to the farthest corner of its box, with its labels'
	 * boxes if asked.
	 */
	public static double radius(LayoutGraph graph, Node2 v, boolean labels) {
		Rectangle2D box = new Rectangle2D.Double(graph.getX(v), graph.getY(v), graph.getWidth(v), graph.getHeight(v));
		if (labels && graph instanceof Graph) {
			ElementData data = ((Graph) graph).getNodeGraphics(v);
			for (int i = 0; i < data.labelCount(); i++) {
				Rectangle2D label = data.getLabel(i).getBox();
				if (label != null) {
					box.add(label);
				}
			}
		}
		double cx = graph.getCenterX(v);
		double cy = graph.getCenterY(v);
		return Math.hypot(Math.max(box.getMaxX() - cx, cx - box.getMinX()), Math.max(box.getMaxY() - cy, cy - box.getMinY()));
	}

	/**
	 * Moves the nodes and the bends of their outgoing edges.
	 */
	public static void move(LayoutGraph graph, List<Node2> nodes, double dx, double dy) {
		for (Node2 n : nodes) {
			graph.setLocation(n, graph.getX(n) + dx, graph.getY(n) + dy);
			for (Cursor c = n.outEdges(); c.valid(); c.next()) {
				Edge e = c.edge();
				List<Point2D> bends = graph.getBends(e);
				for (Point2D p : bends) {
					p.setLocation(p.getX() + dx, p.getY() + dy);
				}
				graph.setBends(e, bends);
			}
		}
	}
}
