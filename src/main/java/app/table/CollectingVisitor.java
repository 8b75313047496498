/*
 * A HierarchyManager visitor that appends each node it visits to the list passed in, in visiting
 * order.
 */
package app.table;

import app.graph.Node2;
import app.table.hierarchy.HierarchyManager;

import java.util.ArrayList;

final class CollectingVisitor implements HierarchyManager.Visitor {

    private final ArrayList list;

    CollectingVisitor(LayeredItemCollector collector, ArrayList list) {
        this.list = list;
    }

    public void visit(Node2 node) {
        list.add(node);
    }
}
