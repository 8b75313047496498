package app.layout;

import app.graph.Attribute;

/**
 * Runs a router; with selection only, the edges accepted under STEP_KEY are published under the
 * router's key for the run, so the router routes just those.
 */
public class SelectionStep implements Layouter {

	public static final Object STEP_KEY = "SelectionStep.STEP_KEY";

	private Object key;
	private boolean selectionOnly;
	private Layouter router;

	public void setKey(Object key) {
		this.key = key;
	}

	public void setSelectionOnly(boolean selectionOnly) {
		this.selectionOnly = selectionOnly;
	}

	public void setRouter(Layouter router) {
		this.router = router;
	}

	public void doLayout(LayoutGraph graph) {
		Attribute selection = graph.getDataProvider(STEP_KEY);
		if (!selectionOnly || selection == null) {
			router.doLayout(graph);
			return;
		}
		Attribute published = graph.getDataProvider(key);
		graph.addDataProvider(key, selection);
		try {
			router.doLayout(graph);
		} finally {
			if (published == null) {
				graph.removeDataProvider(key);
			} else {
				graph.addDataProvider(key, published);
			}
		}
	}
}
