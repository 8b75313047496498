/*
 * Two lookup tables keyed by name, one for TypeSerializer handlers and one for RuleFactory rules.
 * A later put replaces an earlier entry with the same name, and an unknown name returns null.
 */
package app.graphml.serializers;

final class TypeRegistry {
	/**
	 * Both maps are plain HashMaps without synchronization.
	 */
	final java.util.Map typeMap;

	final java.util.Map ruleMap;

	TypeRegistry() {
		super();
		this.typeMap = new java.util.HashMap();
		this.ruleMap = new java.util.HashMap();
	}

	void putType(java.lang.String name, a.b.types.TypeSerializer handler) {
		typeMap.put(name, handler);
	}

	a.b.types.TypeSerializer getType(java.lang.String name) {
		return (a.b.types.TypeSerializer) typeMap.get(name);
	}

	void putRule(java.lang.String name, a.b.types.RuleFactory rule) {
		ruleMap.put(name, rule);
	}

	a.b.types.RuleFactory getRule(java.lang.String name) {
		return (a.b.types.RuleFactory) ruleMap.get(name);
	}
}
