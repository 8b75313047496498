package app.table;

import app.layout.Layouter;

/**
 * Runs a layouter on a graph, synchronously, and has its runner show the result in the view.
 */
public abstract class LayoutExecutor {

    public void run(Graph2 view, Graph graph) {
        if (isLayoutEnabled(view)) {
            createLayoutRunner().apply(doLayout(view, graph, getLayouter()));
        }
    }

    protected abstract Layouter getLayouter();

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
