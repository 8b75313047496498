package app.routing;

import app.graph.AttributeAdapter;

/**
 * Registered under {@link app.layout.tree.TreeLayouter#STAGE_KEY}: the layouter runs it to have
 * the stage store its node states.
 */
class StageHandler extends AttributeAdapter implements Runnable {

	private final LayoutStage stage;

	StageHandler(LayoutStage stage) {
		this.stage = stage;
	}

	public void run() {
		stage.configure();
	}
}
