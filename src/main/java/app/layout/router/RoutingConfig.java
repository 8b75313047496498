/*
 * Runs one RouterBase over the graph, by default a new ChannelRouting, and then every added
 * RoutingStage in the order it was added, each working on the routes left by the steps before it.
 */
package app.layout.router;

import app.layout.LayoutGraph;
import app.layout.Layouter;
import app.layout.RouterBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes edges with its path finder, then runs its stages on the result.
 */
public class RoutingConfig implements Layouter {

	public static final Object ROUTING_KEY = "ROUTING_KEY";

	private RouterBase router = new ChannelRouting();
	private final List<RoutingStage> stages = new ArrayList<>();

	public RouterBase getRouter() {
		return router;
	}

	public void setRouter(RouterBase router) {
		this.router = router;
	}

	public void addStage(RoutingStage stage) {
		stages.add(stage);
	}

	public void doLayout(LayoutGraph graph) {
		router.doLayout(graph);
		// A stage added twice runs twice.
		for (RoutingStage stage : stages) {
			stage.doLayout(graph);
		}
	}
}
