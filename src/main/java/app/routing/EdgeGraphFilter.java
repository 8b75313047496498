package app.routing;

import app.table.Graph;

class EdgeGraphFilter extends a.a.a5 {
	
	private final Graph graph;
	private final FilterFactory factory;
	
	EdgeGraphFilter(FilterFactory filterFactory, Graph graph){
		this.factory = filterFactory;
		this.graph = graph;
	}
	

	/**
	 * Objects that are not a.k.j give false instead of a cast failure.
	 */
	public boolean getBool(Object obj) {
			return obj instanceof a.k.j && graph.isEdgeSelected((a.k.j) obj);
	}

}
