package a.serialization;

import a.h.b.output.XmlWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Base64;

/**
 * Stands in for the serialization library's object serializer: Base64 of the Java serialization.
 */
public class XmlSerializer {
	public void write(Object o, XmlWriter writer) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(o);
		}
		writer.writeText(Base64.getEncoder().encodeToString(bytes.toByteArray()));
	}

	public Object read(org.w3c.dom.Node node) throws IOException, ClassNotFoundException {
		String text = node.getTextContent().trim();
		if (text.isEmpty()) {
			return null;
		}
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.getMimeDecoder().decode(text)))) {
			return in.readObject();
		}
	}
}
