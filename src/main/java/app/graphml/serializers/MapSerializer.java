/*
 * Writes a map's entries as a StyleProperties element of Property children and reads them back
 * into a map in document order. A value whose exact class equals a registered type serializer's
 * value class is written as text with that type's name, and read parses such text back through the
 * same registry. Any other non-String value goes through the default serializer as user data.
 */
package app.graphml.serializers;

import a.b.types.TypeSerializer;
import a.h.b.d.ParseException;
import a.h.b.d.ParseState;
import a.h.b.output.WriteException;
import a.h.b.output.WriteState;
import a.h.b.output.XmlWriter;
import a.serialization.Serializers;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Style properties as Property elements: a String as its value, a number of a registered type as
 * its text with the type name, any other value as user data.
 */
final class MapSerializer {
	static void write(Set entries, XmlWriter writer, WriteState ctx) throws WriteException {
		writer.writeStartElement("StyleProperties", GraphmlSerializer.NS);
		for (Object o : entries) {
			Object value = ((Map.Entry) o).getValue();
			writer.writeStartElement("Property", GraphmlSerializer.NS);
			writer.writeStringAttribute("name", (String) ((Map.Entry) o).getKey());
			for (Object t : GraphmlSerializer.types.typeMap.entrySet()) {
				// The class test is exact, so a subclass of a registered value class gets no type
				// attribute and falls through to user data.
				if (value != null && ((TypeSerializer) ((Map.Entry) t).getValue()).getValueClass() == value.getClass()) {
					writer.writeStringAttribute("type", (String) ((Map.Entry) t).getKey());
					value = value.toString();
				}
			}
			if (value instanceof String) {
				writer.writeStringAttribute("value", (String) value);
			} else {
				// A null value writes nothing here, leaving a Property with only its name.
				SerializerUtils.writeObject(value, ctx, writer, Serializers.getDefault());
			}
			writer.writeEndElement();
		}
		writer.writeEndElement();
	}

	static Map read(Node node, ParseState ctx) throws ParseException {
		Map map = new LinkedHashMap();
		for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
			if ("Property".equals(n.getLocalName())) {
				Element p = (Element) n;
				// A value attribute wins over user data; on a duplicate name the later value
				// replaces the earlier one.
				Object value = p.hasAttribute("value") ? p.getAttribute("value")
						: SerializerUtils.readObject(p, ctx, Serializers.getDefault());
				if (p.hasAttribute("type")) {
					try {
						value = GraphmlSerializer.types.getType(p.getAttribute("type")).fromText((String) value);
					} catch (RuntimeException e) {
						throw new ParseException("Bad value of " + p.getAttribute("name"), e);
					}
				}
				map.put(p.getAttribute("name"), value);
			}
		}
		return map;
	}
}
