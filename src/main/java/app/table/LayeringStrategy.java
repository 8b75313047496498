package app.table;

import app.graph.Edge;
import app.graph.Node2;

/**
 * The layer each item is painted in, lower first; 0 or more.
 */
interface LayeringStrategy {

    int layerOf(Graph graph, Node2 node);

    int layerOf(Graph graph, Edge edge);
}
