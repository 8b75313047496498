/*
 * Declares a reader that handles one DOM node for a label and returns a boolean.
 */
package app.graphml.serializers;

interface ElementReader {
	boolean handle(app.table.Label context, org.w3c.dom.Node node, a.h.b.d.ParseState state);
}
