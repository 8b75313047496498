package app.layout.tree;

import app.graph.Attribute;
import app.graph.Edge;
import app.layout.EdgeBundleDescriptor;
import app.layout.LayoutGraph;
import app.layout.LayoutKeys;
import app.layout.Layouter;
import app.util.Maps;

import java.util.List;

/**
 * How a layouter routes the edges left out of its tree: the router, the key under which they are
 * published for it, and the bundling drawn over them.
 */
public class RouterSettings {

	private Layouter router = getDefaultRouter();
	private Object selectedEdgesKey = LayoutKeys.SELECTED_EDGES;
	private final EdgeBundleDescriptor edgeBundling = new EdgeBundleDescriptor();

	public void setRouter(Layouter router) {
		this.router = router;
	}

	public void setSelectedEdgesKey(Object key) {
		this.selectedEdgesKey = key;
	}

	/**
	 * Straight lines: the edges come without bends from the layouter.
	 */
	public Layouter getDefaultRouter() {
		return graph -> {
		};
	}

	public EdgeBundleDescriptor getEdgeBundling() {
		return edgeBundling;
	}

	void route(LayoutGraph graph, List<Edge> edges) {
		boolean[] routed = new boolean[graph.edgeCount()];
		for (Edge e : edges) {
			routed[e.index()] = true;
		}
		Attribute old = graph.getDataProvider(selectedEdgesKey);
		graph.addDataProvider(selectedEdgesKey, Maps.fromBooleans(routed));
		try {
			router.doLayout(graph);
		} finally {
			graph.removeDataProvider(selectedEdgesKey);
			if (old != null) {
				graph.addDataProvider(selectedEdgesKey, old);
			}
		}
		edgeBundling.bundle(graph, edges);
	}
}
