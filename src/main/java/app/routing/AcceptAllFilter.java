package app.routing;

class AcceptAllFilter extends a.a.a5 {
	
	private final ChannelEdgeRouter router;
	
	AcceptAllFilter(ChannelEdgeRouter router){
		this.router = router;
	}

	/**
	 * Matches everything, including null and objects of any type.
	 */
	public boolean getBool(Object obj) {
			return true;
	}

}
