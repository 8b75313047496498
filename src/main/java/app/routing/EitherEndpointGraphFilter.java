package app.routing;

import app.table.Graph;

class EitherEndpointGraphFilter extends a.a.a5 {
	
	private final Graph graph;
	private final FilterFactory factory;
	
	EitherEndpointGraphFilter(FilterFactory factory, Graph graph){
		this.factory = factory;
		this.graph = graph;
	}
	

	/**
	 * True when the graph has the e() or the i() node selected; any other object gives false.
	 */
	public boolean getBool(Object obj) {
			if(obj instanceof a.k.j){
				a.k.j e = (a.k.j) obj;
				return graph.isNodeSelected(e.e()) || graph.isNodeSelected(e.i());
			}
			else {
				return false;
			}
	}

}
