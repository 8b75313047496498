package app.routing;

import app.table.Graph;

import javax.swing.SwingUtilities;

class TeardownTask implements Runnable {
	private final boolean updateGraph;
	private final boolean onSwingThread;
	private final Flags flags;
	private final Graph graph;

	public TeardownTask(Flags f, boolean updateGraph, boolean onSwingThread) {
		flags = f;
		this.updateGraph = updateGraph;
		this.onSwingThread = onSwingThread;
		graph = f.getGraph();
	}

	/**
	 * The fallback flag is read once, so the begin phase and the end phase use the same setting.
	 */
	public void run() {
		// whether a failed Swing call is followed by a direct call
		boolean directFallback = Flags.directFallback;
		// prepare the graph (on the Swing thread or directly)
		if (updateGraph) {
			if (onSwingThread) {
				try {
					SwingUtilities.invokeAndWait(new InvokeTeardownTask(this));
				} catch (Exception e) {
					// use fallback behavior if allowed
					if (directFallback) {
						// This runs only if invokeAndWait failed; without the fallback the graph
						// stays unprepared, yet execute still runs.
						graph.beginUpdate();
						graph.suspendViews();
					}
				}
			} else {
				graph.beginUpdate();
				graph.suspendViews();
			}
		}
		
		// execute always runs exactly once, whatever happened in the prepare step.
		try {
			flags.execute();
		} finally {
			// finish the graph update, also when the run failed
			if (updateGraph) {
				if (onSwingThread) {
					try {
						SwingUtilities.invokeAndWait(new CloseGraphTask(this));
					} catch (Exception e) {
						// use fallback behavior if allowed
						if (directFallback) {
							graph.endUpdate();
						}
					}
				} 
				else {
					graph.endUpdate();
				}
			}
		}
		
	
	}
	
	
	Graph getGraph(){
		return graph;
		
	}
}
