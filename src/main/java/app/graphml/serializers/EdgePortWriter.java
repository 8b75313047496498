/*
 * Writes a PortBinding element only for an edge that has a source or target port. Each port is
 * given as its position in its owner's port list, which is the same order in which BaseSerializer
 * writes Port children and in which the parser looks them up.
 */
package app.graphml.serializers;

import a.h.b.output.WriteState;
import a.h.b.output.XmlWriter;
import app.table.GraphObject;
import app.table.Port;

/**
 * Writes which ports an edge is bound to, by their index among the ports of their node.
 */
class EdgePortWriter implements PortWriter {
	public boolean accepts(GraphObject edge, WriteState ctx) {
		return edge.getSourcePort() != null || edge.getTargetPort() != null;
	}

	public String getElementName() {
		return "PortBinding";
	}

	public String getPrefix() {
		return "y";
	}

	public String getNamespace() {
		return GraphmlSerializer.NS;
	}

	public void writeAttributes(GraphObject edge, XmlWriter writer, WriteState ctx) {
		writeIndex(writer, "source", edge.getSourcePort());
		writeIndex(writer, "target", edge.getTargetPort());
	}

	public void writeContent(GraphObject edge, XmlWriter writer, WriteState ctx) {
	}

	private static void writeIndex(XmlWriter writer, String name, Port port) {
		// A null port or a port without an owner writes no attribute; the search compares ports by
		// identity.
		for (int i = 0; port != null && port.getOwner() != null && i < port.getOwner().portCount(); i++) {
			if (port.getOwner().getPort(i) == port) {
				writer.writeAttribute(name, i);
			}
		}
	}
}
