/*
 * Callback that reads a DOM node into an edge label using the current parse state.
 */
package app.graphml.serializers;

public interface EdgeLabelHandler {
	void handle(app.table.EdgeLabelBase elb, org.w3c.dom.Node n,
			a.h.b.d.ParseState ctx);
}
