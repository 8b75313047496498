package app.routing;

import app.graph.Attribute;
import app.layout.Layouter;
import app.table.Graph;
import app.table.LayoutRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * A module that hands a layouter over to run on its graph.
 */
public abstract class AbstractLayoutProvider extends Flags {
	private Layouter layouter;
	private boolean layoutEnabled = true;
	private final Map<Object, Attribute> backups = new HashMap<>();

	protected AbstractLayoutProvider(String name) {
		super(name);
	}

	/**
	 * Runs the layouter on the graph now; the view then shows the result.
	 */
	protected void launchLayout(Layouter layouter) {
		this.layouter = layouter;
		new ProviderGraphContext(this).run(getGraph2(), getGraph());
	}

	public Layouter getLayouter() {
		return layouter;
	}

	public LayoutRunner getLayoutRunner() {
		return null;
	}

	protected void setEnabled(boolean layoutEnabled) {
		this.layoutEnabled = layoutEnabled;
	}

	public boolean isLayoutEnabled() {
		return layoutEnabled;
	}

	/**
	 * Keeps the provider the graph has under the key, if any, and takes it off the graph.
	 */
	protected void backupDataProvider(Graph g, Object key) {
		backups.put(key, g.getDataProvider(key));
		g.removeDataProvider(key);
	}

	/**
	 * Takes the module's provider off the graph and puts back the one kept under the key.
	 */
	protected void restoreDataProvider(Graph g, Object key) {
		g.removeDataProvider(key);
		Attribute old = backups.remove(key);
		if (old != null) {
			g.addDataProvider(key, old);
		}
	}
}
