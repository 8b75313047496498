package app.io.format;

import static app.TestGraphs.connect;
import static app.TestGraphs.graph;
import static app.TestGraphs.node;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import app.graph.Cursor;
import app.graph.Edge;
import app.table.Graph;
import app.ui.table.OptionValues;

import java.awt.geom.Point2D;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FormatsTest {
	@TempDir
	Path dir;

	private Graph sample() {
		Graph g = graph(new double[]{10, 20, 30, 40}, new double[]{100, 0, 50, 30}, new double[]{0, 200, 30, 30});
		g.setLabelText(node(g, 0), "a \"b\" & c");
		g.setLabelText(node(g, 1), "n2");
		g.setLabelText(connect(g, 0, 1), "e1");
		Edge e = connect(g, 2, 0);
		g.setBends(e, List.of(new Point2D.Double(5, 150), new Point2D.Double(7.5, 90)));
		return g;
	}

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
		assertEquals("1 a \"b\" & c\n2 n2\n3\n#\n1 2 e1\n3 1\n", Files.readString(file));
		assertEquals(false, g.isModified());
		Graph read = run(new TgfInput(), file, graph(new double[]{0, 0, 1, 1}));
		assertEquals(3, read.nodeCount());
		assertEquals("a \"b\" & c", read.getLabelText(node(read, 0)));
		assertNull(read.getLabelText(node(read, 2)));
		Edge e = read.edges().edge();
		assertEquals(List.of(0, 1, "e1"), List.of(e.source().index(), e.target().index(), read.getLabelText(e)));
	}

	@Test
	void tgfIgnoresNodeLabelsOnWriteAndEdgeLabelsOnRead() throws Exception {
		Path file = dir.resolve("g.tgf");
		TgfOutput out = new TgfOutput();
		OptionValues.set(out.getOptions(), TgfOutput.IGNORE_NODE_LABELS_KEY, true);
		run(out, file, sample());
		assertEquals("1\n2\n3\n#\n1 2 e1\n3 1\n", Files.readString(file));
		Files.writeString(file, "1 x\n2 y\n#\n1 2 e\n");
		TgfInput in = new TgfInput();
		OptionValues.set(in.getOptions(), TgfInput.IGNORE_EDGE_LABELS_KEY, true);
		Graph read = run(in, file, new Graph());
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
			assertEquals(List.of(g.getX(node(g, i)), g.getY(node(g, i)), g.getWidth(node(g, i)), g.getHeight(node(g, i))),
					List.of(read.getX(node(read, i)), read.getY(node(read, i)), read.getWidth(node(read, i)), read.getHeight(node(read, i))));
		}
		Cursor c = read.edges();
		assertEquals("e1", read.getLabelText(c.edge()));
		c.next();
		assertEquals(List.of(2, 0), List.of(c.edge().source().index(), c.edge().target().index()));
		assertEquals(List.of(new Point2D.Double(5, 150), new Point2D.Double(7.5, 90)), read.getBends(c.edge()));
	}

	@Test
	void aMalformedFileLeavesTheGraphAsItWas() throws Exception {
		Graph g = sample();
		Path file = dir.resolve("bad.tgf");
		Files.writeString(file, "1 a\n#\n1 9 to nowhere\n");
		run(new TgfInput(), file, g);
		file = dir.resolve("bad.gml");
		for (String text : new String[]{"graph [ node [ id 1 ]", "graph [ node [ id 1 ] edge [ source 1 target 2 ] ]",
				"graph [ node [ id 1 graphics [ x one ] ] ]"}) {
			Files.writeString(file, text);
			run(new GmlInput(), file, g);
		}
		assertEquals(List.of(3, 2, "n2"), List.of(g.nodeCount(), g.edgeCount(), g.getLabelText(node(g, 1))));
	}
}
