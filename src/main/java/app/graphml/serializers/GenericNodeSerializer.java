/*
 * Writes and reads GenericNode elements for GenericNodeRealizer objects. Writing adds a
 * configuration attribute after the base node output, then user data through getSerializer and the
 * style property map. Reading runs the base reader first and then sets the configuration, falling
 * back to a configuration reader found in the parse state when the name is rejected. It then
 * clears the existing style properties unless the parse state asks to keep them, and reads
 * userdata and StyleProperties children back in.
 */
package app.graphml.serializers;

import java.util.Map;

public class GenericNodeSerializer extends app.graphml.serializers.BaseSerializer {
	/**
	 * Key of a boolean parse-state property; when it is true, readNode keeps the style properties
	 * the realizer already holds instead of clearing them.
	 */
	static final java.lang.Object keepDefaultKey = "y.io.graphml.graph2d.GenericNodeRealizerSerializer.KEEP_DEFAULT_STYLE_PROPERTIES";

	static java.lang.Class elementClass;

	/**
	 * Caches the class used to look up a configuration reader when setConfiguration rejects a
	 * name.
	 */
	static java.lang.Class gClass;

	private static final long stringKey = app.table.KeyTableFactory.create(
			9128408041896199748L, 2433689454432299522L, null).deriveKey(
			244129757666152L);

	@Override
	public java.lang.String getElementName() {
		long key = stringKey ^ 0x1e50f20abbcbL;
		return "GenericNode";
	}

	@Override
	public java.lang.String getNamespace() {
		long key = stringKey ^ 0x48dc8b2ab835L;
		return "http://www.yworks.com/xml/graphml";
	}

	@Override
	public java.lang.Class getElementClass() {
		long key = stringKey ^ 0x10ecb7ab5304L;
		// The realizer class is loaded on the first call and cached; a missing class surfaces as
		// NoClassDefFoundError from loadClass.
		if (elementClass == null) {
			try {
				return elementClass = loadClass("app.table.GenericNodeRealizer");
			} catch (java.lang.IllegalArgumentException e) {
				throw e;
			}
		}
		return elementClass;
	}

	public void writeNode(app.table.ElementData ed, a.h.b.output.XmlWriter writer,
			a.h.b.output.WriteState ctx) {
		long key = stringKey ^ 0x3e0fe947ed40L;
		// The base writer runs first; ed must be a GenericNodeRealizer or the cast below throws
		// ClassCastException.
		super.writeNode(ed, writer, ctx);
		app.table.GenericNodeRealizer gnr = (app.table.GenericNodeRealizer) ed;
		writer.writeStringAttribute("configuration", gnr.getConfiguration());
	}

	public void writeNodeContents(app.table.ElementData ed, a.h.b.output.XmlWriter writer,
			a.h.b.output.WriteState ctx) throws a.h.b.output.WriteException {
		// Contents are written as base contents, then user data, then style properties; readNode
		// checks each child by name, so it does not depend on this order.
		super.writeNodeContents(ed, writer, ctx);
		app.table.GenericNodeRealizer gnr = (app.table.GenericNodeRealizer) ed;
		writeUserData(gnr, writer, ctx);
		writeStyleProperties(gnr, writer, ctx);
	}

	protected void writeUserData(app.table.GenericNodeRealizer gnr,
			a.h.b.output.XmlWriter writer, a.h.b.output.WriteState ctx)
			throws a.h.b.output.WriteException {
		java.lang.Object userData = gnr.getUserData();
		app.graphml.serializers.SerializerUtils.writeObject(userData, ctx, writer,
				getSerializer());
	}

	protected void writeStyleProperties(app.table.GenericNodeRealizer gnr,
			a.h.b.output.XmlWriter writer, a.h.b.output.WriteState ctx)
			throws a.h.b.output.WriteException {
		app.graphml.serializers.MapSerializer.write(gnr.getStyleProperties(), writer, ctx);
	}

	/**
	 * Used by both writeUserData and readUserData, so overriding it changes both directions
	 * together.
	 */
	protected a.serialization.XmlSerializer getSerializer() {
		return a.serialization.Serializers.getDefault();
	}

