package app.util;

import java.util.List;

/**
 * Walks a list: next() gives the current element, advance() moves on.
 */
public class ElementIterator {

	private final List<?> items;
	private int i;

	public ElementIterator(List<?> items) {
		this.items = items;
	}

	public boolean hasNext() {
		return i < items.size();
	}

	public Object next() {
		return items.get(i);
	}

	public void advance() {
		i++;
	}
}
