package app.routing;

import app.graph.AttributeAdapter;
import app.graph.Edge;
import app.table.Graph;

class EndpointMembershipFilter extends AttributeAdapter {
	
	private final Graph graph;
	private final ChannelEdgeRouter router;
	
	EndpointMembershipFilter(ChannelEdgeRouter router, Graph graph){
		this.router = router;
		this.graph = graph;
	}
	

	/**
	 * The cast is unchecked; true if either the source or the target node is selected.
	 */
	public boolean getBool(Object obj) {
			return graph.isNodeSelected(((Edge) obj).source()) || graph.isNodeSelected(((Edge) obj).target());
	}

}
