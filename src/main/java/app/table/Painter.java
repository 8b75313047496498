/*
 * Paints a whole graph onto a Graphics2D, in a plain and an emphasized form.
 */
package app.table;

import java.awt.Graphics2D;

public interface Painter {

    void paint(Graphics2D g, Graph graph);

    void paintEmphasized(Graphics2D g, Graph graph);
}
