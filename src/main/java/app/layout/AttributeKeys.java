/*
 * String keys under which the routers look up each edge end's port constraint and edge group
 * providers.
 */
package app.layout;

public final class AttributeKeys {

	public static final Object SOURCE_PORT_CONSTRAINT_KEY = "SOURCE_PORT_CONSTRAINT_KEY";
	public static final Object TARGET_PORT_CONSTRAINT_KEY = "TARGET_PORT_CONSTRAINT_KEY";
	public static final Object SOURCE_GROUPS = "SOURCE_GROUPS";
	public static final Object TARGET_GROUPS = "TARGET_GROUPS";

	private AttributeKeys() {
	}
}
