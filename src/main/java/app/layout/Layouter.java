package app.layout;

/**
 * A layout or routing algorithm: it changes the geometry of the graph it is given.
 */
public interface Layouter {

	void doLayout(LayoutGraph graph);
}
