/*
 * Declares forward iteration over nodes: test valid, read node, then advance with next.
 */
package app.graph;

public interface NodeCursor {

	boolean valid();

	void next();

	Node2 node();
}
