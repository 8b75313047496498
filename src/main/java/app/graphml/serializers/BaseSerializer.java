/*
 * Writes the box and colours as attributes of one element, then one NodeLabel child per label and
 * one Port child per port; readNode rebuilds them from the same attributes and child names.
 * writeLabel is shared with edge writing: it nests the model and its parameter in wrapper elements
 * and lets the write state serialize them. Reading a label asks the parser for its model, so
 * readNode needs the parse state to be a GraphmlParser. Subclasses supply the element name, its
 * namespace and the class to instantiate when reading.
 */
package app.graphml.serializers;

import a.h.b.d.ParseException;
import a.h.b.d.ParseState;
import a.h.b.output.WriteException;
import a.h.b.output.WriteState;
import a.h.b.output.XmlWriter;
import app.layout.NodeElement;
import app.table.ElementData;
import app.table.Label;
import app.table.NodeLabel;
import app.table.Port;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Writes and reads the node graphics of one class as one element: the box and colours as
 * attributes, labels and ports as children. Ports read go to the NODE_PORTS creation property.
 */
public abstract class BaseSerializer {
	static int flag;

	public abstract String getElementName();

	public abstract String getNamespace();

	public abstract Class getElementClass();

	/**
	 * Writes attributes only, so it must run right after the element starts and before
	 * writeNodeContents adds children.
	 */
	public void writeNode(ElementData ed, XmlWriter writer, WriteState ctx) {
		Rectangle2D.Double r = new Rectangle2D.Double();
		ed.getBounds(r);
		writer.writeAttribute("x", r.x);
		writer.writeAttribute("y", r.y);
		writer.writeAttribute("width", r.width);
		writer.writeAttribute("height", r.height);
		SerializerUtils.writeColor(writer, "fill", ed.getFillColor());
		SerializerUtils.writeColor(writer, "border", ed.getLineColor());
	}

	public void writeNodeContents(ElementData ed, XmlWriter writer, WriteState ctx) throws WriteException {
		// Labels come before ports, but the reader accepts either order because it dispatches on
		// each child's name.
		for (int i = 0; i < ed.labelCount(); i++) {
			NodeLabel label = ed.getLabel(i);
			writeLabel("NodeLabel", label, label.getModel(), label.getModelParameter(), ctx);
		}
		for (int i = 0; i < ed.portCount(); i++) {
			// A port is stored only by its coordinates; its position among the Port children is
			// the index that port bindings refer to.
			writer.writeStartElement("Port", GraphmlSerializer.NS);
			writer.writeAttribute("x", ed.getPort(i).getX());
			writer.writeAttribute("y", ed.getPort(i).getY());
			writer.writeEndElement();
		}
	}

	/**
	 * Writes a label with its text; the model and its parameter go to the element writers.
	 */
	static void writeLabel(String name, Label label, Object model, Object parameter, WriteState ctx)
			throws WriteException {
		XmlWriter writer = ctx.getWriter();
		writer.writeStartElement(name, GraphmlSerializer.NS);
		writer.writeStringAttribute("text", label.getText());
		String[] wrappers = {"LabelModel", "ModelParameter"};
		Object[] items = {model, parameter};
		// A null model or parameter writes no wrapper, and readModel then gives null back for that
		// slot.
		for (int i = 0; i < 2; i++) {
			if (items[i] != null) {
				writer.writeStartElement(wrappers[i], GraphmlSerializer.NS);
				ctx.serialize(items[i]);
				writer.writeEndElement();
			}
		}
		writer.writeEndElement();
	}

	public void readNode(ElementData ed, Node node, ParseState ctx) throws ParseException {
		Element el = (Element) node;
		ed.setBounds(SerializerUtils.number(el, "x"), SerializerUtils.number(el, "y"),
				SerializerUtils.number(el, "width"), SerializerUtils.number(el, "height"));
		ed.setFillColor(SerializerUtils.color(el, "fill"));
		ed.setLineColor(SerializerUtils.color(el, "border"));
		List<Port> ports = new ArrayList<>();
		// Children with other names are ignored.
		for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
			if ("NodeLabel".equals(n.getLocalName())) {
				NodeLabel label = new NodeLabel(((Element) n).getAttribute("text"));
				// This cast requires the parse state to be the GraphmlParser.
				Object[] model = ((GraphmlParser) ctx).readModel(n);
				label.setModel((NodeElement) model[0], model[1]);
				ed.addLabel(label);
			} else if ("Port".equals(n.getLocalName())) {
				ports.add(new Port(SerializerUtils.number((Element) n, "x"), SerializerUtils.number((Element) n, "y")));
			}
		}
		// Ports are not added to the node here; they are left in the current element's creation
		// properties under the NODE_PORTS key for a later step of the parse.
		if (!ports.isEmpty()) {
			((a.h.b.d.f) ctx.lookup(a.h.b.d.f.class)).put(GraphmlSerializer.KEYS + "NODE_PORTS", ports);
		}
	}
}
