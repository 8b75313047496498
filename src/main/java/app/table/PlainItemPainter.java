/*
 * An ItemPainter that adds nothing, so it paints and orders items exactly as ItemPainter does.
 */
package app.table;

final class PlainItemPainter extends ItemPainter {

    PlainItemPainter(GraphPainter painter) {
        super(painter);
    }
}
