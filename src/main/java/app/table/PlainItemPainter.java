package app.table;

import java.awt.Graphics2D;

final class PlainItemPainter extends ItemPainter {

    PlainItemPainter(GraphPainter painter) {
        super(painter);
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
