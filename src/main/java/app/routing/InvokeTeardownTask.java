package app.routing;

class InvokeTeardownTask implements Runnable {

	private final TeardownTask teardown;

	InvokeTeardownTask(TeardownTask task) {
		teardown = task;
	}

	/**
	 * Begins the update on the graph of the TeardownTask, before execute runs.
	 */
	public void run() {
		teardown.getGraph().beginUpdate();
		teardown.getGraph().suspendViews();
	}
}
