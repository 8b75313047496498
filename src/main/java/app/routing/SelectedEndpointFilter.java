package app.routing;

class SelectedEndpointFilter extends app.graph.AttributeAdapter {
	
	
	private final app.graph.EdgeSet node2IsSelected;
	private final ParallelEdgesLayout layout;
	
	SelectedEndpointFilter(ParallelEdgesLayout pel, app.graph.EdgeSet selection){
		this.layout = pel;
		this.node2IsSelected = selection;
	}
	

	/**
	 * The cast is unchecked; true if node2IsSelected holds for source() or for target().
	 */
	public boolean getBool(Object obj) {
			app.graph.Edge edge = (app.graph.Edge) obj;
			return node2IsSelected.getBool(edge.source()) || node2IsSelected.getBool(edge.target());
	}

}
