/*
 * Holds a node with its index in the graph's node list and its outgoing and incoming edges in
 * creation order. Its cursors walk copies of those lists, and childCount counts outgoing edges
 * only.
 */
package app.graph;

import java.util.ArrayList;
import java.util.List;

public class Node2 {

	int index;
	final List<Edge> out = new ArrayList<>();
	final List<Edge> in = new ArrayList<>();

	Node2(int index) {
		this.index = index;
	}

	public int index() {
		return index;
	}

	public Edge firstOutEdge() {
		return out.isEmpty() ? null : out.get(0);
	}

	public Edge firstInEdge() {
		return in.isEmpty() ? null : in.get(0);
	}

	/**
	 * The number of outgoing edges.
	 */
	public int childCount() {
		return out.size();
	}

	public Cursor outEdges() {
		return new ListCursor(out);
	}

	public Cursor inEdges() {
		return new ListCursor(in);
	}

	public String toString() {
		return "n" + index;
	}
}
