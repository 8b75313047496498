/*
 * Element writer that writes a GraphObject through the first PortWriter in the owner's list that
 * accepts it, then marks the event handled.
 */
package app.graphml.serializers;

class PortBindingWriter implements a.h.b.output.ElementWriter {
	private final app.graphml.serializers.GraphmlSerializer owner;

	PortBindingWriter(app.graphml.serializers.GraphmlSerializer owner)
			throws a.h.b.output.WriteException {
		this.owner = owner;
	}

	public void write(a.h.b.output.WriteEvent evt)
			throws a.h.b.output.WriteException {
		int flag1 = app.graphml.serializers.BaseSerializer.flag;
		a.h.b.output.WriteState ctx = evt.getState();
		java.lang.Object o = evt.getItem();
		// Items that are not GraphObjects are ignored and the event stays unhandled.
		if (o instanceof app.table.GraphObject) {
			app.table.GraphObject graphObject = (app.table.GraphObject) o;
			a.h.b.output.XmlWriter writer = ctx.getWriter();
			// Only the first writer that accepts the object writes it.
			writers: for (app.graphml.serializers.PortWriter portWriter : app.graphml.serializers.GraphmlSerializer
					.getPortWriters(owner)) {
				do {
					if (!portWriter.accepts(graphObject, ctx))
						continue writers;
					// The element uses the writer's own name, prefix and namespace; attributes are
					// written before content, and the element is closed before the event is marked
					// handled.
					writer.writePrefixedStartElement(portWriter.getElementName(),
							portWriter.getPrefix(), portWriter.getNamespace());
					portWriter.writeAttributes(graphObject, writer, ctx);
					portWriter.writeContent(graphObject, writer, ctx);
					writer.writeEndElement();
					evt.setHandled(true);
				} while (flag1 != 0);
				return;
			}
		}
	}
}
