package app.keys;

/**
 * Where an edge meets a node: the offset of its end from the node's centre.
 */
public final class EdgeKey {

	public static final EdgeKey NONE = new EdgeKey(0, 0);

	private final double x;
	private final double y;

	public EdgeKey(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public boolean equals(Object o) {
		return o instanceof EdgeKey && ((EdgeKey) o).x == x && ((EdgeKey) o).y == y;
	}

	public int hashCode() {
		return Double.hashCode(x) * 31 + Double.hashCode(y);
	}

	public String toString() {
		return "(" + x + "," + y + ")";
	}
}
