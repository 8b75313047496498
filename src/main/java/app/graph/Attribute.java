package app.graph;

/**
 * A data provider: a value for each key. Keys without one give null and false.
 */
public interface Attribute {

	Object get(Object key);

	boolean getBool(Object key);
}
