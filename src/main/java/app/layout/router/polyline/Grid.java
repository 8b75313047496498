package app.layout.router.polyline;

/**
 * The grid the routed segments lie on: lines at the origin plus multiples of the spacing.
 */
public class Grid {

	final double originX;
	final double originY;
	private final double spacing;

	public Grid(double originX, double originY, double spacing) {
		this.originX = originX;
		this.originY = originY;
		this.spacing = spacing;
	}

	public double getSpacing() {
		return spacing;
	}
}
