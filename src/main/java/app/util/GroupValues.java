package app.util;

import app.graph.Node2;
import app.keys.EdgeKey;

public final class GroupValues {

	private GroupValues() {
	}

	/**
	 * The group of the edges that meet the node where the key says; equal arguments give equal
	 * values.
	 */
	public static Object create(Node2 node, EdgeKey key) {
		return node.index() + " " + key;
	}
}
