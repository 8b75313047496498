/*
 * Builds an iterator of graph items for a state mask. Edges and then nodes are copied into one
 * list, which ItemSelectionIterator narrows by the state and then again by a fixed filter when one
 * was given.
 */
package app.table;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Gives edges, then nodes, in graph order; optionally only those that also match a fixed state.
 */
public class DefaultItemCollector implements ItemCollector {

    private final int filter;

    public DefaultItemCollector() {
        this(0);
    }

    DefaultItemCollector(int filter) {
        this.filter = filter;
    }

    public Iterator itemIterator(Graph graph, int state) {
        ArrayList<Object> list = new ArrayList<>();
        // A state may share bits with both masks, in which case edges and nodes are both listed; a
        // state of 0 lists nothing.
        if ((state & 0x2e) != 0) {
            for (app.graph.Cursor c = graph.edges(); c.valid(); c.next()) {
                list.add(c.edge());
            }
        }
        if ((state & 0x51) != 0) {
            for (app.graph.NodeCursor c = graph.nodes(); c.valid(); c.next()) {
                list.add(c.node());
            }
        }
        Iterator it = list.iterator();
        // Selection narrowing applies only when the state has one of these bits; otherwise the
        // whole list passes through.
        if ((state & 0x7c) != 0) {
            it = new ItemSelectionIterator(graph, it, state, true);
        }
        // Filter 0, which the public constructor sets, skips the second pass; Graph2 builds one
        // with 4 | 16, and that narrows every list it returns.
        return filter == 0 ? it : new ItemSelectionIterator(graph, it, filter, true);
    }
}
