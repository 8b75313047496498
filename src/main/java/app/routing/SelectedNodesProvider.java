package app.routing;

import app.graph.AttributeAdapter;
import app.graph.Node2;
import app.table.Graph;

/**
 * Answers true for the nodes selected in the graph.
 */
class SelectedNodesProvider extends AttributeAdapter {

	private final Graph graph;

	SelectedNodesProvider(PolylineEdgeRouter router, Graph graph) {
		this.graph = graph;
	}

	public boolean getBool(Object obj) {
		return obj instanceof Node2 && graph.isNodeSelected((Node2) obj);
	}
}
