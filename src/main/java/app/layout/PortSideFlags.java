package app.layout;

/**
 * The side of its node where an edge end must lie (0 any, or one of N, S, E, W), and whether
 * the place is fixed.
 */
public final class PortSideFlags {

	public static final byte ANY = 0;
	public static final byte NORTH = 1;
	public static final byte SOUTH = 2;
	public static final byte EAST = 4;
	public static final byte WEST = 8;

	private final byte side;
	private final boolean fixed;

	private PortSideFlags(byte side, boolean fixed) {
		this.side = side;
		this.fixed = fixed;
	}

	public static PortSideFlags of(byte side, boolean fixed) {
		return new PortSideFlags(side, fixed);
	}

	public byte getSide() {
		return side;
	}

	public boolean equals(Object o) {
		return o instanceof PortSideFlags && ((PortSideFlags) o).side == side && ((PortSideFlags) o).fixed == fixed;
	}

	public int hashCode() {
		return fixed ? side + 16 : side;
	}
}
