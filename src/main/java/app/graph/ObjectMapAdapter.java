package app.graph;

/**
 * Base of maps that override what they handle; boolean values go through {@link #set}.
 */
public abstract class ObjectMapAdapter extends AttributeAdapter implements ObjectMap {

	public void setBool(Object key, boolean value) {
		set(key, Boolean.valueOf(value));
	}
}
