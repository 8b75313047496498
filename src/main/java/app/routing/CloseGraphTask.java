/*
 * Runnable that ends the update on the teardown task's graph.
 */
package app.routing;

class CloseGraphTask implements Runnable {
	
	private final TeardownTask teardown;
	
	
	CloseGraphTask(TeardownTask task){
		teardown = task;
	}

	public void run() {
		teardown.getGraph().endUpdate();
	}
	
}
