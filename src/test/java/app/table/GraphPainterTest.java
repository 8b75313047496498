package app.table;

import static app.TestGraphs.connect;
import static app.TestGraphs.graph;
import static app.TestGraphs.node;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import app.graph.Edge;
import app.graph.Node2;
import app.table.hierarchy.HierarchyManager;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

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
        g.setClip(0, 0, 60, 150);
        painter.paint(g, graph);
        assertEquals(List.of(graph.getEdgeGraphics(down), graph.getNodeGraphics(node(graph, 0)), graph.getNodeGraphics(node(graph, 2))), painted);
        assertEquals(0xffcc00, image.getRGB(25, 25) & 0xffffff);
        assertEquals(0, image.getRGB(25, 70) & 0xffffff);
        assertEquals(0xffffff, image.getRGB(115, 25) & 0xffffff);

        painter.paintEmphasized(g, graph);
        assertEquals(ElementData.EMPHASIS.getRGB(), image.getRGB(10, 25));
    }

    @Test
    void viewEmphasizesTheSelectionOnly() {
        graph.setSelected(node(graph, 0), true);
        BufferedImage image = image();
        Graph2 view = new Graph2(graph);
        view.paintGraph(image.createGraphics());
        assertEquals(ElementData.EMPHASIS.getRGB(), image.getRGB(10, 25));
        assertNotEquals(ElementData.EMPHASIS.getRGB(), image.getRGB(100, 25));
        view.setSelectionEnabled(false);
        view.paintGraph(image.createGraphics());
        assertNotEquals(ElementData.EMPHASIS.getRGB(), image.getRGB(10, 25));
    }

    @Test
    void viewShowsWhatLiesAboveAndLeftOfTheOrigin() {
        graph.setLocation(node(graph, 0), -50, -40);
        Graph2 view = new Graph2(graph);
        view.setSize(view.getPreferredSize());
        BufferedImage image = image();
        view.paint(image.createGraphics());
        assertEquals(0xffcc00, image.getRGB(30, 30) & 0xffffff);
    }

    @Test
    void layersOrderItemsAndSelectionFilters() {
        Edge e = connect(graph, 0, 1);
        Node2 n0 = node(graph, 0), n1 = node(graph, 1), n2 = node(graph, 2);
        LayeredItemCollector collector = new LayeredItemCollector(new LayeringStrategy() {
            public int layerOf(Graph g, Node2 n) {
                return HierarchyManager.of(g) == null ? 12 - n.index() : 0;
            }

            public int layerOf(Graph g, Edge edge) {
                return HierarchyManager.of(g) == null ? 11 : 0;
            }
        });
        assertEquals(List.of(n2, n1, e, n0), list(collector.nodeIterator(graph, 3)));
        graph.setSelected(n1, true);
        assertEquals(List.of(n1), list(collector.nodeIterator(graph, 16)));
        assertEquals(List.of(e), list(collector.edgeIterator(graph, 32)));

        new HierarchyManager(graph).setParent(n0, n2);
        assertEquals(List.of(n1, n2, n0), list(collector.nodeIterator(graph, 1)));
    }

    private static List<Object> list(Iterator it) {
        List<Object> list = new ArrayList<>();
        it.forEachRemaining(list::add);
        return list;
    }

    @Test
    void managerAppliesKnownConfigurationsOnly() {
        Map map = NodeRealizerManager.getInstance().createMap();
        map.put(ConfigurationApplier.class, (ConfigurationApplier)r -> r.setFillColor(Color.red));
        NodeRealizerManager.getInstance().addConfiguration("red", map);
        GenericNodeRealizer realizer = (GenericNodeRealizer)graph.getNodeGraphics(node(graph, 0));
        assertEquals("DEFAULT", realizer.getConfiguration());
        realizer.setConfiguration("red");
        assertEquals(Color.red, realizer.getFillColor());
        assertThrows(IllegalArgumentException.class, () -> realizer.setConfiguration("blue"));
        assertEquals("red", realizer.getConfiguration());
    }
}
