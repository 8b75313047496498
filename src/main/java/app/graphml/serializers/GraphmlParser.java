/*
 * Parses the input with a namespace-aware DOM builder and walks the root's children. Each key
 * element is offered to the serializer's visitors, and the handler that claims it is stored under
 * the key id. Graph elements are read recursively: nodes are created at once, while edge elements
 * are only collected and created after every node exists. For each node or edge, start installs a
 * fresh creation-property map and the current object is set; data children are then dispatched to
 * handlers by key, and graphics come back through deserialize. Every handler's finish runs last.
 */
package app.graphml.serializers;

import a.h.b.d.AbstractElementHandler;
import a.h.b.d.ElementParseEvent;
import a.h.b.d.ElementVisitor;
import a.h.b.d.ParseEvent;
import a.h.b.d.ParseException;
import a.h.b.d.ParseState;
import a.h.b.d.f;
import a.labels.RotatedSliderEdgeLabelModel;
import a.labels.SliderParameter;
import app.graph.Edge;
import app.graph.Node2;
import app.layout.GraphElement;
import app.table.EdgeLabelBase;
import app.table.ElementData;
import app.table.Graph;
import app.table.GraphObject;
import app.table.hierarchy.HierarchyManager;

import java.awt.geom.Point2D;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Reads a GraphML document into a graph: the keys through the visitors, each node and edge with
 * its data through the key handlers and the listener, nested graphs as groups. Edges are read
 * after all nodes. The parser is also the reader of edge label models.
 */
class GraphmlParser extends ParseState implements EdgeLabelHandler {
	/**
	 * A mode's index in this array is the byte passed to the rotated slider model; mode() maps
	 * names to it.
	 */
	private static final String[] MODES = {"center_slider", "side_slider", "single_side_slider"};

	private final GraphmlSerializer config;

	private final Graph graph;

	/**
	 * Document id to created node; edges resolve their end points here, and a repeated id maps to
	 * the node read last.
	 */
	private final Map<String, Node2> ids = new HashMap<>();

	/**
	 * Key id to the handler that claimed it; data elements with any other key are skipped.
	 */
	private final Map<String, AbstractElementHandler> handlers = new HashMap<>();

	private final ElementReader labelReader = new DelegatingElementReader((ReaderAccess) null);

	GraphmlParser(GraphmlSerializer config, Graph graph) {
		super(graph);
		this.config = config;
		this.graph = graph;
		// Registers this parser under EdgeLabelHandler, so lookups of that type reach handle
		// below.
		put(EdgeLabelHandler.class, this);
	}

