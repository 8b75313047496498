package app.table;

/**
 * A place where edges meet a node, as an offset from the node's centre.
 */
public class Port {

    ElementData owner;
    private final double x;
    private final double y;

    public Port(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public ElementData getOwner() {
        return owner;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public void attachAsSource(GraphObject edge) {
        edge.sourcePort = this;
        edge.sourceOffset.setLocation(x, y);
    }

    public void attachAsTarget(GraphObject edge) {
        edge.targetPort = this;
        edge.targetOffset.setLocation(x, y);
    }
}
