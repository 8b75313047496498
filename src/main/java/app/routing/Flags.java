package app.routing;

import app.logging.AppLogger;
import app.table.Graph;
import app.table.Graph2;
import app.ui.table.OptionSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of every module: a name, options made once, and a run on a graph between status events.
 */
public abstract class Flags {
	public static boolean debug;
	public static boolean assertsEnabled;
	public static boolean active;
	public static boolean enabled;
	public static boolean directFallback;

	private final String name;
	private OptionSet options;
	private Graph graph;
	private boolean updateGraph = true;
	private final List<StatusListener> listeners = new ArrayList<>();

	protected Flags(String name) {
		this.name = name;
	}

	protected Flags(String name, String shortcut, String altShortcut) {
		this(name);
	}

	public String getName() {
		return name;
	}

	protected OptionSet createOptions() {
		return null;
	}

	public OptionSet getOptions() {
		if (options == null) {
			options = createOptions();
		}
		return options;
	}

	public void initialize(Graph graph) {
		this.graph = graph;
	}

	public Graph getGraph() {
		return graph;
	}

	public Graph2 getGraph2() {
		return graph.getCurrentView();
	}

	/**
	 * Whether a run changes the graph, and so runs inside a graph update.
	 */
	protected void setUpdateGraph(boolean updateGraph) {
		this.updateGraph = updateGraph;
	}

	protected boolean shouldReport(Throwable t) {
		return true;
	}

	/**
	 * The run itself, called by start between the begin and the end of the graph update.
	 */
	protected abstract void execute();

	/**
	 * Runs the module on the graph on the calling thread; listeners get START, then DONE or ERROR.
	 */
	public void start(Graph graph) {
		initialize(graph);
		fire(new StatusEvent(this, StatusEvent.TYPE_START));
		try {
			new TeardownTask(this, updateGraph, false).run();
		} catch (Throwable t) {
			fire(new StatusEvent(this, t));
			if (shouldReport(t)) {
				AppLogger.log(t);
			}
			return;
		}
		fire(new StatusEvent(this, StatusEvent.TYPE_DONE));
	}

	public void addStatusListener(StatusListener l) {
		listeners.add(l);
	}

	private void fire(StatusEvent e) {
		for (StatusListener l : new ArrayList<>(listeners)) {
			l.statusChanged(e);
		}
	}
}
