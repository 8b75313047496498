/*
 * Checks that the edge-group tool and the port-constraint processor store per-edge values under
 * the group and port-constraint keys, for each configuration method and sphere of action, and that
 * both routers honour those values. JUnit creates a new instance per test, so each test gets its
 * own three-edge fixture from the field initializers. Within a test, options set on a tool stay
 * set for its later start calls.
 */
package app.routing;

import static app.TestGraphs.connect;
import static app.TestGraphs.node;
import static app.layout.AttributeKeys.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import app.TestGraphs;
import app.graph.Edge;
import app.layout.PortSideFlags;
import app.table.Graph;
import app.ui.table.OptionValues;

import java.awt.geom.Point2D;

import org.junit.jupiter.api.Test;

class ToolModulesTest {
	// nodes 0..2 in a row, 3 below 2; edges 0->2, 1->2, 3->2
	private final Graph g = TestGraphs.graph(new double[]{0, 0, 30, 30}, new double[]{100, 0, 30, 30},
			new double[]{200, 0, 30, 30}, new double[]{200, 100, 30, 30});
	private final Edge e0 = connect(g, 0, 2), e1 = connect(g, 1, 2), e2 = connect(g, 3, 2);

	@Test
	void edgeGroupsByEachMethod() {
		EdgeGroupsTool tool = new EdgeGroupsTool();
		tool.start(g);
		// With the untouched end points, e0 gets no target group.
		assertNull(at(TARGET_GROUPS, e0));
		// Moving the ends of e0 and e2 to one point, (215, 30), the middle of node 2's lower side,
		// makes the next run give both edges the same target group.
		g.setTargetPoint(e0, new Point2D.Double(215, 30));
		g.setTargetPoint(e2, new Point2D.Double(215, 30));
		tool.start(g);
		assertNotNull(at(TARGET_GROUPS, e0));
		assertEquals(at(TARGET_GROUPS, e0), at(TARGET_GROUPS, e2));
		assertNull(at(TARGET_GROUPS, e1));

		set(tool, "CONFIGURATION_METHOD", "ENTER_MANUALLY");
		set(tool, "GROUP_AT_SOURCE", "A");
		set(tool, "SPHERE_OF_ACTION", "SELECTED_EDGES");
		// With ENTER_MANUALLY and SELECTED_EDGES, only the selected e1 gets source group "A". e0
		// keeps the target group from the earlier run.
		g.setSelected(e1, true);
		tool.start(g);
		assertEquals("A", at(SOURCE_GROUPS, e1));
		assertNotNull(at(TARGET_GROUPS, e0));

		// the edges meet at node 2, but e1 keeps its group at unselected node 1
		set(tool, "CONFIGURATION_METHOD", "AUTOMATIC");
		set(tool, "SPHERE_OF_ACTION", "SELECTED_NODES");
		// Selecting nodes 0 and 2 limits the automatic run to ends at those nodes. e0 and e2 get
		// target group "2", and e0 gets no source group at node 0.
		g.setSelected(node(g, 0), true);
		g.setSelected(node(g, 2), true);
		tool.start(g);
		assertEquals("2", at(TARGET_GROUPS, e0));
		assertEquals("2", at(TARGET_GROUPS, e2));
		assertNull(at(SOURCE_GROUPS, e0));
		assertEquals("A", at(SOURCE_GROUPS, e1));
		assertNull(at(TARGET_GROUPS, e1));

		set(tool, "REMOVE_ALL", true);
		tool.start(g);
		// REMOVE_ALL drops both data providers, not just their values.
		assertNull(g.getDataProvider(SOURCE_GROUPS));
		assertNull(g.getDataProvider(TARGET_GROUPS));
	}

	@Test
	void portConstraintsFromSketchAndByHand() {
		PortConstraintsProcessor tool = new PortConstraintsProcessor();
		// (15, 0) is the middle of node 0's upper side and (200, 15) the middle of node 2's left
		// side, so the sketch yields NORTH and WEST. e2 keeps its default ends and gets ANY.
		g.setSourcePoint(e0, new Point2D.Double(15, 0));
		g.setTargetPoint(e0, new Point2D.Double(200, 15));
		tool.start(g);
		assertEquals(PortSideFlags.of(PortSideFlags.NORTH, false), at(SOURCE_PORT_CONSTRAINT_KEY, e0));
		assertEquals(PortSideFlags.of(PortSideFlags.WEST, false), at(TARGET_PORT_CONSTRAINT_KEY, e0));
		assertEquals(PortSideFlags.of(PortSideFlags.ANY, false), at(TARGET_PORT_CONSTRAINT_KEY, e2));

		set(tool, "CONFIGURATION_METHOD", "ENTER_MANUALLY");
		set(tool, "SIDE_AT_SOURCE", "EAST");
		set(tool, "TARGET_PORT_FIXED", true);
		set(tool, "SPHERE_OF_ACTION", "SELECTED_NODES");
		// Only node 3 is selected, so only e2's source end at node 3 takes the manual EAST. Its
		// target at unselected node 2 stays ANY, and e0 keeps the sketched NORTH.
		g.setSelected(node(g, 3), true);
		tool.start(g);
		assertEquals(PortSideFlags.of(PortSideFlags.EAST, false), at(SOURCE_PORT_CONSTRAINT_KEY, e2));
		assertEquals(PortSideFlags.of(PortSideFlags.ANY, false), at(TARGET_PORT_CONSTRAINT_KEY, e2));
		assertEquals(PortSideFlags.of(PortSideFlags.NORTH, false), at(SOURCE_PORT_CONSTRAINT_KEY, e0));
	}

	@Test
	void routersLeaveAndEnterByTheStoredSides() {
		PortConstraintsProcessor tool = new PortConstraintsProcessor();
		set(tool, "CONFIGURATION_METHOD", "ENTER_MANUALLY");
		set(tool, "SIDE_AT_SOURCE", "SOUTH");
		set(tool, "SIDE_AT_TARGET", "NORTH");
		tool.start(g);
		for (Flags router : new Flags[]{new PolylineEdgeRouter(), new ChannelEdgeRouter()}) {
			router.start(g);
			for (Edge e : new Edge[]{e0, e1, e2}) {
				// With SOUTH at sources and NORTH at targets, each edge leaves at its source box's
				// bottom (top plus the box height 30) and enters at its target box's top.
				assertEquals(g.getY(e.source()) + 30, g.getSourcePoint(e).getY(), 1e-9, router.getName());
				assertEquals(g.getY(e.target()), g.getTargetPoint(e).getY(), 1e-9, router.getName());
			}
		}
	}

	@Test
	void routersJoinTheEndsOfAnEdgeGroup() {
		EdgeGroupsTool tool = new EdgeGroupsTool();
		set(tool, "CONFIGURATION_METHOD", "AUTOMATIC");
		// After the automatic grouping, both routers must end all three edges, which share target
		// node 2, at one point.
		tool.start(g);
		for (Flags router : new Flags[]{new PolylineEdgeRouter(), new ChannelEdgeRouter()}) {
			router.start(g);
			assertEquals(g.getTargetPoint(e0), g.getTargetPoint(e1), router.getName());
			assertEquals(g.getTargetPoint(e0), g.getTargetPoint(e2), router.getName());
		}
	}

	private Object at(Object key, Edge e) {
		// Throws a NullPointerException when no provider is registered for the key. That is why
		// the REMOVE_ALL check calls getDataProvider directly.
		return g.getDataProvider(key).get(e);
	}

	private static void set(Flags module, String key, Object value) {
		OptionValues.set(module.getOptions(), key, value);
	}
}
