package app.layout;

/**
 * A layouter that runs its own stage on the graphs it includes and then, while active, routes
 * parallel edges with its core layouter.
 */
public abstract class AbstractEdgeFilter implements Layouter {

	private Layouter core;
	private boolean active;

	protected abstract void visit(LayoutGraph graph);

	protected abstract boolean includes(LayoutGraph graph);

	/**
	 * Creates the core layouter, a {@link ParallelEdgeSettings}.
	 */
	public void prepare() {
		core = new ParallelEdgeSettings();
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public Layouter getCoreLayouter() {
		return core;
	}

	public void doLayout(LayoutGraph graph) {
		if (!includes(graph)) {
			return;
		}
		visit(graph);
		if (active && core != null) {
			core.doLayout(graph);
		}
	}
}
