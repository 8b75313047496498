/*
 * Declares forward iteration over edges: test valid, read edge, then advance with next.
 */
package app.graph;

public interface Cursor {

	boolean valid();

	void next();

	Edge edge();
}
