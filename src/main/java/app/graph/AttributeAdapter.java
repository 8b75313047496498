package app.graph;

/**
 * Base of data providers that override what they answer; the rest gives no value.
 */
public abstract class AttributeAdapter implements Attribute {

	public Object get(Object key) {
		return null;
	}

	public boolean getBool(Object key) {
		return false;
	}
}
