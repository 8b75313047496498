package app.routing;

class FilteredFirst extends a.a.b_2 {
	
	a.k.c delegate;
	a.k.M filter;
	
	FilteredFirst(a.k.c drm, a.k.M attribute){
		delegate = drm;
		filter = attribute;
	}
	
	/**
	 * Forwards key and value to delegate only when filter accepts the key; otherwise the pair is
	 * dropped.
	 */
	public void a(Object key, Object value){
		if(filter.getBool(key)){
			delegate.a(key, value);
		}
	}

}
