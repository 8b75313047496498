package app.graphml.serializers;

/**
 * Map values of one number class, written as decimal text under a type name.
 */
abstract class NumberSerializer implements a.b.types.TypeSerializer {
	final Class valueClass;

	final String typeName;

	NumberSerializer(Class valueClass, String typeName, boolean signed) {
		this.valueClass = valueClass;
		this.typeName = typeName;
	}

	abstract Number parse(String lexical) throws NumberFormatException;

	public Class getValueClass() {
		return valueClass;
	}

	public Object fromText(String text) {
		return parse(text);
	}
}
