/*
 * Parse-event visitor that assigns an EdgeGraphicsHandler to each event whose element is not yet
 * handled and whose yfiles.type is edgegraphics.
 */
package app.graphml.serializers;

class EdgeGraphicsVisitor implements a.h.b.d.ElementVisitor {
	private final app.graphml.serializers.GraphmlSerializer owner;

	EdgeGraphicsVisitor(app.graphml.serializers.GraphmlSerializer owner) {
		this.owner = owner;
	}

	public void visit(a.h.b.d.ElementParseEvent e) {
		org.w3c.dom.Element el = e.getElement();
		app.graphml.serializers.EdgeGraphicsHandler edgeGraphicsHandler = new app.graphml.serializers.EdgeGraphicsHandler();
		// Events already handled keep their handler; a new handler is created for every event,
		// even when it goes unused.
		if (!e.isHandled()
				&& edgeGraphicsHandler.matchesEdgeGraphics(el)) {
			e.setHandler(edgeGraphicsHandler);
		}
	}
}
