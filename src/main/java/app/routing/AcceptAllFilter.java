/*
 * Boolean attribute that reports true for every object passed in, whatever its type.
 */
package app.routing;

import app.graph.AttributeAdapter;

class AcceptAllFilter extends AttributeAdapter {
	
	private final ChannelEdgeRouter router;
	
	AcceptAllFilter(ChannelEdgeRouter router){
		this.router = router;
	}

	public boolean getBool(Object obj) {
			return true;
	}

}
