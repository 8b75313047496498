package a.serialization;

/** Stands in for the serialization library's serializer registry. */
public final class Serializers {
	private static final XmlSerializer DEFAULT = new XmlSerializer();

	public static XmlSerializer getDefault() {
		return DEFAULT;
	}
}
