package app.table.hierarchy;

import app.graph.Edge;
import app.graph.GlobalState;
import app.graph.Node2;
import app.graph.NodeCursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The groups of a graph: each node may have a parent node. Flat graphs have no manager.
 */
public class HierarchyManager {

    private static final Map<GlobalState, HierarchyManager> managers = new WeakHashMap<>();

    private final Map<Node2, Node2> parents = new HashMap<>();
    private final Map<Edge, InterEdgeData> edgeData = new HashMap<>();

    public HierarchyManager(GlobalState graph) {
        managers.put(graph, this);
    }

    public static HierarchyManager of(GlobalState graph) {
        return managers.get(graph);
    }

    /**
     * Puts the node into the group parent; null makes it a top level node.
     */
    public void setParent(Node2 node, Node2 parent) {
        parents.put(node, parent);
    }

    public Node2 getParent(Node2 node) {
        return parents.get(node);
    }

    public int getDepth(Node2 node) {
        int depth = 0;
        for (Node2 p = getParent(node); p != null; p = getParent(p)) {
            depth++;
        }
        return depth;
    }

    /**
     * The children of each node of the graph in graph order, the top level under null. A node
     * whose parent has left the graph counts as top level.
     */
    public Map<Node2, List<Node2>> childrenOf(GlobalState graph) {
        Map<Node2, List<Node2>> children = new HashMap<>();
        children.put(null, new ArrayList<>());
        for (NodeCursor nc = graph.nodes(); nc.valid(); nc.next()) {
            children.put(nc.node(), new ArrayList<>());
        }
        for (NodeCursor nc = graph.nodes(); nc.valid(); nc.next()) {
            Node2 p = getParent(nc.node());
            children.get(children.containsKey(p) ? p : null).add(nc.node());
        }
        return children;
    }

    /**
     * Visits every node of a {@link #childrenOf} result, each group before its children.
     */
    public void forEachChild(Map<Node2, List<Node2>> children, Visitor visitor) {
        visit(children.get(null), children, visitor);
    }

    private static void visit(List<Node2> nodes, Map<Node2, List<Node2>> children, Visitor visitor) {
        for (Node2 n : nodes) {
            visitor.visit(n);
            visit(children.get(n), children, visitor);
        }
    }

    /**
     * Whether the edge stands for one whose real end is hidden in a folded group. Groups are
     * not folded here, so the real ends are the edge's own.
     */
    public boolean isInterEdge(Edge edge) {
        return false;
    }

    public Node2 getRealSource(Edge edge) {
        return edge.source();
    }

    public Node2 getRealTarget(Edge edge) {
        return edge.target();
    }

    public InterEdgeData getEdgeData(Edge edge) {
        return edgeData.computeIfAbsent(edge, e -> new InterEdgeData());
    }

    public static class InterEdgeData {
        private final Map<String, Object> properties = new HashMap<>();

        public Object getProperty(String key) {
            return properties.get(key);
        }

        public void setProperty(String key, Object value) {
            properties.put(key, value);
        }
    }

    public interface Visitor {
        void visit(Node2 node);
    }
}
