package app.state;

/**
 * Leftover counter; it stays 0.
 */
public final class GlobalState {

	public static int counter;

	private GlobalState() {
	}
}
