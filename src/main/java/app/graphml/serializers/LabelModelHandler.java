package app.graphml.serializers;

/**
 * Records the first element child of a LabelModel element as the label's model.
 */
class LabelModelHandler implements NodeVisitor {
	private final LabelModelVisitor owner;

	private final int slot;

	LabelModelHandler(LabelModelVisitor owner) {
		this(owner, 0);
	}

	LabelModelHandler(LabelModelVisitor owner, int slot) {
		this.owner = owner;
		this.slot = slot;
	}

	public boolean accept(org.w3c.dom.Node node) {
		if (node.getNodeType() != org.w3c.dom.Node.ELEMENT_NODE) {
			return true;
		}
		LabelModelVisitor.getNames(owner)[slot] = node.getLocalName();
		LabelModelVisitor.getNodes(owner)[slot] = node;
		return false;
	}
}
