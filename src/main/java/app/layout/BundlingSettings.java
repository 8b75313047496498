package app.layout;

/**
 * How edges are drawn by an edge bundling: bundled or not.
 */
public class BundlingSettings {

	private boolean bundled;

	public boolean isBundled() {
		return bundled;
	}

	public void setBundled(boolean bundled) {
		this.bundled = bundled;
	}
}
