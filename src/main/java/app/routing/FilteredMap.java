/*
 * Passes writes on to a delegate map only for keys that its filter attribute answers true for.
 */
package app.routing;

import app.graph.Attribute;
import app.graph.ObjectMap;
import app.graph.ObjectMapAdapter;

class FilteredMap extends ObjectMapAdapter {
	
	ObjectMap delegate;
	Attribute filter;
	
	
	
	FilteredMap(ObjectMap delegate, Attribute attribute){
		this.delegate = delegate;
		this.filter = attribute;
	}
	
	public void set(Object key, Object value){
		// A rejected key is dropped silently, leaving the delegate's value as it was.
		if(filter.getBool(key)){
			delegate.set(key, value);
		}
	}

}
