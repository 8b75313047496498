package app.routing;

/**
 * Only stores the factory; matching comes from a.a.a5 or from subclasses.
 */
class BaseEdgeFilter extends a.a.a5 {
	
	private final ArrowFilterFactory factory;
	
	BaseEdgeFilter(ArrowFilterFactory factory){
		this.factory = factory;
	}

}
