/*
 * Checks that the painter draws only the edges and nodes that meet the clip, edges before nodes,
 * with the expected colours and emphasis. It also checks that the Graph2 view emphasises only
 * selected nodes and shifts its drawing so nodes at negative coordinates still show. Each test
 * paints onto a fresh 150 by 150 white image from image() and reads single pixels back.
 */
package app.table;

import static app.TestGraphs.connect;
import static app.TestGraphs.graph;
import static app.TestGraphs.node;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import app.graph.Edge;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class GraphPainterTest {

    private final Graph graph = graph(new double[] {10, 10, 30, 30}, new double[] {100, 10, 30, 30}, new double[] {10, 100, 30, 30});

    private static BufferedImage image() {
        BufferedImage image = new BufferedImage(150, 150, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 150, 150);
        return image;
    }

    @Test
    void paintsWhatMeetsTheClip() {
        Edge down = connect(graph, 0, 2);
        // Node 3 at (100, 100) and edge 1->3 lie wholly right of the clip set below, like node 1.
        graph.setLocation(graph.createNode(), 100, 100);
        connect(graph, 1, 3);
        List<Object> painted = new ArrayList<>();
        GraphPainter painter = new GraphPainter() {
            protected void paintNode(Graphics2D g, ElementData el) {
                painted.add(el);
                super.paintNode(g, el);
            }

            protected void paintEdge(Graphics2D g, GraphObject edge) {
                painted.add(edge);
                super.paintEdge(g, edge);
            }
        };
        BufferedImage image = image();
        Graphics2D g = image.createGraphics();
        // The clip spans x 0 to 60, which node 0, node 2 and the edge between them meet.
        g.setClip(0, 0, 60, 150);
        painter.paint(g, graph);
        // Edges are painted before nodes, and the overrides record only elements actually painted,
        // so node 1, node 3 and edge 1->3 are missing.
        assertEquals(List.of(graph.getEdgeGraphics(down), graph.getNodeGraphics(node(graph, 0)), graph.getNodeGraphics(node(graph, 2))), painted);
        // Masking with 0xffffff drops the alpha byte; (25, 25) lies inside node 0's fill.
        assertEquals(0xffcc00, image.getRGB(25, 25) & 0xffffff);
        // (25, 70) lies between node 0 (y 10 to 40) and node 2 (y 100 to 130), on the edge running
        // down between them, which is drawn black.
        assertEquals(0, image.getRGB(25, 70) & 0xffffff);
        // (115, 25) is inside node 1 but outside the clip, so it stays white.
        assertEquals(0xffffff, image.getRGB(115, 25) & 0xffffff);

        painter.paintEmphasized(g, graph);
        // (10, 25) lies on node 0's left border; the unmasked comparison expects the full emphasis
        // colour.
        assertEquals(ElementData.EMPHASIS.getRGB(), image.getRGB(10, 25));
    }

    @Test
    void viewEmphasizesTheSelectionOnly() {
        graph.setSelected(node(graph, 0), true);
        BufferedImage image = image();
        Graph2 view = new Graph2(graph);
        view.paintGraph(image.createGraphics());
        // Node 0 is selected and drawn emphasised; node 1, unselected, is not.
        assertEquals(ElementData.EMPHASIS.getRGB(), image.getRGB(10, 25));
        assertNotEquals(ElementData.EMPHASIS.getRGB(), image.getRGB(100, 25));
        view.setSelectionEnabled(false);
        view.paintGraph(image.createGraphics());
        assertNotEquals(ElementData.EMPHASIS.getRGB(), image.getRGB(10, 25));
    }

    @Test
    void viewShowsWhatLiesAboveAndLeftOfTheOrigin() {
        // Node 0 now covers x -50 to -20 and y -40 to -10. The view's preferred size and painting
        // bring it into the image, where pixel (30, 30) shows its fill.
        graph.setLocation(node(graph, 0), -50, -40);
        Graph2 view = new Graph2(graph);
        view.setSize(view.getPreferredSize());
        BufferedImage image = image();
        view.paint(image.createGraphics());
        assertEquals(0xffcc00, image.getRGB(30, 30) & 0xffffff);
    }
}
