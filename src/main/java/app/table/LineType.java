package app.table;

import java.awt.BasicStroke;

public final class LineType {

    public static final LineType LINE_1 = new LineType("line", new BasicStroke(1));
    public static final LineType LINE_2 = new LineType("line", new BasicStroke(2));
    public static final LineType DASHED_1 = new LineType("dashed", new BasicStroke(1, BasicStroke.CAP_BUTT,
            BasicStroke.JOIN_MITER, 10, new float[] {6, 4}, 0));
    public static final LineType DOTTED_1 = new LineType("dotted", new BasicStroke(1, BasicStroke.CAP_BUTT,
            BasicStroke.JOIN_MITER, 10, new float[] {1, 3}, 0));

    private final String name;
    private final BasicStroke stroke;

    private LineType(String name, BasicStroke stroke) {
        this.name = name;
        this.stroke = stroke;
    }

    public BasicStroke getStroke() {
        return stroke;
    }

    public String toString() {
        return name + " " + stroke.getLineWidth();
    }
}
