package app.graph;

/**
 * A data provider whose values can be set; null clears a key.
 */
public interface ObjectMap extends Attribute {

	void set(Object key, Object value);

	void setBool(Object key, boolean value);
}
