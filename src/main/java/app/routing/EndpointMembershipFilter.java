package app.routing;

import app.table.Graph;

class EndpointMembershipFilter extends a.a.a5 {
	
	private final Graph graph;
	private final ChannelEdgeRouter router;
	
	EndpointMembershipFilter(ChannelEdgeRouter router, Graph graph){
		this.router = router;
		this.graph = graph;
	}
	

	/**
	 * The cast is unchecked; true if either the e() node or the i() node is selected.
	 */
	public boolean getBool(Object obj) {
			return graph.isNodeSelected(((a.k.j) obj).e()) || graph.isNodeSelected(((a.k.j) obj).i());
	}

}
