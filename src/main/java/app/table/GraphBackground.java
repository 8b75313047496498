/*
 * One call that paints a background over the given area, before the graph is drawn.
 */
package app.table;

import java.awt.Graphics2D;
import java.awt.Rectangle;

public interface GraphBackground {

    void paint(Graphics2D g, Rectangle area);
}