	@Override
	public void readNode(app.table.ElementData ed, org.w3c.dom.Node node,
			a.h.b.d.ParseState ctx) throws a.h.b.d.ParseException {
		app.table.GenericNodeRealizer gnr;
		long key = stringKey ^ 0x94db3ec22f7L;
		int flag = app.graphml.serializers.BaseSerializer.flag;
		gnr = (app.table.GenericNodeRealizer) ed;
		super.readNode(gnr, node, ctx);

		org.w3c.dom.Node attr = node.getAttributes().getNamedItem(
				"configuration");
		// A missing configuration attribute leaves the realizer's configuration as it is.
		if (attr != null) {
			try {
				gnr.setConfiguration(attr.getNodeValue());
			} catch (java.lang.IllegalArgumentException unknownConfiguration) {
				java.lang.Class readerClass;
				try {
					if (gClass == null) {
						readerClass = loadClass("a.h.b.a.g");
						gClass = readerClass;
					} else
						readerClass = gClass;
				} catch (java.lang.IllegalArgumentException e) {
					throw e;
				}
				a.h.b.a.g cs = (a.h.b.a.g) ctx
						.lookup(readerClass);
				try {
					if (cs != null)
						cs.readConfiguration(node, gnr, ctx);
					else
						throw new a.h.b.d.ParseException(
								new java.lang.StringBuffer().append(
										"Unknown configuration ").append(
										attr.getNodeValue()).toString(),
								unknownConfiguration);
				} catch (java.lang.IllegalArgumentException e) {
					throw e;
				}
			}
		}

		try {
			// This runs after setConfiguration, so unless keepDefaultKey is true in the parse
			// state, every style property present at this point is removed before the
			// StyleProperties child is read.
			if (!app.graphml.serializers.StyleUtils.getBooleanProperty(ctx, keepDefaultKey))
				clearStyleProperties(gnr);
		} catch (java.lang.IllegalArgumentException e) {
			throw e;
		}

		org.w3c.dom.NodeList nl = node.getChildNodes();
		for (int i = 0; i < nl.getLength();) {
			org.w3c.dom.Node child = nl.item(i);
			if (child.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
				java.lang.String localName = child.getLocalName();
				try {
					// "userdata" is matched case-insensitively, so "UserData" is read, while
					// "StyleProperties" must match exactly and "styleproperties" is skipped.
					if ("userdata".equals(localName.toLowerCase()))
						readUserData(gnr, child, ctx);
				} catch (java.lang.IllegalArgumentException e) {
					throw e;
				}

				try {
					if ("StyleProperties".equals(localName))
						readStyleProperties(gnr, child, ctx);
				} catch (java.lang.IllegalArgumentException e) {
					throw e;
				}
			}
			i++;
			if (flag != 0)
				break;
		}
	}

	private void clearStyleProperties(app.table.GenericNodeRealizer gnr) {
		int flag = app.graphml.serializers.BaseSerializer.flag;

		// Each element of the set is a Map.Entry whose key is the property name as a String.
		java.util.Set set = gnr.getStyleProperties();
		if (!set.isEmpty()) {
			// Iterate over a copy, since entries are removed while looping.
			java.util.List list = new java.util.ArrayList(set);
			java.util.Iterator it = list.iterator();

			while (it.hasNext()) {
				java.util.Map.Entry entry = (java.util.Map.Entry) it.next();

				gnr.removeStyleProperty((java.lang.String) entry.getKey());
				if (flag != 0)
					break;
			}
		}
	}

	protected void readStyleProperties(app.table.GenericNodeRealizer gnr,
			org.w3c.dom.Node newChild, a.h.b.d.ParseState ctx)
			throws a.h.b.d.ParseException {
		int flag = app.graphml.serializers.BaseSerializer.flag;
		// Each entry read from the map is applied with setStyleProperty, adding new keys and
		// overwriting existing ones with the same name.
		final Object[] array = app.graphml.serializers.MapSerializer
				.read(newChild, ctx).entrySet().toArray();

		for (int i = 0; i < array.length;) {
			Map.Entry entry = (Map.Entry) array[i];
			gnr.setStyleProperty((String) entry.getKey(), entry.getValue());
			i++;
			if (flag != 0)
				break;
		}
	}

	protected void readUserData(app.table.GenericNodeRealizer gnr, org.w3c.dom.Node newChild,
			a.h.b.d.ParseState ctx) throws a.h.b.d.ParseException {
		// A null result leaves any user data the realizer already has in place.
		java.lang.Object userData = app.graphml.serializers.SerializerUtils.readObject(
				newChild, ctx, getSerializer());

		if (userData != null)
			gnr.setUserData(userData);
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
