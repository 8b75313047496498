/*
 * Boolean attribute that matches an object when b() of its aE entry in descriptorMap is one of the
 * selected IDs.
 */
package app.routing;

import a.e.p.aE;
import app.graph.AttributeAdapter;
import app.graph.ObjectMap;

import java.util.Set;

class SelectedIdMatcher extends AttributeAdapter {
	
	private final Set selectedIDs;
	private final ObjectMap descriptorMap;
	private final FilterFactory factory;
	
	SelectedIdMatcher(FilterFactory factory, Set selection, ObjectMap descriptorMap){
		this.factory = factory;
		selectedIDs = selection;
		this.descriptorMap = descriptorMap;
	}
	

	public boolean getBool(Object obj) {
		// The cast is unchecked, so the entry stored for the key must be an aE.
		return selectedIDs.contains(((aE) descriptorMap.get(obj)).b());
	}

}
