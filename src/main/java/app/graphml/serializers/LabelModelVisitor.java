/*
 * Node visitor for a GraphmlParser that sends LabelModel and ModelParameter elements to handlers,
 * which walk their children. Each handler is built with this visitor. getNames and getNodes return
 * the names and nodes arrays given to the constructor.
 */
package app.graphml.serializers;

class LabelModelVisitor implements app.graphml.serializers.NodeVisitor {
	private final app.graphml.serializers.GraphmlParser owner;

	private final String[] names;

	private final org.w3c.dom.Node[] nodes;

	private static final long stringKey = app.table.KeyTableFactory
			.create(1869491200624395532L, (-5408698992341598203L), null).deriveKey(
					195182172776336L);

	LabelModelVisitor(app.graphml.serializers.GraphmlParser owner,
			java.lang.String[] names, org.w3c.dom.Node[] nodes) {
		// The arrays are stored by reference, not copied, so the caller and the accessors share
		// the same array objects.
		this.owner = owner;
		this.names = names;
		this.nodes = nodes;
	}

	/**
	 * Returns true for every node; nodes with other local names are simply skipped.
	 */
	public boolean accept(org.w3c.dom.Node node) {
		long key = stringKey ^ 0x50cfdf46cb01L;
		java.lang.String nodeName = node.getLocalName();
		// Matching uses the local name, so any namespace prefix is ignored.
		if ("LabelModel".equals(nodeName)) {
			app.graphml.serializers.NodeRealizerUtils.forEachChild(node,
					new app.graphml.serializers.LabelModelHandler(this));
			if (app.graphml.serializers.BaseSerializer.flag == 0)
				return true;
		}
		if ("ModelParameter".equals(nodeName)) {
			app.graphml.serializers.NodeRealizerUtils.forEachChild(node,
					new app.graphml.serializers.ModelParameterHandler(this));
		}
		return true;
	}

	static java.lang.String[] getNames(
			app.graphml.serializers.LabelModelVisitor m) {
		return m.names;
	}

	static org.w3c.dom.Node[] getNodes(
			app.graphml.serializers.LabelModelVisitor m) {
		return m.nodes;
	}
}
