/*
 * Reading hands the stream to a GraphmlParser, which uses this object's visitors, listener and
 * node serializers. Writing registers element writers for port bindings, rotated slider models and
 * the serializers. It then emits one key for node graphics and one for edge graphics, a top-level
 * graph of nested nodes, and every edge. Nodes and edges get ids "n" and "e" plus their current
 * index, which is also what edge source and target attributes refer to.
 */
package app.graphml.serializers;

import a.h.b.GraphmlNamespace;
import a.h.b.d.ElementVisitor;
import a.h.b.d.ParseException;
import a.h.b.output.WriteException;
import a.h.b.output.WriteState;
import a.h.b.output.WriterRegistry;
import a.h.b.output.XmlWriter;
import app.graph.Cursor;
import app.graph.Edge;
import app.graph.GlobalState;
import app.graph.Node2;
import app.table.EdgeLabelBase;
import app.table.ElementData;
import app.table.Graph;
import app.table.GraphObject;
import app.table.hierarchy.HierarchyManager;

import java.awt.geom.Point2D;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The editor's GraphML: the key visitors, the parse listener, the node serializers, the element
 * writers and the typed values. Writes a graph with its groups nested, its edges after all nodes.
 */
public class GraphmlSerializer {
	static Class propertiesClass;

	/**
	 * Prefix of creation property names; the parser appends names such as NODE_PORTS or
	 * SOURCE_PORT to it.
	 */
	static final String KEYS = "y.io.graphml.input.CreationPropertyKeys.";

	static final TypeRegistry types = new TypeRegistry();

	static {
		// A static registry shared by every instance, filled once with the byte and int
		// serializers under their type names.
		for (NumberSerializer s : new NumberSerializer[] {new ByteSerializer(), new IntSerializer()}) {
			types.putType(s.typeName, s);
		}
	}

	final BaseSerializer[] serializers = {new GenericNodeSerializer()};

	/**
	 * Namespace of all element content, taken from a fresh generic node serializer.
	 */
	static final String NS = new GenericNodeSerializer().getNamespace();

	private static final String GRAPHML = GraphmlNamespace.DEFAULT.getUri();

	/**
	 * Each key element is offered to both visitors in this order.
	 */
	final List<ElementVisitor> visitors = Arrays.asList(new EdgeGraphicsVisitor(this), new NodeGraphicsVisitor());

	final NodeAttributeHandler listener = new NodeAttributeHandler(this);

	private final List<PortWriter> portWriters = Collections.singletonList(new EdgePortWriter());

	static Class loadClass(String name) {
		return TypeHolder.loadClass(name);
	}

	static List<PortWriter> getPortWriters(GraphmlSerializer owner) {
		return owner.portWriters;
	}

	public void read(Graph graph, InputStream in) throws IOException, ParseException {
		new GraphmlParser(this, graph).parse(in);
	}

	public void write(Graph graph, OutputStream out) throws IOException {
		try {
			WriterRegistry registry = new WriterRegistry();
			registry.register(new PortBindingWriter(this), GraphmlNamespace.DEFAULT);
			registry.register(new RotatedSliderWriter(), GraphmlNamespace.DEFAULT);
			new SerializerRegistrar(this).configure(registry);
			XmlWriter writer = new XmlWriter(out, GRAPHML);
			WriteState ctx = new WriteState(writer, registry);
			writer.writeStartElement("graphml", GRAPHML);
			// Declares the y prefix once on the root, for all nested elements.
			writer.writeNamespace("y", NS);
			// These ids must match the keys written in the data elements of writeNodes and
			// writeEdge.
			writeKey(writer, "d0", "node", "nodegraphics");
			writeKey(writer, "d1", "edge", "edgegraphics");
			HierarchyManager hm = HierarchyManager.of(graph);
			// without groups every node is at the top
			Map<Node2, List<Node2>> children = (hm != null ? hm : new HierarchyManager(new GlobalState())).childrenOf(graph);
			startGraph(writer);
			// All nodes, with their nesting, are written before the first edge.
			writeNodes(graph, children.get(null), children, ctx);
			for (Cursor c = graph.edges(); c.valid(); c.next()) {
				writeEdge(graph, c.edge(), ctx);
			}
			// Closes the top graph, then the graphml root, then the writer.
			writer.writeEndElement();
			writer.writeEndElement();
			writer.close();
		} catch (WriteException e) {
			throw new IOException(e.getMessage(), e);
		} catch (UncheckedIOException e) {
			throw e.getCause();
		}
	}

