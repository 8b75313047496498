package app.layout.tree;

/**
 * A node over its children: over a wider children row the parent is centred or aligned
 * (its side and parent alignment); under a wider parent the row takes the child alignment.
 */
public class NodeLayoutSpec extends LayoutState {

	private final NodeSizes parentAlignment;
	private final NodeSizes childAlignment;
	private PlacementSide side = PlacementSide.CENTERED;

	public NodeLayoutSpec() {
		this(NodeSizes.CENTER, NodeSizes.CENTER);
	}

	public NodeLayoutSpec(NodeSizes parentAlignment, NodeSizes childAlignment) {
		this.parentAlignment = parentAlignment;
		this.childAlignment = childAlignment;
	}

	public void setSide(PlacementSide side) {
		this.side = side;
	}

	NodeSizes getParentAlignment() {
		return side == PlacementSide.CENTERED ? NodeSizes.CENTER : parentAlignment;
	}

	NodeSizes getChildAlignment() {
		return childAlignment;
	}
}
