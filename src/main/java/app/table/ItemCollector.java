package app.table;

import java.util.Iterator;

/**
 * Gives items of a graph in painting order. The state bits choose them: 1 nodes, 2 edges,
 * 4 selected edges, 8 unselected edges, 16 selected nodes, 32 edges at a selected node,
 * 64 unselected nodes.
 */
public interface ItemCollector {

    Iterator itemIterator(Graph graph, int state);
}