	private static void writeKey(XmlWriter writer, String id, String kind, String type) {
		writer.writeStartElement("key", GRAPHML);
		writer.writeStringAttribute("id", id);
		writer.writeStringAttribute("for", kind);
		writer.writeStringAttribute(NodeGraphicsHandler.TYPE_ATTRIBUTE, type);
		writer.writeEndElement();
	}

	private static void startGraph(XmlWriter writer) {
		writer.writeStartElement("graph", GRAPHML);
		// Every graph element, nested ones included, is marked directed.
		writer.writeStringAttribute("edgedefault", "directed");
	}

	private static void startData(XmlWriter writer, String key) {
		writer.writeStartElement("data", GRAPHML);
		writer.writeStringAttribute("key", key);
	}

	private void writeNodes(Graph graph, List<Node2> nodes, Map<Node2, List<Node2>> children, WriteState ctx)
			throws WriteException {
		XmlWriter writer = ctx.getWriter();
		// Ids use the node's current index, so they run without gaps from n0 even after removals.
		for (Node2 n : nodes) {
			writer.writeStartElement("node", GRAPHML);
			writer.writeStringAttribute("id", "n" + n.index());
			ElementData ed = graph.getNodeGraphics(n);
			// Only the first serializer whose class matches writes; a node whose graphics match
			// none gets no data element.
			for (BaseSerializer s : serializers) {
				if (s.getElementClass().isInstance(ed)) {
					startData(writer, "d0");
					writer.writeStartElement(s.getElementName(), s.getNamespace());
					s.writeNode(ed, writer, ctx);
					s.writeNodeContents(ed, writer, ctx);
					writer.writeEndElement();
					writer.writeEndElement();
					break;
				}
			}
			// A non-empty child list goes inside the node element as an inner graph, before the
			// node is closed.
			if (!children.get(n).isEmpty()) {
				startGraph(writer);
				writeNodes(graph, children.get(n), children, ctx);
				writer.writeEndElement();
			}
			writer.writeEndElement();
		}
	}

	/**
	 * Writes the edge graphics: end points, bends, labels, then the port binding through the
	 * element writers.
	 */
	private void writeEdge(Graph graph, Edge e, WriteState ctx) throws WriteException {
		XmlWriter writer = ctx.getWriter();
		GraphObject go = graph.getEdgeGraphics(e);
		writer.writeStartElement("edge", GRAPHML);
		writer.writeStringAttribute("id", "e" + e.index());
		writer.writeStringAttribute("source", "n" + e.source().index());
		writer.writeStringAttribute("target", "n" + e.target().index());
		startData(writer, "d1");
		writer.writeStartElement("Edge", NS);
		writePoint(writer, "s", graph.getSourcePoint(e));
		writePoint(writer, "t", graph.getTargetPoint(e));
		for (Point2D p : graph.getBends(e)) {
			writer.writeStartElement("Point", NS);
			writePoint(writer, "", p);
			writer.writeEndElement();
		}
		// Labels are written after the end points and bends, in the order of their indices.
		for (int i = 0; i < go.labelCount(); i++) {
			EdgeLabelBase label = go.getLabel(i);
			BaseSerializer.writeLabel("EdgeLabel", label, label.getModel(), label.getModelParameter(), ctx);
		}
		// Runs after the labels, so any PortBinding the element writers emit is the last child of
		// Edge.
		ctx.serialize(go);
		// Closes Edge, then data, then edge.
		writer.writeEndElement();
		writer.writeEndElement();
		writer.writeEndElement();
	}

	private static void writePoint(XmlWriter writer, String prefix, Point2D p) {
		writer.writeAttribute(prefix + "x", p.getX());
		writer.writeAttribute(prefix + "y", p.getY());
	}
}
