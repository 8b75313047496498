package app.routing;

import app.graph.AttributeAdapter;
import app.graph.Edge;
import app.table.Graph;

class EitherEndpointGraphFilter extends AttributeAdapter {
	
	private final Graph graph;
	private final FilterFactory factory;
	
	EitherEndpointGraphFilter(FilterFactory factory, Graph graph){
		this.factory = factory;
		this.graph = graph;
	}
	

	/**
	 * True when the graph has the source or the target node selected; any other object gives false.
	 */
	public boolean getBool(Object obj) {
			if(obj instanceof Edge){
				Edge e = (Edge) obj;
				return graph.isNodeSelected(e.source()) || graph.isNodeSelected(e.target());
			}
			else {
				return false;
			}
	}

}
