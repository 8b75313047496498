package app.layout.tree;

/**
 * The distance between neighbouring subtrees and between levels.
 */
public class TreeSpacing {

	private double distance = 30.0;

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}
}
