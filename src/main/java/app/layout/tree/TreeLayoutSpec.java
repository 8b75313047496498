package app.layout.tree;

/**
 * A binary node: its first child's subtree lies to the left of it, the second's to the right.
 * The point of the node given by its alignment lies in the middle between the two subtrees.
 */
public class TreeLayoutSpec extends LayoutState {

	private final NodeSizes alignment;

	public TreeLayoutSpec(NodeSizes alignment, NodeLayoutSpec left, NodeLayoutSpec right) {
		this.alignment = alignment;
	}

	NodeSizes getAlignment() {
		return alignment;
	}
}
