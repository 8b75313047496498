package app.routing;

import app.graph.AttributeAdapter;

/**
 * Only stores the factory; matching comes from AttributeAdapter or from subclasses.
 */
class BaseEdgeFilter extends AttributeAdapter {
	
	private final ArrowFilterFactory factory;
	
	BaseEdgeFilter(ArrowFilterFactory factory){
		this.factory = factory;
	}

}
