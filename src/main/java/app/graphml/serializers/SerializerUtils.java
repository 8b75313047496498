/*
 * Shared serializer helpers: wrapping objects in UserData elements, reading them back, and turning
 * attributes into doubles and colours.
 */
package app.graphml.serializers;

import a.h.b.d.ParseException;
import a.h.b.output.WriteException;
import a.h.b.output.WriteState;
import a.h.b.output.XmlWriter;
import a.serialization.XmlSerializer;

import java.awt.Color;
import java.io.IOException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

final class SerializerUtils {
	/**
	 * Writes the object as a UserData element; nothing for null.
	 */
	static void writeObject(Object o, WriteState ctx, XmlWriter writer, XmlSerializer serializer)
			throws WriteException {
		if (o == null) {
			return;
		}
		writer.writeStartElement("UserData", GraphmlSerializer.NS);
		try {
			serializer.write(o, writer);
		} catch (IOException e) {
			throw new WriteException("Cannot write " + o.getClass().getName(), e);
		}
		writer.writeEndElement();
	}

	static Object readObject(Node node, a.h.b.d.ParseState ctx, XmlSerializer serializer)
			throws ParseException {
		try {
			return serializer.read(node);
		} catch (IOException | ClassNotFoundException e) {
			throw new ParseException("Cannot read " + node.getNodeName(), e);
		}
	}

	static double number(Element el, String name) {
		// A missing attribute reads as an empty string, so parsing throws NumberFormatException.
		return Double.parseDouble(el.getAttribute(name));
	}

	/**
	 * Writes the colour as #aarrggbb; nothing for null.
	 */
	static void writeColor(XmlWriter writer, String name, Color c) {
		if (c != null) {
			// getRGB puts alpha in the top byte, so opaque red is written as #ffff0000.
			writer.writeStringAttribute(name, String.format("#%08x", c.getRGB()));
		}
	}

	static Color color(Element el, String name) {
		String s = el.getAttribute(name);
		// Skips the '#' and parses as a long, then narrows to int so a high alpha byte survives;
		// an empty attribute gives null.
		return s.isEmpty() ? null : new Color((int) Long.parseLong(s.substring(1), 16), true);
	}
}
