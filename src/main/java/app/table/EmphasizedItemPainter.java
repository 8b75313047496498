/*
 * An ItemPainter that takes its items from the painter's edge-layout collector and draws edges and
 * nodes through the painter's emphasis methods.
 */
package app.table;

import java.awt.Graphics2D;

final class EmphasizedItemPainter extends ItemPainter {

    EmphasizedItemPainter(GraphPainter painter) {
        super(painter);
    }

    ItemCollector getCollector() {
        return painter.getEdgeLayout();
    }

    void paintEdge(Graphics2D g, GraphObject edge) {
        painter.paintEdgeEmphasis(g, edge);
    }

    void paintNode(Graphics2D g, ElementData node) {
        painter.paintNodeEmphasis(g, node);
    }
}
