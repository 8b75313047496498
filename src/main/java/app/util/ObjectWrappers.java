/*
 * Turns a node attribute into an edge attribute by reading the node value at the edge's source or
 * target. The wrappers only read, and every call goes back to the node attribute, so later node
 * changes show through.
 */
package app.util;

import app.graph.Attribute;
import app.graph.AttributeAdapter;
import app.graph.Edge;

/**
 * Edge providers that give a node provider's value at one end of the edge.
 */
public final class ObjectWrappers {

	private ObjectWrappers() {
	}

	public static Attribute forSource(Attribute nodes) {
		return new EndValue(nodes, true);
	}

	public static Attribute forTarget(Attribute nodes) {
		return new EndValue(nodes, false);
	}

	private static final class EndValue extends AttributeAdapter {
		private final Attribute nodes;
		private final boolean source;

		EndValue(Attribute nodes, boolean source) {
			this.nodes = nodes;
			this.source = source;
		}

		private Object end(Object edge) {
			return source ? ((Edge) edge).source() : ((Edge) edge).target();
		}

		public Object get(Object edge) {
			return nodes.get(end(edge));
		}

		public boolean getBool(Object edge) {
			return nodes.getBool(end(edge));
		}
	}
}
