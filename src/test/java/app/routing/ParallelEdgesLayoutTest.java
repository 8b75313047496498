/*
 * Tests for ParallelEdgesLayout on three nodes in a row. There are two groups of parallel edges:
 * e0, e1 and the reversed e2 between nodes 0 and 1, and e3 and e4 between nodes 1 and 2. The tests
 * check the offsets for a given line distance, joined ends, scopes and selected masters through
 * end points and bends.
 */
package app.routing;

import static app.TestGraphs.connect;
import static app.TestGraphs.node;
import static org.junit.jupiter.api.Assertions.assertEquals;

import app.TestGraphs;
import app.graph.Edge;
import app.table.Graph;
import app.ui.table.OptionValues;

import java.awt.geom.Point2D;
import java.util.List;

import org.junit.jupiter.api.Test;

class ParallelEdgesLayoutTest {
	// centres (30,30), (230,30), (430,30); edges 0->1, 0->1, 1->0, 1->2, 1->2
	private final Graph g = TestGraphs.graph(new double[]{0, 0, 60, 60}, new double[]{200, 0, 60, 60},
			new double[]{400, 0, 60, 60});
	private final Edge e0 = connect(g, 0, 1), e1 = connect(g, 0, 1), e2 = connect(g, 1, 0);
	private final Edge e3 = connect(g, 1, 2), e4 = connect(g, 1, 2);
	private final ParallelEdgesLayout layout = new ParallelEdgesLayout();

	@Test
	void edgesRunBesideTheirMaster() {
		set("LINE_DISTANCE", 12);
		layout.start(g);
		// The master e0 stays on the centre line y 30. e1 starts 12 below it, at y 42, and the
		// reversed e2 starts 12 above, at y 18.
		assertEquals(p(30, 30), g.getSourcePoint(e0));
		assertEquals(p(230, 30), g.getTargetPoint(e0));
		assertEquals(p(30, 42), g.getSourcePoint(e1));
		assertEquals(p(230, 18), g.getSourcePoint(e2));
		assertEquals(p(430, 42), g.getTargetPoint(e4));

		// Node 2 shrinks to 15 x 15 around the same centre of (430, 30).
		g.setSize(node(g, 2), 15, 15);
		g.setCenter(node(g, 2), 430, 30);
		set("CONSIDER_EDGE_DIRECTION", true);
		set("JOINS_ENDS", true);
		set("JOIN_DISTANCE", 10);
		// e2's source is reset to node 1's centre before the second run.
		g.setSourcePoint(e2, p(230, 30));
		layout.start(g);
		assertEquals(p(30, 30), g.getSourcePoint(e1));
		// Node 0's side is at x 60, so the joined end runs to 70, 10 further on. It then turns 12
		// across and 12 along to (82, 42). The far end mirrors this, since 178 = 200 - 10 - 12 and
		// 190 = 200 - 10.
		assertEquals(List.of(p(70, 30), p(82, 42), p(178, 42), p(190, 30)), g.getBends(e1));
		// adaptive: the smaller node's size over the group's
		assertEquals(p(277.5, 37.5), g.getBends(e4).get(1));
	}

	@Test
	void scopesAndSelectedMaster() {
		g.setSelected(e1, true);
		set("SCOPE", "SELECTED_EDGES");
		// Only e1 is selected. With no line distance set, it is offset by 10, while e0 and e3 stay
		// centred.
		layout.start(g);
		assertEquals(p(30, 30), g.getSourcePoint(e0));
		assertEquals(p(30, 40), g.getSourcePoint(e1));
		assertEquals(p(230, 30), g.getSourcePoint(e3));

		set("SCOPE", "AT_SELECTED_NODES");
		set("USE_SELECTED_EDGES_AS_MASTER", true);
		g.setSelected(node(g, 0), true);
		layout.start(g);
		// With e1 as master it keeps its y 40 from the last run, and e0 is placed 10 further out,
		// at 50.
		assertEquals(p(30, 40), g.getSourcePoint(e1));
		assertEquals(p(30, 50), g.getSourcePoint(e0));
		// The 1-2 group does not touch the selected node 0, so e4 stays centred.
		assertEquals(p(230, 30), g.getSourcePoint(e4));
		assertEquals(null, g.getDataProvider(app.layout.ParallelEdgeSettings.MASTER_EDGES_KEY));
	}

	private static Point2D p(double x, double y) {
		return new Point2D.Double(x, y);
	}

	private void set(String key, Object value) {
		OptionValues.set(layout.getOptions(), key, value);
	}
}
