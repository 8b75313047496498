/*
 * Writes graphs with the TGF, GML and GraphML output formats and reads them back with the matching
 * input formats. It then compares counts, labels, boxes, bends, hierarchy, ports, realizer data
 * and label models. Other cases cover the TGF ignore-label options, malformed TGF, GML and GraphML
 * files that must leave the target graph as it was, and plain GraphML without layout. Each format
 * runs through run(), which points it at a file url and starts it on the given graph, so input
 * formats fill the graph passed in.
 */
package app.io.format;

import static app.TestGraphs.connect;
import static app.TestGraphs.graph;
import static app.TestGraphs.node;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import a.h.b.d.ParseException;
import a.labels.RotatedSliderEdgeLabelModel;
import a.labels.SliderParameter;
import app.graph.Cursor;
import app.graph.Edge;
import app.routing.StatusEvent;
import app.table.EdgeLabelBase;
import app.table.GenericNodeRealizer;
import app.table.Graph;
import app.table.GraphObject;
import app.table.NodeRealizerManager;
import app.table.Port;
import app.table.hierarchy.HierarchyManager;
import app.ui.table.OptionValues;
import app.writer.GraphMLWriter;

import java.awt.geom.Point2D;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FormatsTest {
	@TempDir
	Path dir;

	/**
	 * Three nodes with boxes, a label with quotes and an ampersand to test escaping, a labelled
	 * edge from 0 to 1 and an unlabelled edge from 2 to 0 with two bends; node 2 has no label.
	 */
	private Graph sample() {
		Graph g = graph(new double[]{10, 20, 30, 40}, new double[]{100, 0, 50, 30}, new double[]{0, 200, 30, 30});
		g.setLabelText(node(g, 0), "a \"b\" & c");
		g.setLabelText(node(g, 1), "n2");
		g.setLabelText(connect(g, 0, 1), "e1");
		Edge e = connect(g, 2, 0);
		g.setBends(e, List.of(new Point2D.Double(5, 150), new Point2D.Double(7.5, 90)));
		return g;
	}

	/**
	 * Returns the graph it was given, so for an input format the result is the graph that was read
	 * into.
	 */
	private Graph run(GraphFormat format, Path file, Graph g) throws Exception {
		format.setUrl(file.toUri().toURL());
		format.start(g);
		return g;
	}

	@Test
	void tgfWritesNodesThenEdgesAndReadsThemBack() throws Exception {
		Path file = dir.resolve("g.tgf");
		Graph g = sample();
		run(new TgfOutput(), file, g);
		// Nodes are index plus one, an unlabelled node is its bare id, # separates the edge lines,
		// and labels are written raw with their quotes and ampersand.
		assertEquals("1 a \"b\" & c\n2 n2\n3\n#\n1 2 e1\n3 1\n", Files.readString(file));
		// After the write the graph still reports itself unmodified.
		assertEquals(false, g.isModified());
		// The target starts with one node, and reading replaces it with the three from the file.
		Graph read = run(new TgfInput(), file, graph(new double[]{0, 0, 1, 1}));
		assertEquals(3, read.nodeCount());
		assertEquals("a \"b\" & c", read.getLabelText(node(read, 0)));
		// Node 3 was written with no label, so it reads back with none.
		assertNull(read.getLabelText(node(read, 2)));
		Edge e = read.edges().edge();
		// Ids 1 and 2 read back as node indices 0 and 1.
		assertEquals(List.of(0, 1, "e1"), List.of(e.source().index(), e.target().index(), read.getLabelText(e)));
	}

	@Test
	void tgfIgnoresNodeLabelsOnWriteAndEdgeLabelsOnRead() throws Exception {
		Path file = dir.resolve("g.tgf");
		TgfOutput out = new TgfOutput();
		// Only node labels are dropped on write, so the edge label e1 still appears.
		OptionValues.set(out.getOptions(), TgfOutput.IGNORE_NODE_LABELS_KEY, true);
		run(out, file, sample());
		assertEquals("1\n2\n3\n#\n1 2 e1\n3 1\n", Files.readString(file));
		Files.writeString(file, "1 x\n2 y\n#\n1 2 e\n");
		TgfInput in = new TgfInput();
		OptionValues.set(in.getOptions(), TgfInput.IGNORE_EDGE_LABELS_KEY, true);
		Graph read = run(in, file, new Graph());
		// Node labels are still read, while the edge label e is dropped.
		assertEquals("y", read.getLabelText(node(read, 1)));
		assertNull(read.getLabelText(read.edges().edge()));
	}

	@Test
	void gmlKeepsLabelsBoxesAndBends() throws Exception {
		Path file = dir.resolve("g.gml");
		Graph g = sample();
		run(new GmlOutput(), file, g);
		Graph read = run(new GmlInput(), file, new Graph());
		assertEquals(List.of(3, 2), List.of(read.nodeCount(), read.edgeCount()));
		for (int i = 0; i < 3; i++) {
			assertEquals(g.getLabelText(node(g, i)), read.getLabelText(node(read, i)));
			// Each node's x, y, width and height must survive the GML round trip exactly.
			assertEquals(List.of(g.getX(node(g, i)), g.getY(node(g, i)), g.getWidth(node(g, i)), g.getHeight(node(g, i))),
					List.of(read.getX(node(read, i)), read.getY(node(read, i)), read.getWidth(node(read, i)), read.getHeight(node(read, i))));
		}
		Cursor c = read.edges();
		assertEquals("e1", read.getLabelText(c.edge()));
		c.next();
		assertEquals(List.of(2, 0), List.of(c.edge().source().index(), c.edge().target().index()));
		// The order of the bends is kept, and so is the fractional 7.5.
		assertEquals(List.of(new Point2D.Double(5, 150), new Point2D.Double(7.5, 90)), read.getBends(c.edge()));
	}

	@Test
	void aMalformedFileLeavesTheGraphAsItWas() throws Exception {
		Graph g = sample();
		Path file = dir.resolve("bad.tgf");
		// The edge names node 9, which no line defines.
		Files.writeString(file, "1 a\n#\n1 9 to nowhere\n");
		TgfInput tgf = new TgfInput();
		List<Short> types = new ArrayList<>();
		// Records the type of each status event that the format fires.
		tgf.addStatusListener(e -> types.add(e.getType()));
		run(tgf, file, g);
		// The failed read reports a start and then an error, and start() returns without throwing.
		assertEquals(List.of(StatusEvent.TYPE_START, StatusEvent.TYPE_ERROR), types);
		file = dir.resolve("bad.gml");
		// An unclosed list, an edge to an undefined node, and a coordinate that is not a number.
		for (String text : new String[]{"graph [ node [ id 1 ]", "graph [ node [ id 1 ] edge [ source 1 target 2 ] ]",
				"graph [ node [ id 1 graphics [ x one ] ] ]"}) {
			Files.writeString(file, text);
			run(new GmlInput(), file, g);
		}
		// After all four failed reads the sample is intact: three nodes, two edges, and node 1
		// still labelled n2.
		assertEquals(List.of(3, 2, "n2"), List.of(g.nodeCount(), g.edgeCount(), g.getLabelText(node(g, 1))));
	}

	@Test
	void graphmlReadsBackEqual() throws Exception {
		// Registers the box configuration so that the realizer can be set to it and the reader can
		// find it.
		NodeRealizerManager.getInstance().addConfiguration("box", NodeRealizerManager.getInstance().createMap());
		Graph g = graph(new double[]{0, 0, 200, 200}, new double[]{10, 20, 30, 40}, new double[]{300, 0, 30, 30});
		// Node 1 becomes a child of node 0, so the hierarchy has to be written and read.
		new HierarchyManager(g).setParent(node(g, 1), node(g, 0));
		GenericNodeRealizer r = (GenericNodeRealizer) g.getNodeGraphics(node(g, 1));
		r.setConfiguration("box");
		r.setUserData(List.of("u", 1));
		r.setStyleProperty("s", "text");
		// A negative byte and an int beyond the short range check that property types survive, not
		// just their values.
		r.setStyleProperty("b", (byte) -3);
		r.setStyleProperty("i", 70000);
		// A null fill colour also has to round-trip.
		r.setFillColor(null);
		g.setLabelText(node(g, 1), "inner");
		// The port sits at offset (5, -5) on node 1 and is attached below as the source of the
		// edge from 1 to 2.
		Port port = new Port(5, -5);
		r.addPort(port);
		Edge e = connect(g, 1, 2);
		g.setBends(e, List.of(new Point2D.Double(100, 300)));
		port.attachAsSource(g.getEdgeGraphics(e));
		EdgeLabelBase label = new EdgeLabelBase("slider");
		label.setModel(new RotatedSliderEdgeLabelModel((byte) 2, 0.5, 4, true, false, true), new SliderParameter(0.25, 1, true));
		g.getEdgeGraphics(e).addLabel(label);
		connect(g, 0, 2);

		Path file = dir.resolve("g.graphml");
		Path again = dir.resolve("again.graphml");
		run(new GraphMLOutput(), file, g);
		Graph read = run(new GraphMLInput(), file, new Graph());
		run(new GraphMLOutput(), again, read);
		// Writing the read graph again must give identical text, so anything lost or changed while
		// reading shows as a difference.
		assertEquals(Files.readString(file), Files.readString(again));

		GenericNodeRealizer r2 = (GenericNodeRealizer) read.getNodeGraphics(node(read, 1));
		assertEquals(List.of("box", r.getUserData(), r.getStyleProperties()),
				List.of(r2.getConfiguration(), r2.getUserData(), r2.getStyleProperties()));
		// assertSame: the parent must be node 0 of the read graph itself.
		assertSame(node(read, 0), HierarchyManager.of(read).getParent(node(read, 1)));
		Edge e2 = read.edges().edge();
		GraphObject go = read.getEdgeGraphics(e2);
		// The source port must be the very port object that the realizer holds, not an equal copy.
		assertSame(r2.getPort(0), go.getSourcePort());
		assertEquals(List.of(new Point2D.Double(100, 300)), read.getBends(e2));
		RotatedSliderEdgeLabelModel model = (RotatedSliderEdgeLabelModel) go.getLabel(0).getModel();
		SliderParameter p = (SliderParameter) go.getLabel(0).getModelParameter();
		assertEquals(List.of("slider", 2, 4.0, true, false, true, 0.25, 1, true),
				List.of(go.getLabel(0).getText(), (int) model.getMode(), model.getDistance(), model.isDistanceRelativeToEdge(),
						model.isAutoRotationEnabled(), model.isAutoFlippingEnabled(), p.getRatio(), p.getSegment(), p.isInvertingSign()));
	}

	@Test
	void unknownConfigurationFailsAndLeavesTheGraph() throws Exception {
		Path file = dir.resolve("bad.graphml");
		// Writes a one-node file, then renames its DEFAULT configuration to an unknown one.
		run(new GraphMLOutput(), file, graph(new double[]{0, 0, 1, 1}));
		Files.writeString(file, Files.readString(file).replace("configuration=\"DEFAULT\"", "configuration=\"nope\""));
		Graph g = graph(new double[]{0, 0, 1, 1}, new double[]{5, 5, 1, 1});
		// GraphMLWriter.loadUrl throws an IOException whose cause is the ParseException naming the
		// configuration.
		IOException e = assertThrows(IOException.class, () -> new GraphMLWriter().loadUrl(g, file.toUri().toURL()));
		assertInstanceOf(ParseException.class, e.getCause());
		assertEquals("Unknown configuration nope", e.getCause().getMessage());
		// Through GraphMLInput the same file fails without throwing, and the two-node graph
		// remains.
		assertEquals(2, run(new GraphMLInput(), file, g).nodeCount());
	}

	@Test
	void plainGraphMLOpens() throws Exception {
		Path file = dir.resolve("plain.graphml");
		// Standard GraphML with a name key, no layout data, and an edge listed before its nodes.
		Files.writeString(file, "<?xml version='1.0'?><graphml xmlns='http://graphml.graphdrawing.org/xmlns'>"
				+ "<key id='k' for='node' attr.name='name' attr.type='string'/><graph edgedefault='undirected'>"
				+ "<edge source='b' target='a'/><node id='a'><data key='k'>A</data></node><node id='b'/><edge source='a' target='b'/>"
				+ "</graph></graphml>");
		Graph read = run(new GraphMLInput(), file, new Graph());
		assertEquals(List.of(2, 2), List.of(read.nodeCount(), read.edgeCount()));
		Edge e = read.edges().edge();
		// Edges keep document order, so the first edge is b to a, which is node 1 to node 0, with
		// nodes indexed in the order they appear.
		assertEquals(List.of(1, 0), List.of(e.source().index(), e.target().index()));
		// Without positions in the file, the reader places the two nodes 100 apart on x.
		assertEquals(100, read.getX(node(read, 1)) - read.getX(node(read, 0)));
	}
}
