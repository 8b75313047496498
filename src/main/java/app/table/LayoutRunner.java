package app.table;

/**
 * Shows a laid-out graph: the view takes its new size and repaints unless updates hold it.
 */
public class LayoutRunner {

    public void apply(Graph2 view, Graph graph) {
        if (view != null) {
            view.revalidate();
        }
        graph.updateViews();
    }
}
