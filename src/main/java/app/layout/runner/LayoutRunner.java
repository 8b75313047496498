package app.layout.runner;

import app.layout.LayoutGraph;
import app.layout.LayoutStepList;
import app.layout.Layouter;

/**
 * Runs the steps of a list one after the other on the same graph.
 */
public class LayoutRunner implements Layouter {

	private final LayoutStepList steps;

	public LayoutRunner(LayoutStepList steps) {
		this.steps = steps;
	}

	public void doLayout(LayoutGraph graph) {
		for (Layouter step : steps) {
			step.doLayout(graph);
		}
	}
}
