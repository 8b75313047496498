package app.routing;

import a.e.bv;

final class FallbackValueProvider extends a.a.a5 {
	
	private final bv fallback;
	private final a.k.M valueMap;
	private static final bv DEFAULT_VALUE = bv.a((byte)0);
	
	FallbackValueProvider(bv fallbackValue, a.k.M attribute) {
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
		
		// otherwise choose by the edge's c() flag:
		a.k.j e = (a.k.j) obj;
		
		if(e.c()){
			// flagged edges get the default value
			return DEFAULT_VALUE;
		}
		else{
			// all other edges get the fallback value
			return fallback;
		}
	}
	
}
