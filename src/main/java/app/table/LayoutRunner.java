package app.table;

/**
 * Shows a laid-out graph: its view, if any, takes the graph's new size.
 */
public class LayoutRunner {

    public void apply(Graph graph) {
        if (graph.getCurrentView() != null) {
            graph.getCurrentView().revalidate();
        }
    }
}
