/*
 * Attribute that gives each Node2 a new cV filled from the values of the shared nodeLayout, plus
 * an offset scaled by the node's height and the grid port byte; other objects give null.
 */
package app.routing;

import app.graph.AttributeAdapter;
import app.graph.Node2;
import app.table.Graph;
import a.e.i.a.cV;

class NodeLayoutCopier extends AttributeAdapter {
	
	private final cV nodeLayout;
	private final Graph graph;
	private final byte gridPortAssignment;
	private final GridPortLayout gridLayout;
	
	NodeLayoutCopier(GridPortLayout gl, cV nl, Graph g, byte gpa){
		this.gridLayout = gl;
		this.nodeLayout = nl;
		this.graph = g;
		this.gridPortAssignment = gpa;
		
	}
	

	public Object get(Object obj) {
		if( obj instanceof Node2){
			Node2 node = (Node2)obj;
			
			cV nl = new cV();
			nl.b(nodeLayout.d());
			nl.d(nodeLayout.a());
			nl.a(nodeLayout.e());
			nl.a(nodeLayout.c());
			// The second coordinate is (nodeLayout.d() - 0.5) times the node height, so d() = 1.0
			// with height 30 gives 15.0, and d() = 0.5 gives 0.
			nl.a(new a.f.j(0.0, (nodeLayout.d()-0.5)*graph.getHeight(node)));
			nl.b(gridPortAssignment);
			
				return nl;
		}
		else {
			return null;
		}
	}

}
