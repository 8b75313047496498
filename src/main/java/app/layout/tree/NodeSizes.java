package app.layout.tree;

/**
 * Where a narrower item sits within a wider one.
 */
public enum NodeSizes {
	LEFT(0.0), CENTER(0.5), RIGHT(1.0);

	private final double ratio;

	NodeSizes(double ratio) {
		this.ratio = ratio;
	}

	/**
	 * The offset of the narrower item, given the space left beside it.
	 */
	double shift(double space) {
		return ratio * space;
	}
}
