/*
 * Optional element handler for GraphML elements whose yfiles.type attribute is "edgegraphics".
 * matchesEdgeGraphics tests that attribute, parseChild deserializes the first element child as a
 * GraphObject, and addChild stores the result as the graphics of the edge that is currently being
 * parsed. finish does nothing.
 */
package app.graphml.serializers;

public class EdgeGraphicsHandler extends a.h.b.d.AbstractElementHandler {
	/**
	 * Caches the GraphObject class after parseChild first loads it.
	 */
	static java.lang.Class edgeClass;

	private static final long stringKey = app.table.KeyTableFactory.create(
			-2400338570325428885L, 3451690966819717389L, null).deriveKey(
			211421212473819L);

	public EdgeGraphicsHandler() {
		super(a.h.b.d.ParseTypes.DEFAULT);
		super.setRequired(false);
	}

	/**
	 * Only the attribute name is lowercased, so "YFILES.TYPE" counts as the type attribute, but
	 * its value must be exactly "edgegraphics"; "EdgeGraphics" does not match. If several
	 * attributes match, the last one's value is used.
	 */
	public boolean matchesEdgeGraphics(org.w3c.dom.Element el) {
		long key = stringKey ^ 0x3a147a5edf60L;
		int flag1 = app.graphml.serializers.BaseSerializer.flag;
		org.w3c.dom.NamedNodeMap namedNodeMap = el.getAttributes();
		java.lang.String type = null;
		for (int i = 0; i < namedNodeMap.getLength(); i++) {
			org.w3c.dom.Node n = namedNodeMap.item(i);
			boolean isTypeAttribute = NodeGraphicsHandler.TYPE_ATTRIBUTE.equals(n.getNodeName().toLowerCase());
			if (flag1 == 0) {
				if (isTypeAttribute) {
					type = n.getNodeValue();
				}
				if (flag1 != 0) {
					break;
				}
			} else
				return isTypeAttribute;
		}
		if (type != null && "edgegraphics".equals(type))
			return true;
		return false;
	}

	protected java.lang.Object parseChild(a.h.b.d.ParseState ctx, org.w3c.dom.Node n)
			throws a.h.b.d.ParseException {
		long key = stringKey ^ 0x1b2c316ad82aL;
		int flag1 = app.graphml.serializers.BaseSerializer.flag;
		org.w3c.dom.NodeList childNodes = n.getChildNodes();

		if (childNodes != null) {
			// The index advances only past non-element nodes. The
			// first element child is deserialized and returned, so later children are ignored.
			for (int i = 0; i < childNodes.getLength();) {
				org.w3c.dom.Node currentNode = childNodes.item(i);
				try {
					if (currentNode.getNodeType() != org.w3c.dom.Node.ELEMENT_NODE) {
						i++;
						if (flag1 != 0)
							break;
						continue;
					}

					java.lang.Class edgeClass1;
					if (edgeClass == null) {
						// Class.forName runs only on the first element child ever parsed; later
						// calls reuse the cached class.
						edgeClass = loadClass("app.table.GraphObject");
						edgeClass1 = edgeClass;
					} else
						edgeClass1 = edgeClass;
					// Returns on the first element child; a node with no element children makes
					// the method return null.
					return ctx.deserialize(ctx, currentNode, edgeClass1);
				} catch (a.h.b.d.ParseException e) {
					throw e;
				}
			}
		}
		return null;
	}

	protected void addChild(a.h.b.d.ParseState ctx, java.lang.Object owner,
			java.lang.Object newChild) {
		app.graph.GlobalState globalState = ctx.getGraph();
		java.lang.Object obj = ctx.getCurrentObject();

		// The graphics are set only when the graph is an app.table.Graph and the current object is
		// an Edge; otherwise the parsed child is dropped without error.
		if (globalState instanceof app.table.Graph
				&& obj instanceof app.graph.Edge)
			((app.table.Graph) globalState).setEdgeGraphics((app.graph.Edge) obj,
					(app.table.GraphObject) newChild);
	}

	public void finish(a.h.b.d.ParseState ctx) {
	}

	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so callers
	 * need no try block.
	 */
	static java.lang.Class loadClass(java.lang.String name) {
		try {
			return java.lang.Class.forName(name);
		} catch (java.lang.ClassNotFoundException e) {
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}
}
