/*
 * Tests for ChannelEdgeRouter on a fixed graph of two columns and a middle node, with four edges
 * crossing between the columns. They check that every segment is axis-parallel, keeps its distance
 * from nodes and from parallel segments, lands on the grid, and that only edges in scope are
 * routed. Options set through OptionValues stay on the router for later start calls in the same
 * test.
 */
package app.routing;

import static app.TestGraphs.connect;
import static app.TestGraphs.node;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.TestGraphs;
import app.graph.Cursor;
import app.graph.Edge;
import app.graph.NodeCursor;
import app.layout.RouterBase;
import app.layout.router.RoutingConfig;
import app.table.Graph;
import app.ui.table.OptionValues;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ChannelEdgeRouterTest {
	// two columns of three nodes, a node between the middle ones
	private final Graph g = TestGraphs.graph(new double[]{0, 0, 80, 80}, new double[]{0, 140, 80, 80},
			new double[]{0, 280, 80, 80}, new double[]{340, 0, 80, 80}, new double[]{340, 140, 80, 80},
			new double[]{340, 280, 80, 80}, new double[]{170, 130, 60, 100});
	/**
	 * e0 joins the middle nodes 1 and 4, whose straight line at y 180 passes through node 6. It
	 * must therefore bend, which the check on e0's bend count relies on.
	 */
	private final Edge e0 = connect(g, 1, 4), e1 = connect(g, 0, 5), e2 = connect(g, 2, 3), e3 = connect(g, 0, 4);
	private final ChannelEdgeRouter router = new ChannelEdgeRouter();

	@Test
	void routesAroundNodesAtTheMinimumDistanceWithEitherPathFinder() {
		// path finder and minimum distance; no pattern clears the nodes by 30 here
		for (String run : new String[]{"ORTHOGONAL_PATTERN_PATH_FINDER 10", "ORTHOGONAL_SHORTESTPATH_PATH_FINDER 10", "ORTHOGONAL_SHORTESTPATH_PATH_FINDER 30"}) {
			// Each run string holds the path finder name and the minimum distance, separated by
			// one space.
			String finder = run.split(" ")[0];
			double distance = Double.parseDouble(run.split(" ")[1]);
			OptionValues.set(router.getOptions(), "PATHFINDER", finder);
			OptionValues.set(router.getOptions(), "MINIMUM_DISTANCE", distance);
			router.start(g);
			List<Line2D> earlier = new ArrayList<>();
			for (Cursor c = g.edges(); c.valid(); c.next()) {
				List<Line2D> segments = RouterBase.lines(RouterBase.path(g, c.edge()));
				for (Line2D l : segments) {
					// Vertical is decided by exact x equality. A segment that is neither exactly
					// vertical nor exactly horizontal fails the next check.
					boolean vertical = l.getX1() == l.getX2();
					assertTrue(vertical || l.getY1() == l.getY2(), run);
					// the minimum distance from nodes other than the edge's ends
					for (NodeCursor n = g.nodes(); n.valid(); n.next()) {
						// End nodes get margin 0, so the segment may touch their border but not
						// pass through them. Every other node is grown by the distance on all
						// sides; with distance 10, node 6 becomes x 160..240.
						double m = n.node() == c.edge().source() || n.node() == c.edge().target() ? 0 : distance;
						assertFalse(overlap(l.getX1(), l.getX2(), g.getX(n.node()) - m, g.getX(n.node()) + g.getWidth(n.node()) + m)
								&& overlap(l.getY1(), l.getY2(), g.getY(n.node()) - m, g.getY(n.node()) + g.getHeight(n.node()) + m), run);
					}
					// earlier holds the segments of edges already checked. A parallel segment that
					// overlaps along its length must lie at least 10 away, even in the run with
					// distance 30.
					for (Line2D m : earlier) {
						if (vertical ? m.getX1() == m.getX2() && overlap(l.getY1(), l.getY2(), m.getY1(), m.getY2())
								: m.getY1() == m.getY2() && overlap(l.getX1(), l.getX2(), m.getX1(), m.getX2())) {
							assertTrue(Math.abs(vertical ? l.getX1() - m.getX1() : l.getY1() - m.getY1()) >= 10, run);
						}
					}
				}
				// The segments are added only after this edge is checked, so an edge's own
				// segments are never compared with each other.
				earlier.addAll(segments);
			}
			assertTrue(g.getBends(e0).size() >= 2, run);
		}
	}

	@Test
	void spreadsASideSegmentOffAStraightEdge() {
		// Nodes 0 and 1 sit side by side with overlapping heights, and node 2 lies below between
		// them. Edges a, b and 0 -> 2 all meet at these three nodes.
		Graph h = TestGraphs.graph(new double[]{30, 35, 40, 30}, new double[]{230, 45, 40, 30}, new double[]{130, 185, 40, 30});
		Edge a = connect(h, 0, 1), b = connect(h, 1, 2);
		connect(h, 0, 2);
		router.start(h);
		// The point where b leaves node 1 must lie at least 10 above or below the point where a
		// leaves node 0.
		assertTrue(Math.abs(h.getSourcePoint(b).getY() - h.getSourcePoint(a).getY()) >= 10);
	}

	@Test
	void gridRoutingPutsBendsOnTheGrid() {
		OptionValues.set(router.getOptions(), "ACTIVATE_GRID_ROUTING", true);
		OptionValues.set(router.getOptions(), "GRID_SPACING", 20.0);
		for (String finder : new String[]{"ORTHOGONAL_PATTERN_PATH_FINDER", "ORTHOGONAL_SHORTESTPATH_PATH_FINDER"}) {
			OptionValues.set(router.getOptions(), "PATHFINDER", finder);
			router.start(g);
			for (Cursor c = g.edges(); c.valid(); c.next()) {
				for (Point2D b : g.getBends(c.edge())) {
					// The check uses exact remainders, so a bend at 160 passes but one at 160.5
					// fails.
					assertTrue(b.getX() % 20 == 0 && b.getY() % 20 == 0, finder + b);
				}
			}
		}
	}

	@Test
	void routesOnlyTheEdgesInScope() {
		// e2 and node 1 are selected; the scopes below differ in which of these count.
		g.setSelected(e2, true);
		g.setSelected(node(g, 1), true);
		OptionValues.set(router.getOptions(), "SCOPE", "SCOPE_SELECTED_EDGES");
		router.start(g);
		assertEquals(List.of(false, false, true, false), routed());
		OptionValues.set(router.getOptions(), "SCOPE", "SCOPE_AT_SELECTED_NODES");
		router.start(g);
		// routed only looks for bends, and the test never clears them between runs. A true can
		// therefore come from an earlier start; here e2 may still carry the bends from the first
		// run.
		assertEquals(List.of(true, false, true, false), routed());
		OptionValues.set(router.getOptions(), "SCOPE", "SCOPE_ALL_EDGES");
		router.start(g);
		assertEquals(List.of(true, true, true, true), routed());
		// No routing data provider may remain on the graph after a run.
		assertNull(g.getDataProvider(RoutingConfig.ROUTING_KEY));
	}

	private List<Boolean> routed() {
		List<Boolean> r = new ArrayList<>();
		for (Edge e : new Edge[]{e0, e1, e2, e3}) {
			// An edge counts as routed only when it has bends, so a straight route reads false.
			r.add(!g.getBends(e).isEmpty());
		}
		return r;
	}

	// whether the open spans of [a1, a2] and [b1, b2] meet (a may be one point)
	private static boolean overlap(double a1, double a2, double b1, double b2) {
		// Strict comparisons mean spans that only touch do not meet. For [0, 10] and [10, 20], 0 <
		// 20 holds but 10 > 10 does not, so the result is false.
		return Math.min(a1, a2) < Math.max(b1, b2) && Math.max(a1, a2) > Math.min(b1, b2);
	}
}
