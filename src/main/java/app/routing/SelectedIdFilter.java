package app.routing;

import a.e.p.aE;

import java.util.Set;

class SelectedIdFilter extends a.a.a5 {
	
	private final Set selectedIDs;
	private final a.k.c descriptorMap;
	private final FilterFactory factory;
	
	SelectedIdFilter(FilterFactory factory, Set selection, a.k.c nodeId){
		this.factory = factory;
		selectedIDs = selection;
		descriptorMap = nodeId;
	}
	

	/**
	 * Every tested object needs an aE in descriptorMap; a null entry throws NullPointerException.
	 */
	public boolean getBool(Object obj) {
		return selectedIDs.contains(((aE) descriptorMap.get(obj)).b());
	}

}
