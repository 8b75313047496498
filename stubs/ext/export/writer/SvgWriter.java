// Stands in for the outside SVG writer ext.export.writer.SvgWriter: paints the graph's canvas onto
// an SVG Graphics2D and writes the document to the file.
package ext.export.writer;

import app.table.Graph;
import app.table.Graph2;
import app.writer.PaintingWriter;

import java.awt.Dimension;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.batik.svggen.SVGGraphics2D;

public class SvgWriter extends PaintingWriter {

	public void loadPath(Graph graph, String path) throws IOException {
		Graph2 canvas = graph.getCurrentView();
		SVGGraphics2D g;
		try {
			g = new SVGGraphics2D(DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument());
		} catch (ParserConfigurationException e) {
			throw new IOException(e);
		}
		g.setSVGCanvasSize(new Dimension(canvas.getWidth(), canvas.getHeight()));
		paint(canvas, g);
		try (Writer out = new OutputStreamWriter(open(path), StandardCharsets.UTF_8)) {
			g.stream(out, false);
		}
	}

	protected OutputStream open(String path) throws IOException {
		return new FileOutputStream(path);
	}
}
