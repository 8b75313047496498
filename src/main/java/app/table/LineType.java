/*
 * A line style that wraps a BasicStroke; because the constructor is private, LINE_1, a solid
 * stroke one unit wide, is the only instance.
 */
package app.table;

import java.awt.BasicStroke;

public final class LineType {

    public static final LineType LINE_1 = new LineType(new BasicStroke(1));

    private final BasicStroke stroke;

    private LineType(BasicStroke stroke) {
        this.stroke = stroke;
    }

    public BasicStroke getStroke() {
        return stroke;
    }
}
