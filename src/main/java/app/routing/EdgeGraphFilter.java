package app.routing;

import app.graph.AttributeAdapter;
import app.graph.Edge;
import app.table.Graph;

class EdgeGraphFilter extends AttributeAdapter {
	
	private final Graph graph;
	private final FilterFactory factory;
	
	EdgeGraphFilter(FilterFactory filterFactory, Graph graph){
		this.factory = filterFactory;
		this.graph = graph;
	}
	

	/**
	 * Objects that are not edges give false instead of a cast failure.
	 */
	public boolean getBool(Object obj) {
			return obj instanceof Edge && graph.isEdgeSelected((Edge) obj);
	}

}
