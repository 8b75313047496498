package app.table;

import app.graph.Edge;
import app.graph.Node2;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Passes on the items that match state bits of {@link ItemCollector}.
 */
final class ItemSelectionIterator extends NodeIterator {

    /**
     * nodes tells a node iteration; items of both kinds are tested by their own bits.
     */
    ItemSelectionIterator(Graph graph, Iterator items, int state, boolean nodes) {
        super(select(graph, items, state));
    }

    private static ArrayList select(Graph graph, Iterator items, int state) {
        ArrayList<Object> list = new ArrayList<>();
        while (items.hasNext()) {
            Object o = items.next();
            if (o instanceof Node2 ? (state & (graph.isNodeSelected((Node2)o) ? 17 : 65)) != 0 : accepts(graph, (Edge)o, state)) {
                list.add(o);
            }
        }
        return list;
    }

    private static boolean accepts(Graph graph, Edge e, int state) {
        return (state & (graph.isEdgeSelected(e) ? 6 : 10)) != 0
            || (state & 32) != 0 && (graph.isNodeSelected(e.source()) || graph.isNodeSelected(e.target()));
    }
}
