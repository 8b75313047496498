/*
 * Tests for BalloonLayout that build small graphs, set named options and call start, then check
 * node centres and boxes. Each test builds its graph through the graph helper, which places node i
 * at a spread-out spot and connects the listed pairs. set writes straight into the layout's option
 * set. A value set earlier in a test stays in force for every later start call in that same test.
 */
package app.routing;

import static app.TestGraphs.connect;
import static app.TestGraphs.node;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.TestGraphs;
import app.graph.Cursor;
import app.graph.Edge;
import app.graph.Node2;
import app.layout.RouterBase;
import app.table.EdgeLabel;
import app.table.EdgeLabelBase;
import app.table.Graph;
import app.table.LeafLabel;
import app.table.NodeLabel;
import app.ui.table.OptionValues;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

import org.junit.jupiter.api.Test;

class BalloonLayoutTest {
	private final BalloonLayout balloon = new BalloonLayout();
	private Graph g;

	// node i at (37 i, 53 i mod 300), 30 x 20; one edge for each pair {source, target}
	private void graph(int n, int... edges) {
		double[][] boxes = new double[n][];
		for (int i = 0; i < n; i++) {
			// The x step of 37 and the wrapped y step of 53 keep the starting boxes apart. For
			// example, node 3 starts at (111, 159) and node 6 at (222, 18), because 318 mod 300 is
			// 18.
			boxes[i] = new double[]{i * 37, i * 53 % 300, 30, 20};
		}
		g = TestGraphs.graph(boxes);
		for (int i = 0; i < edges.length; i += 2) {
			connect(g, edges[i], edges[i + 1]);
		}
	}

	@Test
	void childrenInsideTheirWedgeAtTheMinimalEdgeLength() {
		// This is a tree rooted at 0. Node 0 has children 1, 2 and 3, node 1 has children 4, 5 and
		// 6, node 2 has child 7, and node 7 has children 8 and 9. Every edge points from parent to
		// child, so each non-root node has exactly one in-edge.
		graph(10, 0, 1, 0, 2, 0, 3, 1, 4, 1, 5, 1, 6, 2, 7, 7, 8, 7, 9);
		set("PREFERRED_CHILD_WEDGE", 60);
		set("MINIMAL_EDGE_LENGTH", 120);
		set("COMPACTNESS_FACTOR", 0.9);
		balloon.start(g);
		for (Cursor c = g.edges(); c.valid(); c.next()) {
			Edge e = c.edge();
			// The small tolerance absorbs rounding, so an edge exactly 120 long still passes.
			assertTrue(at(e.target()).distance(at(e.source())) >= 120 - 1e-6);
			Edge in = e.source().firstInEdge();
			if (in != null) {
				// This is the turn from the parent's in-edge to this edge. IEEEremainder folds it
				// into [-π, π], so a turn of 350° counts as -10°. The 30° bound is half the 60°
				// preferred child wedge.
				double turn = angle(e.source(), e.target()) - angle(in.source(), in.target());
				assertTrue(Math.abs(Math.IEEEremainder(turn, 2 * Math.PI)) <= Math.toRadians(30) + 1e-6);
			}
		}
		for (int i = 0; i < 10; i++) {
			for (int j = 0; j < i; j++) {
				// Every pair of node boxes is compared once, and no two may overlap.
				assertTrue(!box(node(g, i)).intersects(box(node(g, j))));
			}
		}
	}

	@Test
	void rootByPolicyLeftOfAllInItsWedge() {
		// a path 0 -> 1 -> 2 -> 3 -> 4 with leaves 5, 6, 7 at 3
		set("PREFERRED_ROOT_WEDGE", 90);
		// Each policy picks a different node on the path. The check in root requires that node to
		// lie strictly left of all others.
		root("DIRECTED_ROOT", 0);
		root("CENTER_ROOT", 2);
		root("WEIGHTED_CENTER_ROOT", 3);
	}

