/*
 * Boolean attribute that looks up an object's entry in descriptorMap, casts it to aE, and tests
 * whether the value from b() is in the selected-ID set.
 */
package app.routing;

import a.e.p.aE;
import app.graph.AttributeAdapter;
import app.graph.ObjectMap;

import java.util.Set;

class SelectedIdFilter extends AttributeAdapter {
	
	private final Set selectedIDs;
	private final ObjectMap descriptorMap;
	private final FilterFactory factory;
	
	SelectedIdFilter(FilterFactory factory, Set selection, ObjectMap descriptorMap){
		this.factory = factory;
		selectedIDs = selection;
		this.descriptorMap = descriptorMap;
	}
	

	public boolean getBool(Object obj) {
		// The cast is unchecked, so the entry stored for the key must be an aE.
		return selectedIDs.contains(((aE) descriptorMap.get(obj)).b());
	}

}
