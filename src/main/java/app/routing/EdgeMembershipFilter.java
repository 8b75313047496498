package app.routing;

import app.graph.AttributeAdapter;
import app.graph.Edge;
import app.table.Graph;

class EdgeMembershipFilter extends AttributeAdapter {
	
	private final Graph graph;
	private final ChannelEdgeRouter router;
	
	EdgeMembershipFilter(ChannelEdgeRouter router, Graph graph){
		this.router = router;
		this.graph = graph;
	}
	

	/**
	 * The cast is unchecked: only edges may be passed, others throw ClassCastException.
	 */
	public boolean getBool(Object obj) {
			return graph.isEdgeSelected((Edge) obj);
	}

}
