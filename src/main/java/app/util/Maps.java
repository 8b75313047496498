/*
 * Adapts plain storage to the graph's ObjectMap interface: either a java.util.Map keyed by any
 * object, or a boolean array indexed by the index of a node or edge.
 */
package app.util;

import app.graph.Edge;
import app.graph.EdgeSet;
import app.graph.Node2;
import app.graph.ObjectMap;
import app.graph.ObjectMapAdapter;

import java.util.Map;

public final class Maps {

	private Maps() {
	}

	public static ObjectMap fromMap(Map map) {
		return new MapBacked(map);
	}

	/**
	 * A boolean map over nodes or edges, indexed by their index().
	 */
	public static ObjectMap fromBooleans(boolean[] values) {
		return new ObjectMapAdapter() {
			public Object get(Object key) {
				return Boolean.valueOf(getBool(key));
			}

			public boolean getBool(Object key) {
				// Keys must be nodes or edges whose index lies inside the array; any other object
				// fails the cast in index.
				return values[index(key)];
			}

			public void set(Object key, Object value) {
				// Only Boolean.TRUE stores true; null or any other value stores false.
				values[index(key)] = Boolean.TRUE.equals(value);
			}
		};
	}

	private static int index(Object item) {
		return item instanceof Edge ? ((Edge) item).index() : ((Node2) item).index();
	}

	private static final class MapBacked extends ObjectMapAdapter implements EdgeSet {
		private final Map map;

		MapBacked(Map map) {
			this.map = map;
		}

		public Object get(Object key) {
			return map.get(key);
		}

		public boolean getBool(Object key) {
			return Boolean.TRUE.equals(map.get(key));
		}

		public void set(Object key, Object value) {
			// Setting null removes the key, so afterwards get returns null and getBool returns
			// false, as for a key never set.
			if (value == null) {
				map.remove(key);
			} else {
				map.put(key, value);
			}
		}
	}
}
