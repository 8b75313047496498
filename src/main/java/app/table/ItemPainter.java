package app.table;

import java.awt.Graphics2D;

/**
 * A way of painting items for a {@link GraphPainter}, with the collector that orders them.
 */
abstract class ItemPainter {

    final GraphPainter painter;

    ItemPainter(GraphPainter painter) {
        this.painter = painter;
    }

    abstract ItemCollector getCollector();

    abstract void paintEdge(Graphics2D g, GraphObject edge);

    abstract void paintNode(Graphics2D g, ElementData node);
}
