/*
 * Contract for writing a named value into a DOM node and for reading one back from its value type,
 * class and parse state; reading may fail with ParseException.
 */
package app.graphml.serializers;

public abstract interface ValueSerializer {
	public abstract void writeValue(java.lang.String name, org.w3c.dom.Node node);

	public abstract java.lang.Object readValue(java.lang.String name,
			a.h.b.d.ValueType valueType, java.lang.Class valueClass,
			a.h.b.d.ParseState ctx) throws a.h.b.d.ParseException;
}
