package app.routing;

import a.e.p.aE;

import java.util.Set;

class SelectedIdMatcher extends a.a.a5 {
	
	private final Set selectedIDs;
	private final a.k.c descriptorMap;
	private final FilterFactory factory;
	
	SelectedIdMatcher(FilterFactory factory, Set selection, a.k.c nodeId){
		this.factory = factory;
		selectedIDs = selection;
		descriptorMap = nodeId;
	}
	

	/**
	 * Matches by equals on b(); an object without an aE entry throws NullPointerException.
	 */
	public boolean getBool(Object obj) {
		return selectedIDs.contains(((aE) descriptorMap.get(obj)).b());
	}

}