	private void root(String policy, int root) {
		// The graph is rebuilt for each policy, so no run starts from the coordinates of the one
		// before.
		graph(8, 0, 1, 1, 2, 2, 3, 3, 4, 3, 5, 3, 6, 3, 7);
		set("ROOT_NODE_POLICY", policy);
		balloon.start(g);
		for (int i = 0; i < 8; i++) {
			assertTrue(i == root || g.getCenterX(node(g, i)) > g.getCenterX(node(g, root)), policy);
		}
	}

	@Test
	void nonTreeEdgeRoutedOrthogonally() {
		// tree edges 0-1, 0-2, 1-3 from root 0; 2 -> 3 closes a cycle
		graph(4, 0, 1, 0, 2, 1, 3, 2, 3);
		set("ROUTING_STYLE_FOR_NON_TREE_EDGES", "ROUTE_ORTHOGONAL");
		balloon.start(g);
		// Node 2's only out-edge is 2 -> 3, the edge that closes the cycle.
		List<Point2D> path = RouterBase.path(g, node(g, 2).firstOutEdge());
		// More than two points means the route is not a single straight segment.
		assertTrue(path.size() > 2);
		for (int i = 1; i < path.size(); i++) {
			// If two consecutive points differ in at most one coordinate, the segment between them
			// is horizontal or vertical.
			assertTrue(Math.min(Math.abs(path.get(i).getX() - path.get(i - 1).getX()),
					Math.abs(path.get(i).getY() - path.get(i - 1).getY())) < 1e-6);
		}
		// Edge 1 -> 3 belongs to the tree and must stay without bends.
		assertTrue(g.getBends(node(g, 1).firstOutEdge()).isEmpty());
	}

	@Test
	void labelModelsConvertedAndRoomKeptWithIntegratedLabeling() {
		graph(2, 0, 1);
		EdgeLabelBase edgeLabel = new EdgeLabelBase("a rather long edge label");
		g.getEdgeGraphics(node(g, 0).firstOutEdge()).addLabel(edgeLabel);
		NodeLabel leafLabel = new NodeLabel("a leaf label");
		g.getNodeGraphics(node(g, 1)).addLabel(leafLabel);
		set("MINIMAL_EDGE_LENGTH", 10);
		set("INTEGRATED_EDGE_LABELING", false);
		set("NODE_LABELING_STYLE", "NODE_LABELING_STYLE_NONE");
		// With integrated edge labeling off and node labeling style none, the run leaves both
		// labels without a model.
		balloon.start(g);
		assertNull(edgeLabel.getModel());
		assertNull(leafLabel.getModel());

		set("INTEGRATED_EDGE_LABELING", true);
		set("NODE_LABELING_STYLE", "NODE_LABELING_STYLE_RAYLIKE_LEAVES");
		// The second run uses the same graph and the same label objects, so the models seen
		// afterwards come from this run's options.
		balloon.start(g);
		assertTrue(edgeLabel.getModel() instanceof EdgeLabel);
		assertTrue(leafLabel.getModel() instanceof LeafLabel);
		for (int i = 0; i < 2; i++) {
			// Each label box must also keep clear of both node boxes.
			assertTrue(!edgeLabel.getBox().intersects(box(node(g, i))));
			assertTrue(!leafLabel.getBox().intersects(box(node(g, i))));
		}
	}

	private Point2D at(Node2 n) {
		return new Point2D.Double(g.getCenterX(n), g.getCenterY(n));
	}

	private double angle(Node2 from, Node2 to) {
		// The angle comes from atan2 of the centre differences, in graph coordinates.
		return Math.atan2(g.getCenterY(to) - g.getCenterY(from), g.getCenterX(to) - g.getCenterX(from));
	}

	private Rectangle2D box(Node2 n) {
		return new Rectangle2D.Double(g.getX(n), g.getY(n), g.getWidth(n), g.getHeight(n));
	}

	private void set(String key, Object value) {
		OptionValues.set(balloon.getOptions(), key, value);
	}
}
