/*
 * Tests for the LayoutStage constants. Each one runs a TreeLayouter on a small tree and checks
 * top-left coordinates. It also checks that the layouter's data providers are gone afterwards,
 * including after a run that throws.
 */
package app.routing;

import static app.TestGraphs.connect;
import static app.TestGraphs.graph;
import static app.TestGraphs.node;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.layout.tree.TreeLayouter;
import app.table.Graph;

import org.junit.jupiter.api.Test;

class LayoutStageTest {

	/**
	 * Node 0 (of the given width) and one node below each given parent, all 30 by 30.
	 */
	private static Graph tree(double rootWidth, int... parents) {
		double[][] boxes = new double[parents.length + 1][];
		for (int i = 0; i < boxes.length; i++) {
			// Every node starts at (500, 500), so the positions compared later come only from the
			// layout.
			boxes[i] = new double[] {500, 500, i == 0 ? rootWidth : 30, 30};
		}
		Graph g = graph(boxes);
		for (int i = 0; i < parents.length; i++) {
			// parents[i] is the parent of node i + 1. For example, tree(30, 0, 0, 1) gives the
			// edges 0 -> 1, 0 -> 2 and 1 -> 3.
			connect(g, parents[i], i + 1);
		}
		return g;
	}

	private static double x(Graph g, int i) {
		return g.getX(node(g, i));
	}

	private static double y(Graph g, int i) {
		return g.getY(node(g, i));
	}

	@Test
	void defaultPlacementCentresRootOverChildrenAndRemovesHandlers() {
		Graph g = tree(30, 0, 0);
		LayoutStage.NO_OP_STAGE.runLayout(new TreeLayouter(), g);
		assertEquals(60, y(g, 0));
		assertEquals(120, y(g, 1));
		assertEquals(120, y(g, 2));
		// The root's x is the mean of its two children's x, so it sits centred over them.
		assertEquals(x(g, 0), (x(g, 1) + x(g, 2)) / 2);
		assertNull(g.getDataProvider(TreeLayouter.NODE_DATA_KEY));
		assertNull(g.getDataProvider(TreeLayouter.STAGE_KEY));
	}

	@Test
	void rootNodePlacementAlignsChildrenRightUnderWiderRoot() {
		Graph g = tree(200, 0, 0);
		LayoutStage.EDGE_STAGE.runLayout(new TreeLayouter(), g);
		// The root is 200 wide, and node 2's right side must line up with the root's right side.
		assertEquals(x(g, 0) + 200, x(g, 2) + 30);
		assertTrue(y(g, 1) > y(g, 0) + 30);
	}

	@Test
	void spacingPresetSpacesSubtreesAndLevelsBy20() {
		Graph g = tree(30, 0, 0);
		LayoutStage.NODE_STAGE.runLayout(new TreeLayouter(), g);
		// Both the gap between sibling boxes and the gap between levels must be exactly 20.
		assertEquals(20, x(g, 2) - x(g, 1) - 30);
		assertEquals(20, y(g, 1) - y(g, 0) - 30);
	}

	@Test
	void binaryPlacementPutsSubtreesLeftAndRightWithAlignedParents() {
		// Node 0 has children 1 and 2, node 1 has children 3, 4 and 5, and node 2 has children 6
		// and 7.
		Graph g = tree(30, 0, 0, 1, 1, 1, 2, 2);
		LayoutStage.BEND_STAGE.runLayout(new TreeLayouter(), g);
		// The root is 30 wide, so its middle lies 15 right of its x.
		double centre = x(g, 0) + 15;
		assertTrue(x(g, 5) + 30 < centre && x(g, 1) + 30 < centre);
		assertTrue(x(g, 6) > centre && x(g, 2) > centre);
		assertEquals(x(g, 3), x(g, 1));
		assertEquals(x(g, 7), x(g, 2));
		assertTrue(y(g, 3) > y(g, 1) + 30 && y(g, 1) > y(g, 0) + 30);
	}

	@Test
	void binaryPlacementRefusesThreeChildrenAndClearsHandlers() {
		Graph g = tree(30, 0, 0, 0);
		// Node 0 gets three children, and this run must throw IllegalStateException.
		assertThrows(IllegalStateException.class, () -> LayoutStage.BEND_STAGE.runLayout(new TreeLayouter(), g));
		// The handlers must be removed even though the run threw.
		assertNull(g.getDataProvider(TreeLayouter.NODE_DATA_KEY));
		assertNull(g.getDataProvider(TreeLayouter.STAGE_KEY));
	}
}