	void parse(InputStream in) throws IOException, ParseException {
		Element root;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Required because every check uses getLocalName or getNamespaceURI, which DOM leaves
			// null without namespace awareness.
			factory.setNamespaceAware(true);
			root = factory.newDocumentBuilder().parse(in).getDocumentElement();
		} catch (ParserConfigurationException | SAXException e) {
			// Builder setup and XML syntax errors become a ParseException; an IOException passes
			// through unchanged.
			throw new ParseException(e.getMessage(), e);
		}
		List<Element> edges = new ArrayList<>();
		// Keys are registered in document order in the same pass that reads graphs, so node data
		// only reaches handlers of keys declared before its graph element.
		for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
			if ("key".equals(n.getLocalName())) {
				ElementParseEvent evt = new ElementParseEvent(this, (Element) n);
				for (ElementVisitor v : config.visitors) {
					v.visit(evt);
				}
				if (evt.isHandled()) {
					handlers.put(((Element) n).getAttribute("id"), evt.getHandler());
				}
			} else if ("graph".equals(n.getLocalName())) {
				readGraph(n, null, edges);
			}
		}
		for (Element el : edges) {
			readEdge(el);
		}
		// Runs after every node and edge has been read.
		for (AbstractElementHandler h : handlers.values()) {
			h.finish(this);
		}
	}

	/**
	 * parent is the node that owns a nested graph, or null at the top; edges from every level go
	 * into the same list.
	 */
	private void readGraph(Node g, Node2 parent, List<Element> edges) throws ParseException {
		for (Node n = g.getFirstChild(); n != null; n = n.getNextSibling()) {
			if ("node".equals(n.getLocalName())) {
				readNode((Element) n, parent, edges);
			} else if ("edge".equals(n.getLocalName())) {
				edges.add((Element) n);
			}
		}
	}

	private ParseEvent start(Element el, Object item) {
		// A new property map for each element, so values from one element never reach the next;
		// the lookups in readNode, bindPort and BaseSerializer all find this map.
		put(f.class, new f());
		setCurrentObject(item);
		return new ParseEvent(this, el);
	}

	private void readData(Element el) throws ParseException {
		for (Node n = el.getFirstChild(); n != null; n = n.getNextSibling()) {
			if ("data".equals(n.getLocalName()) && handlers.containsKey(((Element) n).getAttribute("key"))) {
				handlers.get(((Element) n).getAttribute("key")).parseData(this, n);
			}
		}
	}

	/**
	 * A node flagged as group or folder before its creation makes the graph hierarchic. A node
	 * without geometry of its own stands in rows of eight.
	 */
	private void readNode(Element el, Node2 parent, List<Element> edges) throws ParseException {
		ParseEvent evt = start(el, null);
		// Runs before the node exists, so the group and folder flags are already in the properties
		// when they are checked below.
		config.listener.applyFolderType(evt);
		f props = (f) lookup(f.class);
		Node2 n = graph.createNode();
		// Default spot in rows of eight, 100 units apart: index 10 is column 2, row 1, giving
		// (220, 120). Graphics read later can set other bounds.
		graph.setLocation(n, 20 + 100 * (n.index() % 8), 20 + 100 * (n.index() / 8));
		ids.put(el.getAttribute("id"), n);
		// The first nested or flagged node creates the hierarchy manager, and later ones reuse it;
		// a null parent places the node at the top level.
		if (parent != null || props.containsKey(GraphmlSerializer.KEYS + "IS_GROUP_NODE")
				|| props.containsKey(GraphmlSerializer.KEYS + "IS_FOLDER_NODE")) {
			HierarchyManager hm = HierarchyManager.of(graph);
			(hm != null ? hm : new HierarchyManager(graph)).setParent(n, parent);
		}
		// The current object switches from null to the node so that deserialize installs graphics
		// on it.
		setCurrentObject(n);
		readData(el);
		// Runs after the data is read, once a serializer may have stored ports in the properties.
		config.listener.addNodePorts(evt);
		// Nested graphs are read after the node's own data, so children always get higher indices
		// than their parent.
		for (Node g = el.getFirstChild(); g != null; g = g.getNextSibling()) {
			if ("graph".equals(g.getLocalName())) {
				readGraph(g, n, edges);
			}
		}
	}

	private void readEdge(Element el) throws ParseException {
		Node2 source = ids.get(el.getAttribute("source"));
		Node2 target = ids.get(el.getAttribute("target"));
		if (source == null || target == null) {
			// A source or target id that no node has aborts the whole parse.
			throw new ParseException("Edge to an unknown node", null);
		}
		// The edge is created before its data is read so that deserialize can cast the current
		// object to Edge.
		ParseEvent evt = start(el, graph.createEdge(source, target));
		readData(el);
		config.listener.linkEdgePorts(evt);
	}

	/**
	 * Reads a graphics element and installs it on the current node or edge.
	 */
	public Object deserialize(ParseState ctx, Node node, Class type) throws ParseException {
		// Edge graphics are installed on the current edge before they are filled in.
		if (type == GraphObject.class) {
			GraphObject go = new GraphObject();
			graph.setEdgeGraphics((Edge) getCurrentObject(), go);
			readEdgeGraphics((Edge) getCurrentObject(), go, (Element) node);
			return go;
		}
		// The first serializer that matches both local name and namespace wins; its class is built
		// with the no-argument constructor and set on the node before readNode fills it.
		for (BaseSerializer s : config.serializers) {
			if (s.getElementName().equals(node.getLocalName()) && s.getNamespace().equals(node.getNamespaceURI())) {
				ElementData ed;
				try {
					ed = (ElementData) s.getElementClass().getDeclaredConstructor().newInstance();
				} catch (ReflectiveOperationException e) {
					throw new ParseException(e.getMessage(), e);
				}
				graph.setNodeGraphics((Node2) getCurrentObject(), ed);
				s.readNode(ed, node, ctx);
				return ed;
			}
		}
		throw new ParseException("Unknown node graphics " + node.getNodeName(), null);
	}

	private void readEdgeGraphics(Edge e, GraphObject go, Element el) {
		// End points come from the sx, sy and tx, ty attributes.
		graph.setSourcePoint(e, point(el, "s"));
		graph.setTargetPoint(e, point(el, "t"));
		List<Point2D> bends = new ArrayList<>();
		for (Node n = el.getFirstChild(); n != null; n = n.getNextSibling()) {
			if ("Point".equals(n.getLocalName())) {
				// Bends use plain x and y attributes and keep their document order.
				bends.add(point((Element) n, ""));
			} else if ("EdgeLabel".equals(n.getLocalName())) {
				EdgeLabelBase label = new EdgeLabelBase(((Element) n).getAttribute("text"));
				go.addLabel(label);
				labelReader.handle(label, n, this);
			} else if ("PortBinding".equals(n.getLocalName())) {
				// Both ends come from one PortBinding element; a missing attribute leaves that end
				// unbound.
				bindPort("SOURCE_PORT", e.source(), (Element) n, "source");
				bindPort("TARGET_PORT", e.target(), (Element) n, "target");
			}
		}
		graph.setBends(e, bends);
	}

	private void bindPort(String key, Node2 node, Element el, String name) {
		if (el.hasAttribute(name)) {
			((f) lookup(f.class)).put(GraphmlSerializer.KEYS + key,
					graph.getNodeGraphics(node).getPort(Integer.parseInt(el.getAttribute(name))));
		}
	}

	private static Point2D point(Element el, String prefix) {
		return new Point2D.Double(SerializerUtils.number(el, prefix + "x"), SerializerUtils.number(el, prefix + "y"));
	}

	/**
	 * Sets the model and parameter of an edge label the same way node labels get them.
	 */
	public void handle(EdgeLabelBase label, Node n, ParseState ctx) {
		Object[] model = readModel(n);
		label.setModel((GraphElement) model[0], model[1]);
	}

	/**
	 * The model and model parameter of a label element, each null when absent or unknown.
	 */
	Object[] readModel(Node label) {
		// Slot 0 holds the model and slot 1 its parameter, matching the order in which callers
		// pass them to setModel.
		String[] names = new String[2];
		Node[] nodes = new Node[2];
		NodeRealizerUtils.forEachChild(label, new LabelModelVisitor(this, names, nodes));
		Object[] model = new Object[2];
		for (int i = 0; i < 2; i++) {
			Element el = (Element) nodes[i];
			if ("RotatedSliderEdgeLabelModel".equals(names[i])) {
				model[i] = new RotatedSliderEdgeLabelModel(mode(el.getAttribute("mode")), SerializerUtils.number(el, "angle"),
						SerializerUtils.number(el, "distance"), bool(el, "distanceRelativeToEdge"),
						bool(el, "autoRotationEnabled"), bool(el, "autoFlippingEnabled"));
			} else if ("RotatedSliderEdgeLabelModelParameter".equals(names[i])) {
				model[i] = new SliderParameter(SerializerUtils.number(el, "ratio"),
						Integer.parseInt(el.getAttribute("segment")), bool(el, "invertingSign"));
			} else if ("Simple".equals(names[i])) {
				try {
					// Reflection failures become an unchecked IllegalArgumentException naming the
					// class attribute.
					model[i] = SimpleWriter.read(el);
				} catch (ReflectiveOperationException e) {
					throw new IllegalArgumentException("Cannot read label model " + el.getAttribute("class"), e);
				}
			}
		}
		return model;
	}

	private static byte mode(String name) {
		// "side_slider" gives 1; a name outside the list is parsed as a number, so "2" gives 2,
		// and any other text throws NumberFormatException.
		int i = Arrays.asList(MODES).indexOf(name);
		return i >= 0 ? (byte) i : Byte.parseByte(name);
	}

	private static boolean bool(Element el, String name) {
		// Only "true", in any case, reads as true; an absent attribute reads as false.
		return Boolean.parseBoolean(el.getAttribute(name));
	}
}
