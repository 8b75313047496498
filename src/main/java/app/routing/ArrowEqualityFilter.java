/*
 * Edge filter that looks up each edge's graphics in the graph and compares its source and target
 * arrows against Arrow.NONE; objects that are not edges are rejected before any lookup.
 */
package app.routing;

import app.graph.Edge;
import app.table.Arrow;
import app.table.Graph;
import app.table.GraphObject;

class ArrowEqualityFilter extends BaseEdgeFilter {
	
	private final Graph graph;
	private final ArrowFilterFactory factory;
	
	ArrowEqualityFilter(ArrowFilterFactory arrowFilterFactory, Graph g){
		super(arrowFilterFactory);
		this.factory = arrowFilterFactory;
		graph = g;
	}
	

	// matches edges with an arrow at exactly one end
	public boolean getBool(Object obj) {
		if(!(obj instanceof Edge)) return false;
		else {
			GraphObject ego = graph.getEdgeGraphics((Edge)obj);
			boolean src = ego.getSourceArrow() != Arrow.NONE;
			boolean trg = ego.getTargetArrow() != Arrow.NONE;
			// Exclusive or: an arrow only at the source or only at the target gives true, while
			// arrows at both ends or at neither give false.
			return  src ^ trg ? true : false;  
		}
	}

}
