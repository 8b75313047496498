/*
 * Claims each parse event not yet handled whose element the handler recognises as node graphics.
 */
package app.graphml.serializers;

class NodeGraphicsVisitor implements a.h.b.d.ElementVisitor {
	public void visit(a.h.b.d.ElementParseEvent e) {
		NodeGraphicsHandler handler = new NodeGraphicsHandler();
		if (!e.isHandled() && handler.matchesNodeGraphics(e.getElement())) {
			e.setHandler(handler);
		}
	}
}
