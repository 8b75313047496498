package app.routing;

import app.graph.Attribute;
import app.graph.AttributeAdapter;
import app.graph.Edge;
import app.layout.PortSideFlags;

final class FallbackValueProvider extends AttributeAdapter {
	
	private final PortSideFlags fallback;
	private final Attribute valueMap;
	private static final PortSideFlags DEFAULT_VALUE = PortSideFlags.of(PortSideFlags.ANY, false);
	
	FallbackValueProvider(PortSideFlags fallbackValue, Attribute attribute) {
		this.fallback = fallbackValue;
		this.valueMap = attribute;
	}
	
	
	
	/**
	 * A stored null is treated like a missing value; only after that is obj cast, so objects of
	 * other types need a stored value.
	 */
	public Object get(Object obj) {
		// prefer the value stored for the edge in the value map
		if(valueMap != null){
			Object value = valueMap.get(obj);
			if(value != null)
				return value; 
		}
		
		// otherwise choose by whether the edge is a self-loop:
		Edge e = (Edge) obj;
		
		if(e.isSelfLoop()){
			// flagged edges get the default value
			return DEFAULT_VALUE;
		}
		else{
			// all other edges get the fallback value
			return fallback;
		}
	}
	
}
