/*
 * Snapshots the selection into fresh HashMap-backed maps. selectedEdges marks only the selected
 * edges true, while selectedNodes stores true or false for every node.
 */
package app.table;

import app.graph.Cursor;
import app.graph.EdgeSet;
import app.graph.NodeCursor;
import app.graph.ObjectMap;
import app.util.Maps;

import java.util.HashMap;

/**
 * Snapshots of a graph's selection: maps true for the selected items.
 */
public final class EdgeSelections {

    private EdgeSelections() {
    }

    public static ObjectMap selectedEdges(Graph graph) {
        ObjectMap map = Maps.fromMap(new HashMap());
        for (Cursor c = graph.selectedEdges(); c.valid(); c.next()) {
            map.setBool(c.edge(), true);
        }
        return map;
    }

    public static EdgeSet selectedNodes(Graph graph) {
        // The map from Maps.fromMap is cast to EdgeSet, so it must implement that type or a
        // ClassCastException is thrown.
        EdgeSet map = (EdgeSet)Maps.fromMap(new HashMap());
        for (NodeCursor c = graph.nodes(); c.valid(); c.next()) {
            map.setBool(c.node(), graph.isNodeSelected(c.node()));
        }
        return map;
    }
}
