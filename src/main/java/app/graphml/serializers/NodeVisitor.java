/*
 * Callback for walking DOM children, where false stops the walk.
 */
package app.graphml.serializers;

interface NodeVisitor {
	boolean accept(org.w3c.dom.Node node);
}
