/*
 * Writes an edge's port element: accepts picks the edges handled, three getters name the element,
 * its prefix and namespace, and two methods write attributes and content.
 */
package app.graphml.serializers;

import a.h.b.output.WriteException;
import a.h.b.output.WriteState;
import a.h.b.output.XmlWriter;
import app.table.GraphObject;

/**
 * Writes the port element of the edges it accepts.
 */
public interface PortWriter {
	boolean accepts(GraphObject edge, WriteState ctx);

	String getElementName();

	String getPrefix();

	String getNamespace();

	void writeAttributes(GraphObject edge, XmlWriter writer, WriteState ctx) throws WriteException;

	void writeContent(GraphObject edge, XmlWriter writer, WriteState ctx) throws WriteException;
}
