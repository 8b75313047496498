/*
 * Optional element handler for GraphML elements whose yfiles.type attribute is "nodegraphics".
 * parseChild deserializes the first element child as ElementData and returns it. addChild and
 * finish do nothing, so the result is only returned to the caller.
 */
package app.graphml.serializers;

public class NodeGraphicsHandler extends a.h.b.d.AbstractElementHandler {
	static java.lang.Class nodeClass;

	/**
	 * Shared with EdgeGraphicsHandler; it is compared against attribute names after they are
	 * lowercased.
	 */
	static final java.lang.String TYPE_ATTRIBUTE = "yfiles.type";

	private static final long stringKey = app.table.KeyTableFactory.create(
			(-8150870425197787193L), 2030066259586469788L, null).deriveKey(
			173170174134376L);

	public NodeGraphicsHandler() {
		super(a.h.b.d.ParseTypes.DEFAULT);
		this.setRequired(false);
	}

	public boolean matchesNodeGraphics(org.w3c.dom.Element el) {
		long key = stringKey ^ 0x6f9f9e1d0e9cL;
		int flag1 = app.graphml.serializers.BaseSerializer.flag;
		org.w3c.dom.NamedNodeMap namedNodeMap = el.getAttributes();
		java.lang.String type = null;
		for (int i = 0; i < namedNodeMap.getLength(); i++) {
			org.w3c.dom.Node n = namedNodeMap
					.item(i);
			// Only the name is lowercased; the value must equal "nodegraphics" exactly, and if
			// several attributes match, the last one's value is used.
			boolean isTypeAttribute = TYPE_ATTRIBUTE.equals(n.getNodeName().toLowerCase());
			if (flag1 == 0) {
				if (isTypeAttribute)
					type = n.getNodeValue();
				if (flag1 != 0)
					break;
			} else
				return isTypeAttribute;
		}
		if (type != null && "nodegraphics".equals(type))
			return true;
		return false;
	}

	protected java.lang.Object parseChild(a.h.b.d.ParseState ctx, org.w3c.dom.Node n)
			throws a.h.b.d.ParseException {
		long key = stringKey ^ 0x63437523c950L;
		int flag1 = app.graphml.serializers.BaseSerializer.flag;
		org.w3c.dom.NodeList childNodes = n.getChildNodes();
		if (childNodes != null) {
			// The index moves forward only past non-element nodes; the first element child is
			// returned, so later children are ignored.
			for (int i = 0; i < childNodes.getLength();) {
				org.w3c.dom.Node currentNode = childNodes.item(i);
				try {
					if (currentNode.getNodeType() != org.w3c.dom.Node.ELEMENT_NODE) {
						i++;
						if (flag1 != 0)
							break;
						continue;
					}
					if (nodeClass == null) {
						// ElementData is loaded on first use and cached in nodeClass.
						nodeClass = loadClass("app.table.ElementData");
						return ctx.deserialize(ctx, currentNode, nodeClass);
					} else
						return ctx.deserialize(ctx, currentNode, nodeClass);
				} catch (a.h.b.d.ParseException e) {
					throw e;
				}
			}
		}
		// Reached only when the node has no element children.
		return null;
	}

	protected void addChild(a.h.b.d.ParseState ctx, java.lang.Object owner,
			java.lang.Object newChild) {
	}

	public void finish(a.h.b.d.ParseState ctx) {
	}

	/**
	 * Turns ClassNotFoundException into an unchecked NoClassDefFoundError.
	 */
	static java.lang.Class loadClass(java.lang.String name) {
		try {
			return java.lang.Class.forName(name);
		} catch (java.lang.ClassNotFoundException e) {
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}
}
