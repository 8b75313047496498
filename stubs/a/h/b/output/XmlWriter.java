package a.h.b.output;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Stands in for the GraphML library's XML writer, over StAX; failures are thrown as
 * UncheckedIOException.
 */
public class XmlWriter {
	private interface Step {
		void run() throws XMLStreamException;
	}

	private XMLStreamWriter out;

	public XmlWriter(OutputStream stream, String defaultNamespace) {
		XMLOutputFactory factory = XMLOutputFactory.newFactory();
		factory.setProperty(XMLOutputFactory.IS_REPAIRING_NAMESPACES, true);
		run(() -> {
			out = factory.createXMLStreamWriter(stream, "UTF-8");
			out.writeStartDocument("UTF-8", "1.0");
			out.setDefaultNamespace(defaultNamespace);
		});
	}

	private static void run(Step step) {
		try {
			step.run();
		} catch (XMLStreamException e) {
			throw new UncheckedIOException(new IOException(e.getMessage(), e));
		}
	}

	public void writeStartElement(String localName, String namespace) {
		run(() -> out.writeStartElement(namespace, localName));
	}

	public void writePrefixedStartElement(String localName, String prefix, String namespace) {
		run(() -> out.writeStartElement(prefix, localName, namespace));
	}

	public void writeNamespace(String prefix, String namespace) {
		run(() -> out.writeNamespace(prefix, namespace));
	}

	public void writeEndElement() {
		run(() -> out.writeEndElement());
	}

	public void writeStringAttribute(String name, String value) {
		run(() -> out.writeAttribute(name, value));
	}

	public void writeAttribute(String name, double value) {
		writeStringAttribute(name, String.valueOf(value));
	}

	public void writeAttribute(String name, int value) {
		writeStringAttribute(name, String.valueOf(value));
	}

	public void writeAttribute(String name, boolean value) {
		writeStringAttribute(name, String.valueOf(value));
	}

	public void writeText(String text) {
		run(() -> out.writeCharacters(text));
	}

	/**
	 * Ends the document and flushes it; the stream stays open.
	 */
	public void close() {
		run(() -> {
			out.writeEndDocument();
			out.flush();
			out.close();
		});
	}
}
