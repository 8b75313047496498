package app.graph;

/**
 * A map keyed by nodes, as {@link GlobalState#createNodeMap()} makes.
 */
public interface EdgeSet extends ObjectMap {
}
