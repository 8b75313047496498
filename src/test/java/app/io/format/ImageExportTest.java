/*
 * Writes a graph of two nodes and one edge through each image format, then reads the file back
 * with ImageIO to check its size, node fill and background pixels. Further cases cover custom
 * width and margin, transparent backgrounds, selection painting, a background that is not a plain
 * fill, JPEG quality and tiling. The constructor installs a view on the graph for the writers to
 * paint. Some tests change the shared graph or its view, but JUnit builds a new instance for each
 * test by default.
 */
package app.io.format;

import static app.TestGraphs.connect;
import static app.TestGraphs.graph;
import static app.TestGraphs.node;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.table.Graph;
import app.table.Graph2;
import app.ui.table.OptionValues;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageExportTest {
	@TempDir
	Path dir;

	/**
	 * The bounds run 0 to 130 by 0 to 80, so with the default margin of 15 and scale 1 each image
	 * is 160 by 110.
	 */
	private final Graph graph = graph(new double[]{0, 0, 30, 30}, new double[]{100, 50, 30, 30});

	ImageExportTest() {
		connect(graph, 0, 1);
		graph.setGraph2(new Graph2(graph));
	}

	private Path write(GraphFormat format, String name) throws Exception {
		Path file = dir.resolve(name);
		format.setUrl(file.toUri().toURL());
		format.start(graph);
		return file;
	}

	private BufferedImage export(GraphFormat format, String name) throws Exception {
		return ImageIO.read(write(format, name).toFile());
	}

	/**
	 * Compares the blue, green and red bytes within 40 each, so lossy and palette formats may
	 * differ slightly; alpha is not compared.
	 */
	private static void assertColor(int expected, int rgb) {
		for (int shift = 0; shift < 24; shift += 8) {
			assertEquals(expected >> shift & 0xff, rgb >> shift & 0xff, 40);
		}
	}

	@Test
	void eachFormatWritesAnImageOfTheGraph() throws Exception {
		GraphFormat[] formats = {new PngImageIOOutput(), new JpgImageIOOutput(), new BmpImageIOOutput(),
				new GifImageIOOutput(), new JpgOutput(), new GifPainterOutput()};
		for (GraphFormat format : formats) {
			// The extension comes from the first three letters of the class name, so
			// PngImageIOOutput writes g.png and GifPainterOutput writes g.gif.
			BufferedImage image = export(format, "g." + format.getClass().getSimpleName().substring(0, 3).toLowerCase());
			assertEquals(List.of(160, 110), List.of(image.getWidth(), image.getHeight()), format.getName());
			// (30, 30) is node 0's centre, 15 plus the margin of 15, and (130, 80) is node 1's
			// centre; (80, 30) and (3, 106) show only background.
			assertColor(0xffcc00, image.getRGB(30, 30));
			assertColor(0xffcc00, image.getRGB(130, 80));
			assertColor(0xffffff, image.getRGB(80, 30));
			assertColor(0xffffff, image.getRGB(3, 106));
		}
	}

	@Test
	void customWidthAndMarginSizeTheImage() throws Exception {
		PngImageIOOutput png = new PngImageIOOutput();
		OptionValues.set(png.getOptions(), GraphFormat.SIZE_KEY, "USE_CUSTOM_WIDTH");
		OptionValues.set(png.getOptions(), GraphFormat.CUSTOM_WIDTH_KEY, 260);
		OptionValues.set(png.getOptions(), GraphFormat.MARGIN_KEY, 5);
		BufferedImage image = export(png, "g.png");
		// 260 is the width of 130 scaled by 2, plus 5 on each side, giving 270; the height is 80
		// times 2 plus 10, giving 170.
		assertEquals(List.of(270, 170), List.of(image.getWidth(), image.getHeight()));
		// Node 0's centre moves to 5 plus 15 times 2, which is 35.
		assertColor(0xffcc00, image.getRGB(35, 35));
	}

	@Test
	void transparencyKeepsTheBackgroundClearAndSelectionIsEmphasizedOnlyWhenAsked() throws Exception {
		graph.setSelected(node(graph, 0), true);
		PngImageIOOutput png = new PngImageIOOutput();
		OptionValues.set(png.getOptions(), "TRANSPARENT_BACKGROUND", true);
		BufferedImage image = export(png, "g.png");
		// Alpha is 0 where only the background is painted.
		assertEquals(0, image.getRGB(80, 30) >>> 24);
		assertEquals(0xffffcc00, image.getRGB(30, 30));
		// (15, 30) is on node 0's left border, which takes the selection colour only when
		// selection painting is on.
		assertNotEquals(0xff3366cc, image.getRGB(15, 30));
		OptionValues.set(png.getOptions(), PaintingFormat.SELECTION_PAINTING_KEY, true);
		assertEquals(0xff3366cc, export(png, "g.png").getRGB(15, 30));
		for (GraphFormat gif : new GraphFormat[]{new GifImageIOOutput(), new GifPainterOutput()}) {
			OptionValues.set(gif.getOptions(), "TRANSPARENT_BACKGROUND", true);
			image = export(gif, "g.gif");
			assertEquals(0, image.getRGB(80, 30) >>> 24);
			// the edge line from (30, 30) to (130, 80) stays opaque
			for (int x = 50; x < 110; x++) {
				// The line rises 50 over 100, so y is 30 plus half of x minus 30; checking y-1 to
				// y+1 tolerates rounding.
				int y = 30 + (x - 30) / 2;
				assertEquals(0xff, (image.getRGB(x, y - 1) | image.getRGB(x, y) | image.getRGB(x, y + 1)) >>> 24, gif.getName() + " " + x);
			}
		}
	}

	@Test
	void aGifPainterKeepsABackgroundOtherThanAFill() throws Exception {
		// A background that paints its own red fill instead of being a plain fill colour.
		graph.getCurrentView().setGraphBackground((g, area) -> {
			g.setColor(Color.red);
			g.fill(area);
		});
		assertEquals(0xffff0000, export(new GifPainterOutput(), "g.gif").getRGB(80, 30));
	}

	@Test
	void jpgQualityChangesTheFile() throws Exception {
		JpgOutput jpg = new JpgOutput();
		Path best = write(jpg, "best.jpg");
		OptionValues.set(jpg.getOptions(), "QUALITY", 5);
		// A lower quality than the default must give a smaller file.
		assertTrue(Files.size(write(jpg, "worst.jpg")) < Files.size(best));
	}

	@Test
	void tilingWritesTheTilesAndTheirTable() throws Exception {
		GifPainterOutput gif = new GifPainterOutput();
		OptionValues.set(gif.getOptions(), GraphFormat.TILING_ACTIVE_KEY, true);
		OptionValues.set(gif.getOptions(), GraphFormat.GENERATE_HTML_TABLE_KEY, true);
		write(gif, "g.gif");
		BufferedImage last = ImageIO.read(dir.resolve("g_1_1.gif").toFile());
		// The 160 by 110 picture is split into two rows and two columns, so tile g_1_1 is 80 by
		// 55.
		assertEquals(List.of(80, 55), List.of(last.getWidth(), last.getHeight()));
		// (50, 25) in the last tile is (130, 80) in the whole picture, which is node 1's centre.
		assertColor(0xffcc00, last.getRGB(50, 25));
		String html = Files.readString(dir.resolve("g.html"));
		for (String tile : new String[]{"g_0_0.gif", "g_0_1.gif", "g_1_0.gif", "g_1_1.gif"}) {
			// Tile names put the row and then the column before the extension, and the HTML refers
			// to each tile by its file name only.
			assertTrue(Files.exists(dir.resolve(tile)) && html.contains("<img src=\"" + tile + "\">"), tile);
		}
	}
}
