package app.layout;

import app.layout.runner.LayoutRunner;

/**
 * Moves nodes to make room: runs its targets in the order they were added.
 */
public class MoveNodesStep implements Layouter {

	private final LayoutStepList targets = new LayoutStepList();

	public void addTarget(Layouter target) {
		targets.add(target);
	}

	public void doLayout(LayoutGraph graph) {
		new LayoutRunner(targets).doLayout(graph);
	}
}
