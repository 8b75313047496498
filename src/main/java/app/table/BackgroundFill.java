package app.table;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Fills with its colour, or without one with the background colour of its view.
 */
public class BackgroundFill implements GraphBackground {

    private Graph2 view;
    private Color color;

    public BackgroundFill(Graph2 view) {
        this.view = view;
    }

    public void setGraph(Graph2 view) {
        this.view = view;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public void paint(Graphics2D g, Rectangle area) {
        g.setColor(color != null ? color : view.getBackground());
        g.fill(area);
    }
}
