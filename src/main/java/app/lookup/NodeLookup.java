package app.lookup;

import app.graph.Node2;
import app.graph.NodeCursor;
import app.layout.LayoutGraph;

public final class NodeLookup {

	private NodeLookup() {
	}

	/**
	 * The first node without incoming edges, else the first node; null for an empty graph.
	 */
	public static Node2 rootOf(LayoutGraph graph) {
		for (NodeCursor nc = graph.nodes(); nc.valid(); nc.next()) {
			if (nc.node().firstInEdge() == null) {
				return nc.node();
			}
		}
		return graph.nodeCount() == 0 ? null : graph.nodes().node();
	}
}
