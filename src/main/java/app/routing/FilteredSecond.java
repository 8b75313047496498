package app.routing;

class FilteredSecond extends a.a.b_2 {
	
	a.k.c delegate;
	a.k.M filter;
	
	
	
	FilteredSecond(a.k.c drm, a.k.M attribute){
		delegate = drm;
		this.filter = attribute;
	}
	
	/**
	 * Passes the pair on to delegate only if filter accepts the key, and ignores it otherwise.
	 */
	public void a(Object key, Object value){
		if(filter.getBool(key)){
			delegate.a(key, value);
		}
	}

}
