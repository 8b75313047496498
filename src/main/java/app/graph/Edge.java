/*
 * Holds a directed edge between two nodes together with its position in the graph's edge list.
 * GlobalState.removeEdge renumbers that position. Navigation to the next edge goes through the
 * source's outgoing list.
 */
package app.graph;

public class Edge {

	final Node2 source;
	final Node2 target;
	int index;

	Edge(Node2 source, Node2 target, int index) {
		this.source = source;
		this.target = target;
		this.index = index;
	}

	public Node2 source() {
		return source;
	}

	public Node2 target() {
		return target;
	}

	public boolean isSelfLoop() {
		return source == target;
	}

	/**
	 * The next outgoing edge of the source, or null.
	 */
	public Edge nextOutEdge() {
		int i = source.out.indexOf(this);
		return i >= 0 && i + 1 < source.out.size() ? source.out.get(i + 1) : null;
	}

	public int index() {
		return index;
	}

	public String toString() {
		return "e" + index;
	}
}
