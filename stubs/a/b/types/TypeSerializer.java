package a.b.types;

/** Stands in for the types library's type serializer: values of one class read from text. */
public interface TypeSerializer {
	Class getValueClass();

	Object fromText(String text);
}
