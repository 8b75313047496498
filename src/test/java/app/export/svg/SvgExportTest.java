/*
 * Exports a two-node graph as SVG and as gzipped SVGZ, parses each result, and reduces it to the
 * root's width plus one entry for each element with a clip-path: its tag and fill, or its text for
 * a text element. The test checks that the scaling factor widens the root and that the view's
 * background colour is written. It also checks that both formats emit the same node, edge and
 * label items in the same order.
 */
package app.export.svg;

import static app.TestGraphs.connect;
import static app.TestGraphs.graph;
import static app.TestGraphs.node;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.io.format.GraphFormat;
import app.table.BackgroundFill;
import app.table.Graph;
import app.table.Graph2;
import app.ui.table.OptionValues;

import java.awt.Color;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class SvgExportTest {
	@TempDir
	Path dir;

	private final Graph graph = graph(new double[]{0, 0, 30, 30}, new double[]{100, 50, 30, 30});

	private List<String> export(GraphFormat format, String name) throws Exception {
		Path file = dir.resolve(name);
		format.setUrl(file.toUri().toURL());
		format.start(graph);
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Keeps the parser from loading an external DTD.
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		List<String> items = new ArrayList<>();
		// The name's last letter selects gzip decoding, so g.svgz is unpacked and g.svg is read
		// directly.
		try (InputStream in = name.endsWith("z") ? new GZIPInputStream(Files.newInputStream(file)) : Files.newInputStream(file)) {
			Element svg = factory.newDocumentBuilder().parse(in).getDocumentElement();
			items.add(svg.getTagName() + " " + svg.getAttribute("width"));
			NodeList all = svg.getElementsByTagName("*");
			for (int i = 0; i < all.getLength(); i++) {
				Element e = (Element) all.item(i);
				if (e.hasAttribute("clip-path")) {
					items.add(e.getTagName() + " " + (e.getTagName().equals("text") ? e.getTextContent() : e.getAttribute("fill")));
				}
			}
		}
		return items;
	}

	@Test
	void svgAndSvgzHoldEachNodeEdgeAndLabel() throws Exception {
		graph.setLabelText(node(graph, 0), "n1");
		graph.setLabelText(connect(graph, 0, 1), "e1");
		Graph2 view = new Graph2(graph);
		((BackgroundFill) view.getGraphBackground()).setColor(new Color(18, 52, 86));
		graph.setGraph2(view);
		SvgExporter svg = new SvgExporter();
		OptionValues.set(svg.getOptions(), "SCALING_FACTOR", 2.0);
		// Each node gives a filled rect and an unfilled outline rect, with node 0's label n1 after
		// node 0, then the edge path and its label.
		List<String> nodes = List.of("rect rgb(255,204,0)", "rect none", "text n1", "rect rgb(255,204,0)", "rect none", "path none", "text e1");
		List<String> items = export(svg, "g.svg");
		// 290 is the graph's width of 130 scaled by 2, which gives 260, plus the default margin of
		// 15 on both sides.
		assertEquals("svg 290", items.get(0));
		// The first clipped item is the background rect with an empty fill attribute, while the
		// colour 18,52,86 appears elsewhere in the file.
		assertTrue(items.get(1).equals("rect ") && Files.readString(dir.resolve("g.svg")).contains("fill=\"rgb(18,52,86)\""));
		assertEquals(nodes, items.subList(2, items.size()));
		items = export(new SvgzExporter(), "g.svgz");
		assertEquals(nodes, items.subList(2, items.size()));
		// The new exporter keeps the scale of 1: 130 plus 30 of margin gives 160.
		assertEquals("svg 160", items.get(0));
	}
}
