package app.table;

import app.layout.Layouter;

/**
 * Runs a layouter on a graph, synchronously, and has its runner show the result in the view.
 */
public class LayoutExecutor {

    public void run(Graph2 view, Graph graph) {
        Layouter layouter = getLayouter();
        if (layouter != null && isLayoutEnabled(view)) {
            createLayoutRunner().apply(view, doLayout(view, graph, layouter));
        }
    }

    protected Layouter getLayouter() {
        return null;
    }

    protected LayoutRunner createLayoutRunner() {
        return new LayoutRunner();
    }

    /**
     * Lays the graph out in place and returns it.
     */
    protected Graph doLayout(Graph2 view, Graph graph, Layouter layouter) {
        layouter.doLayout(graph);
        return graph;
    }

    protected boolean isLayoutEnabled(Graph2 view) {
        return true;
    }
}
