package app.graphml.serializers;

import a.h.b.output.ElementWriter;
import a.h.b.output.WriteEvent;
import a.h.b.output.XmlWriter;
import app.layout.GraphElement;
import app.layout.NodeElement;

import java.awt.geom.Point2D;

import org.w3c.dom.Element;

/**
 * Writes the simple label models and parameters as Simple elements: a model by its class, which
 * has a constructor without arguments, a number by its text, a point by its coordinates.
 */
class SimpleWriter implements ElementWriter {
	public void write(WriteEvent evt) {
		Object o = evt.getItem();
		if (!(o instanceof GraphElement || o instanceof NodeElement || o instanceof Number || o instanceof Point2D)) {
			return;
		}
		XmlWriter writer = evt.getWriter();
		writer.writeStartElement("Simple", GraphmlSerializer.NS);
		writer.writeStringAttribute("class", o.getClass().getName());
		if (o instanceof Point2D) {
			writer.writeAttribute("x", ((Point2D) o).getX());
			writer.writeAttribute("y", ((Point2D) o).getY());
		} else if (o instanceof Number) {
			writer.writeStringAttribute("value", o.toString());
		}
		writer.writeEndElement();
		evt.setHandled(true);
	}

	static Object read(Element el) throws ReflectiveOperationException {
		if (el.hasAttribute("x")) {
			return new Point2D.Double(SerializerUtils.number(el, "x"), SerializerUtils.number(el, "y"));
		}
		Class c = Class.forName(el.getAttribute("class"));
		if (el.hasAttribute("value")) {
			return c.getConstructor(String.class).newInstance(el.getAttribute("value"));
		}
		return c.getDeclaredConstructor().newInstance();
	}
}
