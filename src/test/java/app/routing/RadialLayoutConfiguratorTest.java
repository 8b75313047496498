/*
 * Checks that the radial layout puts the chosen centre node at the middle and every other node on
 * a circle around it, and that each edge routing strategy shapes edges as expected. graph()
 * rebuilds the five-node fixture before each run, so every layout() call starts from the same
 * drawing; layout() then reads each node's expected circle from its arguments and compares
 * distances from the centre node.
 */
package app.routing;

import static app.TestGraphs.connect;
import static app.TestGraphs.node;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.TestGraphs;
import app.graph.Edge;
import app.table.Graph;
import app.ui.table.OptionValues;

import java.awt.geom.Point2D;

import org.junit.jupiter.api.Test;

class RadialLayoutConfiguratorTest {
	private final RadialLayoutConfigurator radial = new RadialLayoutConfigurator();
	private Graph g;
	private Edge[] e;

	// nodes at x 0, 100, 200, 300, 1000; edges 0->1, 1->2, 2->3, 3->4 and 0->2 closing a cycle
	private void graph() {
		double[][] boxes = new double[5][];
		for (int i = 0; i < 5; i++) {
			boxes[i] = new double[]{i < 4 ? i * 100 : 1000, 0, 30, 30};
		}
		g = TestGraphs.graph(boxes);
		e = new Edge[]{connect(g, 0, 1), connect(g, 1, 2), connect(g, 2, 3), connect(g, 3, 4), connect(g, 0, 2)};
		g.setSelected(node(g, 4), true);
	}

	@Test
	void centreAndCirclesPerStrategy() {
		set("MINIMAL_NODE_DISTANCE", 300);
		// Each trailing number is a node's expected circle, with 0 marking the centre. Here node 0
		// is the centre, nodes 1 and 2 share circle 1 through the edges 0->1 and 0->2, and nodes 3
		// and 4 follow on circles 2 and 3.
		layout("CENTER_DIRECTED", "LAYERING_BFS", 0, 1, 1, 2, 3);
		layout("CENTER_CENTRAL", "LAYERING_BFS", 1, 1, 0, 1, 2);
		layout("CENTER_WEIGHTED_CENTRAL", "LAYERING_BFS", 2, 2, 1, 0, 1);
		layout("CENTER_SELECTED", "LAYERING_BFS", 3, 3, 2, 1, 0);
		// Hierarchical layering puts node 2 on circle 2, one beyond node 1, where BFS layering put
		// both nodes on circle 1, so all five circles differ.
		layout("CENTER_DIRECTED", "LAYERING_HIERARCHICAL", 0, 1, 2, 3, 4);
	}

	private void layout(String centre, String layering, int... layer) {
		graph();
		set("CENTER_STRATEGY", centre);
		set("LAYERING_STRATEGY", layering);
		radial.start(g);
		int c = 0;
		// The centre is the first node expected on circle 0.
		while (layer[c] != 0) {
			c++;
		}
		// This is half the diagonal of a 30 by 30 node box, about 21.2, so the distance checks
		// count both nodes' extents: centres on one circle must be at least 300 + 42.4 apart, and
		// consecutive radii at least 100 + 42.4 apart.
		double foot = 15 * Math.sqrt(2);
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 5; j++) {
				double ri = at(i).distance(at(c));
				double rj = at(j).distance(at(c));
				if (i != j && layer[i] == layer[j]) {
					assertEquals(ri, rj, 1e-6, centre);
					assertTrue(at(i).distance(at(j)) >= 300 + 2 * foot - 1e-6, centre);
				}
				if (layer[j] == layer[i] + 1) {
					assertTrue(rj - ri >= 100 + 2 * foot - 1e-6, centre);
				}
			}
		}
	}

	@Test
	void edgesStraightArcedOrBundled() {
		graph();
		// centre 2: 0, 1 and 3 on the first circle
		set("EDGE_ROUTING_STRATEGY", "EDGE_POLYLINE");
		radial.start(g);
		// With straight routing, the edge 0->1 between two first-circle nodes has no bends.
		assertTrue(g.getBends(e[0]).isEmpty());
		set("EDGE_ROUTING_STRATEGY", "EDGE_ARC");
		radial.start(g);
		// Arc routing bends e[0], which runs between two nodes on the first circle, while e[1]
		// from node 1 to the centre node 2 stays straight.
		assertFalse(g.getBends(e[0]).isEmpty());
		assertTrue(g.getBends(e[1]).isEmpty());
		set("EDGE_ROUTING_STRATEGY", "EDGE_BUNDLES");
		radial.start(g);
		// Index 3 needs at least four bends on both edges. e[1] and e[4] both end at node 2, and
		// bundling pulls these bends closer together than the edges' straight-line midpoints are.
		Point2D a = g.getBends(e[1]).get(3);
		Point2D b = g.getBends(e[4]).get(3);
		assertTrue(a.distance(b) < middle(e[1]).distance(middle(e[4])));
	}

	private Point2D at(int i) {
		return new Point2D.Double(g.getCenterX(node(g, i)), g.getCenterY(node(g, i)));
	}

	private Point2D middle(Edge edge) {
		Point2D p = g.getSourcePoint(edge);
		Point2D q = g.getTargetPoint(edge);
		return new Point2D.Double((p.getX() + q.getX()) / 2, (p.getY() + q.getY()) / 2);
	}

	private void set(String key, Object value) {
		OptionValues.set(radial.getOptions(), key, value);
	}
}
