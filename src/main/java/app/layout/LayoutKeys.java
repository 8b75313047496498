/*
 * String keys for data providers of the selected edges and nodes.
 */
package app.layout;

public final class LayoutKeys {

	public static final Object SELECTED_EDGES = "SELECTED_EDGES";
	public static final Object SELECTED_NODES = "SELECTED_NODES";

	private LayoutKeys() {
	}
}
