package app.table;

import java.awt.Graphics2D;

/**
 * A way of painting items for a {@link GraphPainter}, with the collector that orders them: plainly,
 * in the node layer's order.
 */
class ItemPainter {

    final GraphPainter painter;

    ItemPainter(GraphPainter painter) {
        this.painter = painter;
    }

    ItemCollector getCollector() {
        return painter.getNodeLayout();
    }

    void paintEdge(Graphics2D g, GraphObject edge) {
        painter.paintEdge(g, edge);
    }

    void paintNode(Graphics2D g, ElementData node) {
        painter.paintNode(g, node);
    }
}
