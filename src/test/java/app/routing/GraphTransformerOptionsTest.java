/*
 * Tests for GraphTransformerOptions on a three-node graph with one bend on each edge. They cover
 * each operation, a translation limited to a selection, and best-fit rotation against a viewport.
 * build recreates the graph before each operation because the transformations move nodes and bends
 * in place. The option set is shared, so values set once apply to every operation in the loop.
 */
package app.routing;

import static app.TestGraphs.connect;
import static app.TestGraphs.node;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import app.TestGraphs;
import app.graph.Edge;
import app.table.Graph;
import app.table.Graph2;
import app.ui.table.OptionSet;
import app.ui.table.OptionValues;

import java.awt.geom.Point2D;
import java.util.List;

import javax.swing.JViewport;

import org.junit.jupiter.api.Test;

class GraphTransformerOptionsTest {
	private final GraphTransformerOptions transformer = new GraphTransformerOptions();
	private final OptionSet options = transformer.getOptions();
	private Graph g;
	private Edge e02, e12;

	// centres (10,10), (110,10), (110,110); bends (10,110) on 0->2, (110,60) on 1->2; box centre (60,60)
	private void build() {
		g = TestGraphs.graph(new double[]{0, 0, 20, 20}, new double[]{100, 0, 20, 20}, new double[]{100, 100, 20, 20});
		e02 = connect(g, 0, 2);
		e12 = connect(g, 1, 2);
		g.setBends(e02, List.of(new Point2D.Double(10, 110)));
		g.setBends(e12, List.of(new Point2D.Double(110, 60)));
	}

	@Test
	void eachOperationMovesNodesAndBends() {
		OptionValues.set(options, "ROTATION_ANGLE", 90);
		OptionValues.set(options, "SCALE_FACTOR", 2.0);
		OptionValues.set(options, "SCALE_NODE_SIZE", true);
		OptionValues.set(options, "TRANSLATE_X", 5.0);
		OptionValues.set(options, "TRANSLATE_Y", 7.0);
		String[] operations = {"MIRROR_ON_X-AXIS", "MIRROR_ON_Y-AXIS", "ROTATE", "SCALE", "TRANSLATE"};
		// centre of node 0, centre of node 1, bend of 0->2, width of node 0
		double[][] expected = {{10, 110, 110, 110, 10, 10, 20}, {110, 10, 10, 10, 110, 110, 20}, {110, 10, 110, 110, 10, 10, 20},
				{-40, -40, 160, -40, -40, 160, 40}, {15, 17, 115, 17, 15, 117, 20}};
		// Each row is checked against the box centre (60, 60). For SCALE by 2, node 0's centre
		// (10, 10) lies 50 left of and 50 above the centre, so it moves to (60 - 100, 60 - 100) =
		// (-40, -40). Its width doubles to 40 because SCALE_NODE_SIZE is on. ROTATE by 90 takes
		// (10, 10) to (110, 10).
		for (int i = 0; i < operations.length; i++) {
			build();
			OptionValues.set(options, "OPERATION", operations[i]);
			transformer.start(g);
			// The bend is read again after each run because the transformer replaces the points.
			Point2D bend = g.getBends(e02).get(0);
			double[] actual = {x(0), y(0), x(1), y(1), bend.getX(), bend.getY(), g.getWidth(node(g, 0))};
			assertArrayEquals(expected[i], actual, 1e-9, operations[i]);
		}
	}

	@Test
	void selectionOnlyMovesSelectedNodesAndTheirEdges() {
		build();
		// Only node 1 is selected, so only its centre moves, from 110 to 115.
		g.setSelected(node(g, 1), true);
		OptionValues.set(options, "OPERATION", "TRANSLATE");
		OptionValues.set(options, "TRANSLATE_X", 5.0);
		OptionValues.set(options, "ACT_ON_SELECTION_ONLY", true);
		transformer.start(g);
		assertEquals(List.of(10.0, 115.0, 110.0), List.of(x(0), x(1), x(2)));
		// The bend of 0 -> 2 stays put because neither end is selected.
		assertEquals(new Point2D.Double(10, 110), g.getBends(e02).get(0));
		// The bend of 1 -> 2 moves by 5 because the edge touches the selected node 1, even though
		// node 2 stays.
		assertEquals(new Point2D.Double(115, 60), g.getBends(e12).get(0));
	}

	@Test
	void bestFitTurnsAWideGraphUpright() {
		// The two nodes lie 200 apart in a horizontal row.
		g = TestGraphs.graph(new double[]{0, 0, 20, 20}, new double[]{200, 0, 20, 20});
		Graph2 view = new Graph2(g);
		g.setGraph2(view);
		view.setSize(1000, 1000);
		JViewport window = new JViewport();
		window.setView(view);
		// The viewport is 100 wide and 1000 tall, so an upright drawing fits it better than a wide
		// one.
		window.setSize(100, 1000);
		OptionValues.set(options, "OPERATION", "ROTATE");
		OptionValues.set(options, "APPLY_BEST_FIT_ROTATION", true);
		transformer.start(g);
		// After the rotation, both centres share one x and are 200 apart in y.
		assertEquals(x(0), x(1), 1e-9);
		assertEquals(200, Math.abs(y(0) - y(1)), 1e-9);
	}

	private double x(int i) {
		return g.getCenterX(node(g, i));
	}

	private double y(int i) {
		return g.getCenterY(node(g, i));
	}
}
