package app.graph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A cursor over a snapshot: later changes to the graph do not affect it.
 */
final class ListCursor implements Cursor, NodeCursor {

	private final List<?> items;
	private int i;

	ListCursor(Collection<?> items) {
		this.items = new ArrayList<>(items);
	}

	public boolean valid() {
		return i < items.size();
	}

	public void next() {
		i++;
	}

	public Edge edge() {
		return (Edge) items.get(i);
	}

	public Node2 node() {
		return (Node2) items.get(i);
	}
}
