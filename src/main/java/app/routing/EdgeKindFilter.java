package app.routing;

import app.graph.AttributeAdapter;
import app.table.EdgeLabelBase;
import app.table.Graph;
import app.table.NodeLabel;
import app.table.Label;

class EdgeKindFilter extends AttributeAdapter {
	
	private final boolean selectedOwnersOnly;
	private final Graph graph;
	private final boolean showHidden;
	private final boolean showNodes;
	private final boolean showEdges;
	

	
	
	/**
	 * showNodes and showEdges gate node labels and edge labels in both modes; other label types
	 * never match.
	 */
	EdgeKindFilter(Graph g, boolean selectedOwnersOnly, boolean includeNodeLabels, boolean includeEdgeLabels, boolean hiddenMode){
		this.selectedOwnersOnly = selectedOwnersOnly;
		this.graph = g;
		this.showNodes = includeNodeLabels;
		this.showEdges = includeEdgeLabels;
		this.showHidden = hiddenMode;
	}
	

	/**
	 * Every object must be a Label, because the cast runs before any type check.
	 */
	public boolean getBool(Object obj) {
		// invisible labels only match in hidden mode
		if (((Label) obj).isVisible() || showHidden) {
			// node labels of kind 1 never match
			if (!(obj instanceof NodeLabel) || 
				((NodeLabel)obj).getKind() != 1) {
				
				if(selectedOwnersOnly){
					// match only labels whose owner is selected
					if(obj instanceof NodeLabel && showNodes){
						NodeLabel label = (NodeLabel) obj;
						return graph.isNodeSelected(label.getNode());
					}
					else if(obj instanceof EdgeLabelBase && showEdges){
						EdgeLabelBase label = (EdgeLabelBase) obj;
						return graph.isEdgeSelected(label.getEdge());
					}
					else {
						return false;
					}
				}
				else {
					// match by label kind only
					if(obj instanceof NodeLabel && showNodes){
						return true;
					}
					else if(obj instanceof EdgeLabelBase && showEdges){
						return true;
					}
					else {
						return false;
					}
				}
			}
			else {
				return false;
			}
		}
		else {
			return false;
		}
	}

}
