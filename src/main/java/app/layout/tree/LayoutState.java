package app.layout.tree;

/**
 * How the {@link TreeLayouter} places a node; stored for the node under
 * {@link TreeLayouter#NODE_DATA_KEY}.
 */
public abstract class LayoutState {

	private int level;

	/**
	 * The lowest level the node may take: level 0 is the top row.
	 */
	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
