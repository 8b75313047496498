package app.routing;

import app.table.Graph;

class EdgeMembershipFilter extends a.a.a5 {
	
	private final Graph graph;
	private final ChannelEdgeRouter router;
	
	EdgeMembershipFilter(ChannelEdgeRouter router, Graph graph){
		this.router = router;
		this.graph = graph;
	}
	

	/**
	 * The cast is unchecked: only a.k.j objects may be passed, others throw ClassCastException.
	 */
	public boolean getBool(Object obj) {
			return graph.isEdgeSelected((a.k.j) obj);
	}

}
