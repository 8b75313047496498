/*
 * Tests for GripLayoutOptions on nine nodes stacked on one spot: a six-node ring and a three-node
 * path. They check the mean edge length and that the ring and path are placed apart. A second test
 * checks that node sizes keep boxes apart and that deterministic mode repeats its result. graph()
 * builds a fresh graph on each call.
 */
package app.routing;

import static app.TestGraphs.connect;
import static app.TestGraphs.node;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.TestGraphs;
import app.graph.Cursor;
import app.graph.Edge;
import app.table.Graph;
import app.ui.table.OptionValues;

import java.awt.geom.Rectangle2D;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class GripLayoutOptionsTest {
	// a ring of nodes 0..5 and a path 6-7-8, all on one spot
	private static Graph graph() {
		double[][] boxes = new double[9][];
		// All nine slots share one array, so every node starts as a 40 x 20 box at (0, 0).
		Arrays.fill(boxes, new double[]{0, 0, 40, 20});
		Graph g = TestGraphs.graph(boxes);
		for (int i = 0; i < 6; i++) {
			// The modulo closes the ring, connecting node 5 back to node 0.
			connect(g, i, (i + 1) % 6);
		}
		connect(g, 6, 7);
		connect(g, 7, 8);
		return g;
	}

	@Test
	void spreadsAtThePreferredLengthWithComponentsApart() {
		GripLayoutOptions grip = new GripLayoutOptions();
		OptionValues.set(grip.getOptions(), "PREFERRED_EDGE_LENGTH", 60);
		OptionValues.set(grip.getOptions(), "USE_NODE_SIZES", false);
		Graph g = graph();
		grip.start(g);
		double sum = 0;
		for (Cursor c = g.edges(); c.valid(); c.next()) {
			Edge e = c.edge();
			sum += Math.hypot(g.getCenterX(e.source()) - g.getCenterX(e.target()), g.getCenterY(e.source()) - g.getCenterY(e.target()));
		}
		// There are eight edges, six in the ring and two in the path. Their mean length must lie
		// within 6 of 60.
		assertEquals(60, sum / g.edgeCount(), 6);
		for (int i = 0; i < 6; i++) {
			for (int j = 6; j < 9; j++) {
				// Every ring box must end left of every path box, so the ring component lies
				// wholly to the left of the path.
				assertTrue(box(g, i).getMaxX() < box(g, j).getMinX());
			}
		}
	}

	@Test
	void nodeSizesKeepNodesApartAndDeterministicRunsAgree() {
		GripLayoutOptions grip = new GripLayoutOptions();
		// A preferred length of 5 is far below the 40 x 20 box size, so only the use of node sizes
		// can keep the boxes apart.
		OptionValues.set(grip.getOptions(), "PREFERRED_EDGE_LENGTH", 5);
		OptionValues.set(grip.getOptions(), "DETERMINISTIC_MODE", true);
		Graph g = graph(), h = graph();
		grip.start(g);
		grip.start(h);
		for (int i = 0; i < 9; i++) {
			for (int j = i + 1; j < 9; j++) {
				assertFalse(box(g, i).intersects(box(g, j)));
			}
			// The two graphs are separate but built identically. With the same module, their boxes
			// must match exactly.
			assertEquals(box(g, i), box(h, i));
		}
	}

	private static Rectangle2D box(Graph g, int i) {
		return new Rectangle2D.Double(g.getX(node(g, i)), g.getY(node(g, i)), g.getWidth(node(g, i)), g.getHeight(node(g, i)));
	}
}
