/*
 * Keeps each node's priority in a hash map and groups nodes into insertion-ordered sets under a
 * sorted map of priorities. The lowest priority is therefore the first key, and removeMin takes
 * the node added earliest among those at that priority.
 */
package app.util.queue;

import app.graph.GlobalState;
import app.graph.Node2;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.TreeMap;

/**
 * Nodes with int priorities; removeMin takes a node of the lowest priority.
 */
public class BucketQueue {

	private final TreeMap<Integer, LinkedHashSet<Node2>> buckets = new TreeMap<>();
	private final Map<Node2, Integer> priorities;

	public BucketQueue(GlobalState graph) {
		priorities = new HashMap<>(2 * graph.nodeCount());
	}

	/**
	 * A node that is already queued must go through changePriority instead, which first takes it
	 * out of its old bucket.
	 */
	public void add(Node2 node, int priority) {
		priorities.put(node, priority);
		buckets.computeIfAbsent(priority, p -> new LinkedHashSet<>()).add(node);
	}

	public boolean isEmpty() {
		return priorities.isEmpty();
	}

	public boolean contains(Node2 node) {
		return priorities.containsKey(node);
	}

	public int getPriority(Node2 node) {
		return priorities.get(node);
	}

	public int minPriority() {
		// On an empty queue, TreeMap.firstKey throws NoSuchElementException.
		return buckets.firstKey();
	}

	public Node2 removeMin() {
		Node2 node = buckets.firstEntry().getValue().iterator().next();
		remove(node);
		return node;
	}

	public void changePriority(Node2 node, int priority) {
		remove(node);
		add(node, priority);
	}

	private void remove(Node2 node) {
		Integer p = priorities.remove(node);
		buckets.get(p).remove(node);
		// Empty buckets are dropped, so firstKey and firstEntry always name a priority that still
		// holds a node.
		if (buckets.get(p).isEmpty()) {
			buckets.remove(p);
		}
	}
}
