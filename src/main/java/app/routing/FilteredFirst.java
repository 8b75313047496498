/*
 * Map wrapper that writes an entry only when its key passes the filter attribute, while every read
 * goes straight to the delegate.
 */
package app.routing;

import app.graph.Attribute;
import app.graph.ObjectMap;
import app.graph.ObjectMapAdapter;

class FilteredFirst extends ObjectMapAdapter {
	
	ObjectMap delegate;
	Attribute filter;
	
	FilteredFirst(ObjectMap delegate, Attribute attribute){
		this.delegate = delegate;
		filter = attribute;
	}
	
	public void set(Object key, Object value){
		// A rejected key is dropped silently, so a later get returns whatever the delegate already
		// held for it.
		if(filter.getBool(key)){
			delegate.set(key, value);
		}
	}

	public Object get(Object key){
		return delegate.get(key);
	}

}
