package app.graph;

import app.util.Maps;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The base graph: nodes, edges, cursors, node and edge maps, and data providers under keys.
 */
public class GlobalState {

	private final List<Node2> nodes = new ArrayList<>();
	private final List<Edge> edges = new ArrayList<>();
	private final Map<Object, Attribute> providers = new HashMap<>();
	// maps made here; removed elements are cleared from them
	private final List<ObjectMap> maps = new ArrayList<>();

	public int nodeCount() {
		return nodes.size();
	}

	public int edgeCount() {
		return edges.size();
	}

	public NodeCursor nodes() {
		return new ListCursor(nodes);
	}

	public Cursor edges() {
		return cursor(edges);
	}

	protected static Cursor cursor(Collection<Edge> edges) {
		return new ListCursor(edges);
	}

	public Node2 createNode() {
		Node2 n = new Node2(nodes.size());
		nodes.add(n);
		return n;
	}

	public Edge createEdge(Node2 source, Node2 target) {
		Edge e = new Edge(source, target, edges.size());
		edges.add(e);
		source.out.add(e);
		target.in.add(e);
		return e;
	}

	/**
	 * Removes the node and its edges; later nodes move down one index.
	 */
	public void removeNode(Node2 n) {
		while (!n.out.isEmpty()) {
			removeEdge(n.out.get(0));
		}
		while (!n.in.isEmpty()) {
			removeEdge(n.in.get(0));
		}
		nodes.remove(n.index);
		for (int i = n.index; i < nodes.size(); i++) {
			nodes.get(i).index = i;
		}
		clear(n);
	}

	/**
	 * Removes the edge; later edges move down one index.
	 */
	public void removeEdge(Edge e) {
		e.source.out.remove(e);
		e.target.in.remove(e);
		edges.remove(e.index);
		for (int i = e.index; i < edges.size(); i++) {
			edges.get(i).index = i;
		}
		clear(e);
	}

	/**
	 * Forgets a removed node or edge.
	 */
	protected void clear(Object removed) {
		for (ObjectMap m : maps) {
			m.set(removed, null);
		}
	}

	public EdgeSet createNodeMap() {
		EdgeSet map = (EdgeSet) Maps.fromMap(new HashMap());
		maps.add(map);
		return map;
	}

	public void disposeNodeMap(EdgeSet map) {
		disposeMap(map);
	}

	public void disposeMap(ObjectMap map) {
		maps.remove(map);
	}

	public Attribute getDataProvider(Object key) {
		return providers.get(key);
	}

	public void addDataProvider(Object key, Attribute provider) {
		providers.put(key, provider);
	}

	public void removeDataProvider(Object key) {
		providers.remove(key);
	}
}
