/*
 * Tests for PolylineEdgeRouter on four nodes with two edges, e (0 -> 1) and f (3 -> 1). The routes
 * must keep a distance from nodes, use diagonals only when polyline routing is on, follow the grid
 * and a monotonic direction, and respect the selection scope. Options set through set stay on the
 * router for later start calls in the same test.
 */
package app.routing;

import static app.TestGraphs.connect;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.TestGraphs;
import app.graph.Cursor;
import app.graph.Edge;
import app.graph.NodeCursor;
import app.layout.LayoutKeys;
import app.layout.RouterBase;
import app.table.Graph;
import app.ui.table.OptionValues;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

import org.junit.jupiter.api.Test;

class PolylineEdgeRouterTest {
	// node 0 with node 2 close at its east and node 3 close at its south; node 1 far below right
	private final Graph g = TestGraphs.graph(new double[]{100, 100, 30, 30}, new double[]{300, 300, 30, 30},
			new double[]{140, 60, 20, 120}, new double[]{60, 140, 120, 20});
	private final Edge e = connect(g, 0, 1), f = connect(g, 3, 1);
	private final PolylineEdgeRouter router = new PolylineEdgeRouter();

	@Test
	void routesAroundNodesAndCutsCornersOnlyWithPolylineRouting() {
		set("MINIMAL_NODE_TO_EDGE_DISTANCE", 15.0);
		for (boolean polyline : new boolean[]{false, true}) {
			set("ENABLE_POLYLINE_ROUTING", polyline);
			router.start(g);
			boolean diagonal = false;
			for (Cursor c = g.edges(); c.valid(); c.next()) {
				for (Line2D l : lines(c.edge())) {
					// A segment counts as diagonal when both of its coordinates change. A single
					// such segment in either edge sets the flag for this run.
					diagonal |= l.getX1() != l.getX2() && l.getY1() != l.getY2();
					for (NodeCursor n = g.nodes(); n.valid(); n.next()) {
						boolean end = n.node() == c.edge().source() || n.node() == c.edge().target();
						// End nodes are shrunk by 1e-6 so a segment may touch their border. Every
						// other node is grown by just under 15 on each side.
						double d = end ? -1e-6 : 15 - 1e-6;
						assertFalse(new Rectangle2D.Double(g.getX(n.node()) - d, g.getY(n.node()) - d,
								g.getWidth(n.node()) + 2 * d, g.getHeight(n.node()) + 2 * d).intersectsLine(l), c.edge() + " near " + n.node());
					}
				}
			}
			// Diagonal segments must appear exactly when polyline routing is on.
			assertEquals(polyline, diagonal);
		}
	}

	@Test
	void monotonicRoutesOnTheGrid() {
		set("ENABLE_POLYLINE_ROUTING", false);
		set("GRID_ENABLED", true);
		set("GRID_SPACING", 10.0);
		// downwards e must leave west, rightwards north
		for (String restriction : new String[]{"MONOTONIC_VERTICAL", "MONOTONIC_HORIZONTAL"}) {
			set("MONOTONIC_RESTRICTION", restriction);
			router.start(g);
			for (Line2D l : lines(e)) {
				// A vertical segment must lie on an x that is a multiple of 10, and a horizontal
				// one on a y that is a multiple of 10, with exact remainders.
				assertTrue(l.getX1() == l.getX2() ? l.getX1() % 10 == 0 : l.getY1() % 10 == 0, l.toString());
				// e runs from (115, 115) to (315, 315). Under the vertical restriction y must
				// never decrease along the path, and under the horizontal one x must never
				// decrease.
				assertTrue(restriction.endsWith("VERTICAL") ? l.getY2() >= l.getY1() : l.getX2() >= l.getX1(), l.toString());
			}
		}
	}

	@Test
	void routesOnlyTheSelectedEdges() {
		set("SCOPE", "SCOPE_SELECTED_EDGES");
		g.setSelected(f, true);
		router.start(g);
		assertTrue(g.getBends(e).isEmpty());
		// e is unselected, so it keeps no bends and its source point stays at node 0's centre.
		assertEquals(new Point2D.Double(115, 115), g.getSourcePoint(e));
		assertFalse(g.getBends(f).isEmpty());
		// No selected-edges data provider may remain on the graph after the run.
		assertNull(g.getDataProvider(LayoutKeys.SELECTED_EDGES));
	}

	private void set(String key, Object value) {
		OptionValues.set(router.getOptions(), key, value);
	}

	private List<Line2D> lines(Edge edge) {
		return RouterBase.lines(RouterBase.path(g, edge));
	}
}
