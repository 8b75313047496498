package app;

import app.graph.Edge;
import app.graph.GlobalState;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.table.Graph;

/**
 * Small graphs for tests.
 */
public final class TestGraphs {

	private TestGraphs() {
	}

	/**
	 * A graph with one node for each box {x, y, width, height}.
	 */
	public static Graph graph(double[]... boxes) {
		Graph g = new Graph();
		for (double[] b : boxes) {
			Node2 n = g.createNode();
			g.setLocation(n, b[0], b[1]);
			g.setSize(n, b[2], b[3]);
		}
		return g;
	}

	public static Node2 node(GlobalState g, int index) {
		NodeCursor c = g.nodes();
		for (int i = 0; i < index; i++) {
			c.next();
		}
		return c.node();
	}

	/**
	 * Adds an edge between the nodes of the given indices.
	 */
	public static Edge connect(GlobalState g, int source, int target) {
		return g.createEdge(node(g, source), node(g, target));
	}
}
