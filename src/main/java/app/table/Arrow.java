package app.table;

import java.awt.Graphics2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;

public final class Arrow {

    public static final Arrow NONE = new Arrow("none");
    public static final Arrow STANDARD = new Arrow("standard");
    public static final Arrow DELTA = new Arrow("delta");

    private final String name;

    private Arrow(String name) {
        this.name = name;
    }

    /**
     * Paints the head with its tip at tip, pointing away from from: STANDARD filled, DELTA open.
     */
    void paint(Graphics2D g, Point2D tip, Point2D from) {
        double len = tip.distance(from);
        if (this == NONE || len == 0) {
            return;
        }
        double ux = (tip.getX() - from.getX()) / len * 10;
        double uy = (tip.getY() - from.getY()) / len * 10;
        Path2D.Double head = new Path2D.Double();
        head.moveTo(tip.getX(), tip.getY());
        head.lineTo(tip.getX() - ux - uy / 2, tip.getY() - uy + ux / 2);
        head.lineTo(tip.getX() - ux + uy / 2, tip.getY() - uy - ux / 2);
        head.closePath();
        if (this == STANDARD) {
            g.fill(head);
        }
        g.draw(head);
    }

    public String toString() {
        return name;
    }
}
