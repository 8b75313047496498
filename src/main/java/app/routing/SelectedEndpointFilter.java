package app.routing;

class SelectedEndpointFilter extends a.a.a5 {
	
	
	private final a.k.y node2IsSelected;
	private final ParallelEdgesLayout layout;
	
	SelectedEndpointFilter(ParallelEdgesLayout pel, a.k.y selection){
		this.layout = pel;
		this.node2IsSelected = selection;
	}
	

	/**
	 * The cast is unchecked; true if node2IsSelected holds for e() or for i().
	 */
	public boolean getBool(Object obj) {
			a.k.j edge = (a.k.j) obj;
			return node2IsSelected.getBool(edge.e()) || node2IsSelected.getBool(edge.i());
	}

}
