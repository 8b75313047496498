/*
 * Tests for OrganicEdgeRouterLayout on four nodes, with node 2 lying across the straight line from
 * node 0 to node 1. Each test adds its own edges, and options set earlier in a test stay on the
 * module for later start calls. box grows a node's box by a margin on every side, and clear checks
 * every segment of an edge's path against such a box.
 */
package app.routing;

import static app.TestGraphs.connect;
import static app.TestGraphs.node;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.TestGraphs;
import app.graph.Edge;
import app.graph.Node2;
import app.layout.RouterBase;
import app.layout.router.OrganicRouter;
import app.table.Graph;
import app.ui.table.OptionValues;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

import org.junit.jupiter.api.Test;

class OrganicEdgeRouterLayoutTest {
	// nodes 0 and 1 in a row, 2 between them, 3 far below
	private final Graph g = TestGraphs.graph(new double[]{0, 0, 30, 30}, new double[]{200, 0, 30, 30},
			new double[]{100, -10, 30, 50}, new double[]{100, 200, 30, 30});
	private final OrganicEdgeRouterLayout module = new OrganicEdgeRouterLayout();

	@Test
	void routesAroundTheCrossedNodeKeepingTheDistance() {
		Edge e = connect(g, 0, 1);
		set("MINIMAL_NODE_DISTANCE", 20);
		module.start(g);
		assertFalse(g.getBends(e).isEmpty());
		// The margin of 19.9 is just under 20, so a route at exactly the minimal distance still
		// passes.
		assertTrue(clear(e, box(node(g, 2), 19.9)));

		set("USE_BENDS", false);
		// This second edge is added after bends are switched off. It must stay straight, and the
		// first edge is not checked again.
		Edge straight = connect(g, 0, 1);
		module.start(g);
		assertTrue(g.getBends(straight).isEmpty());
	}

	@Test
	void routesOnlyTheSelectedAndTheNecessaryEdges() {
		// crossing and selected both run through node 2. clear starts with one bend at (0, 100).
		Edge crossing = connect(g, 0, 1), selected = connect(g, 1, 0), clear = connect(g, 0, 3);
		g.setBends(clear, List.of(new Point2D.Double(0, 100)));
		g.setSelected(selected, true);
		set("SELECTION_ONLY", true);
		module.start(g);
		// With selection only, the unselected crossing edge is left straight while the selected
		// edge is routed around node 2.
		assertTrue(g.getBends(crossing).isEmpty());
		assertTrue(clear(selected, box(node(g, 2), 0)));
		// clear is not selected, so it keeps its single bend.
		assertEquals(1, g.getBends(clear).size());
		assertNull(g.getDataProvider(OrganicRouter.ROUTER_KEY));

		set("SELECTION_ONLY", false);
		set("ROUTE_ONLY_NECESSARY", false);
		module.start(g);
		assertTrue(clear(crossing, box(node(g, 2), 0)));
		// When all edges are routed and not only the necessary ones, clear loses its bend even
		// though its straight line from (15, 15) to (115, 215) misses node 2.
		assertTrue(g.getBends(clear).isEmpty());
	}

	@Test
	void movesOverlappingNodesApart() {
		// Node 1 is moved to (20, 10), where it overlaps node 0's box at 0..30.
		g.setLocation(node(g, 1), 20, 10);
		connect(g, 0, 1);
		set("ALLOW_MOVING_NODES", true);
		module.start(g);
		for (int i = 0; i < 4; i++) {
			for (int j = i + 1; j < 4; j++) {
				// Each box is grown by 4.9, so the check demands a gap of at least 9.8 between any
				// two nodes.
				assertFalse(box(node(g, i), 4.9).intersects(box(node(g, j), 4.9)));
			}
		}
	}

	private void set(String key, Object value) {
		OptionValues.set(module.getOptions(), key, value);
	}

	private Rectangle2D box(Node2 n, double d) {
		return new Rectangle2D.Double(g.getX(n) - d, g.getY(n) - d, g.getWidth(n) + 2 * d, g.getHeight(n) + 2 * d);
	}

	private boolean clear(Edge e, Rectangle2D box) {
		List<Point2D> path = RouterBase.path(g, e);
		for (int i = 1; i < path.size(); i++) {
			if (box.intersectsLine(path.get(i - 1).getX(), path.get(i - 1).getY(), path.get(i).getX(), path.get(i).getY())) {
				return false;
			}
		}
		return true;
	}
}
