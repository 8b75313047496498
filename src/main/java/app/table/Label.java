package app.table;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A text shown with a node or an edge, centred on a point its owner gives.
 */
public abstract class Label {

    private static final Font FONT = new Font("Dialog", Font.PLAIN, 12);
    private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

    private String text;
    private Rectangle2D size;

    protected Label(String text) {
        setText(text);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        measure();
    }

    void measure() {
        size = FONT.getStringBounds(text, FRC);
    }

    public boolean isVisible() {
        return true;
    }

    /**
     * The centre in graph coordinates, or null while the owner is not in a graph.
     */
    abstract Point2D center();

    public Rectangle2D getBox() {
        Point2D c = center();
        return c == null ? null : new Rectangle2D.Double(c.getX() - size.getWidth() / 2,
                c.getY() - size.getHeight() / 2, size.getWidth(), size.getHeight());
    }

    void paint(Graphics2D g) {
        Rectangle2D box = getBox();
        if (box != null) {
            g.setFont(FONT);
            g.setColor(Color.black);
            g.drawString(text, (float)box.getX(), (float)(box.getY() - size.getY()));
        }
    }
}
