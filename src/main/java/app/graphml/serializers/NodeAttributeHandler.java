/*
 * Parse-listener callbacks that connect GraphML elements to the properties object looked up in the
 * parse state by class f. applyFolderType records folder or group flags from the yfiles.foldertype
 * attribute. addNodePorts attaches unowned ports from NODE_PORTS to the current node's graphics.
 * linkEdgePorts binds SOURCE_PORT and TARGET_PORT to the current edge. Each method does nothing
 * when no properties object is found, and the two port methods also need the graph to be an
 * app.table.Graph.
 */
package app.graphml.serializers;

class NodeAttributeHandler extends a.h.b.d.AbstractParseListener {
	private final app.graphml.serializers.GraphmlSerializer owner;

	private static final long stringKey = app.table.KeyTableFactory
			.create(9179660945385186779L, 4877180847248009176L, null).deriveKey(
					5831789099884L);

	NodeAttributeHandler(app.graphml.serializers.GraphmlSerializer owner) {
		this.owner = owner;
	}

	public void applyFolderType(a.h.b.d.ParseEvent evt) {
		long key = stringKey ^ 0x4d0e27e16abbL;
		// The lookup class is loaded once and cached in GraphmlSerializer.propertiesClass, which
		// all three methods share.
		a.h.b.d.f props = (a.h.b.d.f) evt
				.getState().lookup(app.graphml.serializers.GraphmlSerializer.propertiesClass == null
						? (app.graphml.serializers.GraphmlSerializer.propertiesClass = app.graphml.serializers.GraphmlSerializer
								.loadClass("a.h.b.d.f"))
						: app.graphml.serializers.GraphmlSerializer.propertiesClass);
		if (props != null) {
			org.w3c.dom.Element el = evt.getElement();
			java.lang.String attribute = el.getAttribute("yfiles.foldertype");
			// Values are compared exactly, so "Folder" sets nothing; the folder and group checks
			// are independent of each other.
			if ("folder".equals(attribute)) {
				props.put(
						"y.io.graphml.input.CreationPropertyKeys.IS_FOLDER_NODE",
						java.lang.Boolean.TRUE);
			}

			if ("group".equals(attribute)) {
				props.put(
						"y.io.graphml.input.CreationPropertyKeys.IS_GROUP_NODE",
						java.lang.Boolean.TRUE);
			}
		}
	}

	public void addNodePorts(a.h.b.d.ParseEvent evt) {
		long key = stringKey ^ 0x422481553f49L;
		int flag = app.graphml.serializers.BaseSerializer.flag;
		a.h.b.d.ParseState ctx = evt.getState();
		if (ctx.getGraph() instanceof app.table.Graph) {
			a.h.b.d.f props = (a.h.b.d.f) ctx
					.lookup(app.graphml.serializers.GraphmlSerializer.propertiesClass == null
							? (app.graphml.serializers.GraphmlSerializer.propertiesClass = app.graphml.serializers.GraphmlSerializer
									.loadClass("a.h.b.d.f"))
							: app.graphml.serializers.GraphmlSerializer.propertiesClass);
			if (props != null) {
				java.lang.Object portsObj = props
						.get("y.io.graphml.input.CreationPropertyKeys.NODE_PORTS");
				// A NODE_PORTS value that is not a Collection, or an empty one, leaves the node
				// unchanged.
				if (portsObj instanceof java.util.Collection) {
					java.util.Collection ports = (java.util.Collection) portsObj;
					if (!ports.isEmpty()) {
						app.table.Graph g = (app.table.Graph) ctx
								.getGraph();
						// The current object must be a Node2, or the cast throws
						// ClassCastException.
						app.graph.Node2 node = (app.graph.Node2) ctx.getCurrentObject();
						java.util.Iterator it = ports.iterator();

						// Only ports that are not yet owned are added to the node.
						while (it.hasNext()) {
							app.table.Port port = (app.table.Port) it.next();
							if (port.getOwner() == null) {
								g.getNodeGraphics(node).addPort(port);
								if (flag != 0)
									return;
							}
						}
					}
				}
			}
		}

	}

	public void linkEdgePorts(a.h.b.d.ParseEvent evt) {
		long key = stringKey ^ 0x215ab673bcaL;
		int flag = app.graphml.serializers.BaseSerializer.flag;
		a.h.b.d.ParseState ctx = evt.getState();
		if (ctx.getGraph() instanceof app.table.Graph) {
			a.h.b.d.f props = (a.h.b.d.f) ctx
					.lookup(app.graphml.serializers.GraphmlSerializer.propertiesClass == null
							? (app.graphml.serializers.GraphmlSerializer.propertiesClass = app.graphml.serializers.GraphmlSerializer
									.loadClass("a.h.b.d.f"))
							: app.graphml.serializers.GraphmlSerializer.propertiesClass);
			if (props != null) {
				app.table.Graph g = (app.table.Graph) ctx
						.getGraph();
				app.graph.Edge edge = (app.graph.Edge) ctx.getCurrentObject();
				// hm is null when the graph has no hierarchy, and then both ports are attached
				// directly.
				app.table.hierarchy.HierarchyManager hm = app.table.hierarchy.HierarchyManager.of(g);
				java.lang.Object source = props
						.get("y.io.graphml.input.CreationPropertyKeys.SOURCE_PORT");
				// Ports of inter-edges are stored in the hierarchy's edge data
				// instead of being bound to the edge directly.
				sourcePort: if (source instanceof app.table.Port) {
					// The port is attached directly unless the edge is an inter-edge whose real
					// source differs from its visible source; for example, if the real source is
					// node A but edge.source() is B, the port is stored in the SOURCE_PORT map
					// under key A.
					if (hm == null
							|| !hm.isInterEdge(edge)
							|| hm.getRealSource(edge) == edge.source()) {
						((app.table.Port) source).attachAsSource(g.getEdgeGraphics(edge));
						// After a direct attach the labelled block is left, so the inter-edge map
						// is not touched.
						if (flag == 0)
							break sourcePort;
					}

					java.util.Map sourceMap = (java.util.Map) hm.getEdgeData(edge)
							.getProperty("HierarchyManager.InterEdgeData.SOURCE_PORT");
					// The map is created on first use and stored in the edge data, so later edges
					// reuse it.
					if (sourceMap == null) {
						sourceMap = new java.util.HashMap();
						hm.getEdgeData(edge).setProperty(
								"HierarchyManager.InterEdgeData.SOURCE_PORT",
								sourceMap);
					}

					// put replaces any port stored earlier for the same real source node.
					sourceMap.put(hm.getRealSource(edge), source);
				}

				java.lang.Object target = props
						.get("y.io.graphml.input.CreationPropertyKeys.TARGET_PORT");
				if (target instanceof app.table.Port) {
					if (hm == null
							|| !hm.isInterEdge(edge)
							|| hm.getRealTarget(edge) == edge.target()) {
						((app.table.Port) target).attachAsTarget(g.getEdgeGraphics(edge));
						// After a direct target attach nothing else remains to do, so the method
						// returns.
						if (flag == 0)
							return;
					}

					java.util.Map targetMap = (java.util.Map) hm.getEdgeData(edge)
							.getProperty("HierarchyManager.InterEdgeData.TARGET_PORT");
					if (targetMap == null) {
						targetMap = new java.util.HashMap();
						hm.getEdgeData(edge).setProperty(
								"HierarchyManager.InterEdgeData.TARGET_PORT",
								targetMap);
					}

					// Keyed by the real target node; a second port for the same node replaces the
					// first.
					targetMap.put(hm.getRealTarget(edge), target);
				}
			}
		}
	}
}
