package app.routing;

import app.graph.Attribute;
import app.graph.Cursor;
import app.graph.Edge;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.ObjectMap;
import app.keys.EdgeKey;
import app.layout.AttributeKeys;
import app.layout.LayoutGraph;
import app.table.EdgeSelections;
import app.table.Graph;
import app.ui.table.ConstraintBuilder;
import app.ui.table.OptionSet;
import app.util.GroupValues;
import app.util.Maps;
import app.util.ObjectWrappers;
import app.util.queue.BucketQueue;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
  * Assigns edge groups to edges in a diagram.
  * In automatic mode the value for an edge group is the index of
  * the node at which the edge is grouped.
  */
public class EdgeGroupsTool extends AbstractLayoutProvider {
	static final String
		TOOL_ID = "EDGE_GROUPS",
		CONFIGURATION_METHOD_KEY = "CONFIGURATION_METHOD",
		FROM_SKETCH_OPTION = "FROM_SKETCH",
		ENTER_MANUALLY_OPTION = "ENTER_MANUALLY",
		AUTOMATIC_OPTION = "AUTOMATIC";

	static final String
		ALL_OPTION = "ALL",
		SELECTED_EDGES_OPTION = "SELECTED_EDGES",
		SELECTED_NODES_OPTION = "SELECTED_NODES";

	static final String
		GROUP_AT_SOURCE_KEY = "GROUP_AT_SOURCE",
		GROUP_AT_TARGET_KEY = "GROUP_AT_TARGET",
		SPHERE_OF_ACTION_KEY = "SPHERE_OF_ACTION";

	static final String REMOVE_ALL_KEY = "REMOVE_ALL";

	static final String[]
		CONFIGURATION_METHODS = {
			FROM_SKETCH_OPTION,
			ENTER_MANUALLY_OPTION,
			AUTOMATIC_OPTION
		},
		SPHERE_OF_ACTION_OPTIONS = {
			ALL_OPTION,
			SELECTED_EDGES_OPTION,
			SELECTED_NODES_OPTION
		};

	private Graph graph;
	
	// Edge -> group value
	private ObjectMap sourceGroups, targetGroups;

	/** Creates a new instance of EdgeGroupsTool */
	public EdgeGroupsTool() {
		super(TOOL_ID);
	}

	protected OptionSet createOptions() {
		OptionSet parameters = new OptionSet(getName());
		// Default index 0 selects FROM_SKETCH_OPTION; reordering the arrays changes the defaults.
		parameters.addEnum(
			CONFIGURATION_METHOD_KEY,
			CONFIGURATION_METHODS,
			0
		);
		parameters.addString(GROUP_AT_SOURCE_KEY, "");
		parameters.addString(GROUP_AT_TARGET_KEY, "");
		parameters.addEnum(SPHERE_OF_ACTION_KEY, SPHERE_OF_ACTION_OPTIONS, 0);
		parameters.addBool(REMOVE_ALL_KEY, false);

		// add constraints regarding the removal of group values
		ConstraintBuilder builder = new ConstraintBuilder(parameters);
		// The other four options are enabled only while REMOVE_ALL is false.
		builder.enableOnValue(
			REMOVE_ALL_KEY,
			Boolean.FALSE,
			CONFIGURATION_METHOD_KEY
		);
		builder.enableOnValue(
			REMOVE_ALL_KEY,
			Boolean.FALSE,
			GROUP_AT_SOURCE_KEY
		);
		builder.enableOnValue(
			REMOVE_ALL_KEY,
			Boolean.FALSE,
			GROUP_AT_TARGET_KEY
		);
		builder.enableOnValue(
			REMOVE_ALL_KEY,
			Boolean.FALSE,
			SPHERE_OF_ACTION_KEY
		);

		return parameters;
	}

	protected void execute() {
		// INTERNAL AS NEEDED
		initMaps();

		// INPUT
		OptionSet parameters = getOptions();

		// initMaps has already attached the maps to the graph, so removal also disposes maps that
		// were only just created.
		if (parameters.getBool(REMOVE_ALL_KEY)) {
			// free resources and return
			clearMaps();
			return;
		}

		// take snapshot
		ObjectMap
			oldSourceGroups = null,
			oldTargetGroups = null;

		Cursor selectedEdges;
		String sphere = parameters.getString(SPHERE_OF_ACTION_KEY);
		if (sphere.equals(ALL_OPTION)) {
			selectedEdges = graph.edges();
		} else {
			// filter for selected
			if (sphere.equals(SELECTED_EDGES_OPTION)) {
				selectedEdges = graph.selectedEdges();
			} else {
				// fall-back for selected nodes
				// is that you filter all the graphs edges
				// on incident nodes

				oldSourceGroups = sourceGroups;
				oldTargetGroups = targetGroups;
				// Both fields are swapped for wrappers around the stored maps, so the helpers
				// below write through them while walking all edges; the saved originals are put
				// back at the end of the method.
				sourceGroups = new FilteredFirst(
					sourceGroups,
					ObjectWrappers.forSource(
						EdgeSelections.selectedNodes(graph)
					)
				);
				targetGroups = new FilteredFirst(
					targetGroups,
					ObjectWrappers.forTarget(
						EdgeSelections.selectedNodes(graph)
					)
				);
				selectedEdges = graph.edges();
			}
		}

		String configurationMethod = parameters.getString(CONFIGURATION_METHOD_KEY);
		if (configurationMethod.equals(FROM_SKETCH_OPTION)) {
			// groupFromSketch writes to the fields, so in selected-nodes mode it also goes through
			// the wrappers.
			groupFromSketch(graph, selectedEdges);
		} else if (configurationMethod.equals(ENTER_MANUALLY_OPTION)) {
			// get the values from the option
			String
				sourceValue = parameters.getString(GROUP_AT_SOURCE_KEY),
				targetValue = parameters.getString(GROUP_AT_TARGET_KEY);

			// empty values mean no group
			if (sourceValue != null && sourceValue.length() < 1) {
				// An empty text field becomes null, and setting null clears that end's group.
				sourceValue = null;
			}
			if (targetValue != null && targetValue.length() < 1) {
				targetValue = null;
			}

			// assign them
			assignGroupValues(graph, selectedEdges, sourceGroups, sourceValue, targetGroups, targetValue);
		} else {
			// automatic (fall-back)
			assignGroups(graph, selectedEdges, sourceGroups, targetGroups, false);
		}

		// Non-null only in selected-nodes mode; restoring keeps the fields equal to the maps
		// stored on the graph.
		if (oldSourceGroups != null) {

			// unproxy
			sourceGroups = oldSourceGroups;
			oldSourceGroups = null;
			targetGroups = oldTargetGroups;
			oldTargetGroups = null;
		}
	}

	/**
	  * Clears the source - and target groups of all edges in
	  * this graph and assigns groups to the selected edges.
	  * If removeAll is set then every edge that has only one of its
	  * groups set gets the same value for its other group.
	  */
	public static void assignGroups(
		Graph graph,
		Cursor selectedEdges,
		ObjectMap sourceGroups,
		ObjectMap targetGroups,
		boolean removeAll
	) {
		// INIT
		// mark the selected edges
		ObjectMap edgeMap = Maps.fromBooleans(new boolean[graph.edgeCount()]);
		// This loop uses up the cursor, so callers must pass one that has not been iterated yet.
		for (; selectedEdges.valid(); selectedEdges.next()) {
			edgeMap.setBool(selectedEdges.edge(), true);
		}

		Cursor allEdges = graph.edges();

		// Every edge is cleared, not only the marked ones, so unmarked edges end up with no group
		// at either end.
		for (; allEdges.valid(); allEdges.next()) {
			// clear the values
			sourceGroups.set(allEdges.edge(), null);
			targetGroups.set(allEdges.edge(), null);
		}

		// source groups at the node, prioritized by negated edge count
		BucketQueue sourceGroupsQueue = new BucketQueue(graph);
		// target groups at the node, prioritized by negated edge count
		BucketQueue targetGroupsQueue = new BucketQueue(graph);

		// fill the queue with source and target group count
		NodeCursor nodes = graph.nodes();

		for (; nodes.valid(); nodes.next()) {
			Node2 n = nodes.node();

			int sources = 0;
			Cursor edges = n.outEdges();

			for (; edges.valid(); edges.next()) {
				Edge e = edges.edge();

				if (edgeMap.getBool(e) && !e.isSelfLoop()) {
					++sources;
				}
			}

			// Counts are negated so that removeMin yields the node with the most marked edges: 3
			// marked out-edges give priority -3. Self-loops are never counted or grouped.
			sourceGroupsQueue.add(n, -sources);

			// do the targets
			int targets = 0;

			edges = n.inEdges();

			for (; edges.valid(); edges.next()) {
				Edge e = edges.edge();

				if (edgeMap.getBool(e) && !e.isSelfLoop()) {
					++targets;
				}
			}

			targetGroupsQueue.add(n, -targets);
		}

		// group the edges, always at the node with the most ungrouped edges
		while (!sourceGroupsQueue.isEmpty() && !targetGroupsQueue.isEmpty()) {
			// group at the source node or at the target node?
			boolean source;

			// get a maximum element for source and target group info
			int
				maxDegreeSource = 0,
				maxDegreeTarget = 0;

			if (!sourceGroupsQueue.isEmpty()) {
				maxDegreeSource = -sourceGroupsQueue.minPriority();
			}
			if (!targetGroupsQueue.isEmpty()) {
				maxDegreeTarget = -targetGroupsQueue.minPriority();
			}

			Node2 currentNode;
			Cursor currentInCursor;

			// Ties go to the source side: if both queues top out at 2 edges, the edges are grouped
			// at the source node.
			if (maxDegreeTarget > maxDegreeSource) {
				// start at target node
				source = false;
				currentNode = targetGroupsQueue.removeMin();
				currentInCursor = currentNode.inEdges();
			} else {
				// start at source node
				source = true;
				currentNode = sourceGroupsQueue.removeMin();
				currentInCursor = currentNode.outEdges();
			}

			// iterate through the edges at the node, change groups
			for (; currentInCursor.valid(); currentInCursor.next()) {
				// An edge already grouped at its other end is skipped, so an edge gets a group at
				// one end at most. The value is the node index as text, e.g. index 7 gives "7".
				Edge currentInEdge = currentInCursor.edge();

				// an edge is grouped at one end only
				Object currentGroup = source
					? targetGroups.get(currentInEdge)
					: sourceGroups.get(currentInEdge);

				// change values only if edge is marked
				if (currentGroup == null
				&& edgeMap.getBool(currentInEdge)
				&& !currentInEdge.isSelfLoop()) {
					if (source) {
						sourceGroups.set(
							currentInEdge,
							"" + currentNode.index()
						);

						// update neighboring bucket, only if exists yet
						if (targetGroupsQueue.contains(currentInEdge.target())) {
							// Adding 1 to a negated count records one fewer ungrouped edge at the
							// other end. The contains check skips nodes already taken off the
							// queue.
							targetGroupsQueue.changePriority(
								currentInEdge.target(),
								targetGroupsQueue.getPriority(currentInEdge.target()) + 1
							);
						}
					} else {
						targetGroups.set(
							currentInEdge,
							"" + currentNode.index()
						);

						// update neighboring bucket, only if exists yet
						if (sourceGroupsQueue.contains(currentInEdge.source())) {
							sourceGroupsQueue.changePriority(
								currentInEdge.source(),
								sourceGroupsQueue.getPriority(currentInEdge.source()) + 1
							);
						}
					}
				}
			}
		}

		// Only with removeAll are both ends made equal; execute always passes false.
		if (removeAll) {
			// copy each group value to the other end of the edge
			// if that one is not set
			allEdges = graph.edges();
			for (; allEdges.valid(); allEdges.next()) {
				Edge currentEdge = allEdges.edge();
				if (sourceGroups.get(currentEdge) != null) {
					targetGroups.set(
						currentEdge,
						sourceGroups.get(currentEdge)
					);
				} else if (targetGroups.get(currentEdge) != null) {
					sourceGroups.set(
						currentEdge,
						targetGroups.get(currentEdge)
					);
				}
			}
		}
	}

	/**
	  * Initializes the member variables source and target group,
	  * and the graph. The group maps are created and stored at the
	  * graph if necessary.
	  */
	private void initMaps() {
		// The fields are rebound on every run, so maps left on the graph by an earlier run are
		// reused and extended.
		graph = getGraph();

		// get sub groups
		Attribute groupAttribute = graph.getDataProvider(AttributeKeys.SOURCE_GROUPS);
		// A missing value, or one that is not an ObjectMap, is replaced by a new map backed by a
		// WeakHashMap, which holds its keys weakly.
		if (groupAttribute != null && groupAttribute instanceof ObjectMap) {
			sourceGroups = (ObjectMap) groupAttribute;
		} else {
			// create a map
			sourceGroups = Maps.fromMap(new WeakHashMap());

			// set to graph
			graph.addDataProvider(AttributeKeys.SOURCE_GROUPS, sourceGroups);
		}

		// get sub groups
		Attribute targetGroupAttribute = graph.getDataProvider(AttributeKeys.TARGET_GROUPS);
		
		if (targetGroupAttribute != null && targetGroupAttribute instanceof ObjectMap) {
			targetGroups = (ObjectMap) targetGroupAttribute;
		} else {
			// create a map
			targetGroups = Maps.fromMap(new WeakHashMap());

			// set to graph
			graph.addDataProvider(AttributeKeys.TARGET_GROUPS, targetGroups);
		}
	}

	/**
	  * Frees the maps allocated through
	  * <code>graph.addDataProvider(AttributeKeys.SOURCE_GROUPS, sourceGroups)</code>
	  * and its target group counterpart.
	  */
	private void clearMaps() {
		graph = getGraph();

		// Attributes are removed before the maps are disposed; the fields are then null until the
		// next initMaps.
		if (graph.getDataProvider(AttributeKeys.SOURCE_GROUPS) != null) {
			graph.removeDataProvider(AttributeKeys.SOURCE_GROUPS);
		}
		if (graph.getDataProvider(AttributeKeys.TARGET_GROUPS) != null) {
			graph.removeDataProvider(AttributeKeys.TARGET_GROUPS);
		}

		// invalidating
		if (sourceGroups != null) {
			graph.disposeMap(sourceGroups);
			sourceGroups = null;
		}
		if (targetGroups != null) {
			graph.disposeMap(targetGroups);
			targetGroups = null;
		}
	}

	// CASE 1: Assign groups from sketch analysis
	private void groupFromSketch(
		LayoutGraph graph,
		Cursor selectedEdges
	) {
		// create a map for edges, mapping them to booleans
		ObjectMap edgeMap = Maps.fromBooleans(new boolean[graph.edgeCount()]);

		// initialize the map storing the selected edges
		for (; selectedEdges.valid(); selectedEdges.next()) {
			edgeMap.setBool(selectedEdges.edge(), true);
		}

		// a map used in the method
		// EdgeKey -> Edge
		Map edgeKeyToEdgeMap = new HashMap();

		for (NodeCursor nodes = graph.nodes(); nodes.valid(); nodes.next()) {
			Node2 node = nodes.node();

			// iterate through outgoing edges
			edgeKeyToEdgeMap.clear();
			// The key map is cleared per node and per direction, so only edges at the same end of
			// the same node are grouped together.
			for (Cursor outEdges = node.outEdges(); outEdges.valid(); outEdges.next()) {
				Edge edge = outEdges.edge();
				// Edges that are not selected, or whose key is EdgeKey.NONE, keep whatever group
				// they already had.
				EdgeKey key = graph.sourceKey(edge);

				// is the edge a member of the selection?
				if (!edgeMap.getBool(edge) || key.equals(EdgeKey.NONE)) {
					// go on
					continue;
				}

				// an earlier edge with the same key
				Edge previousEdge = (Edge) edgeKeyToEdgeMap.get(key);

				// The first edge with a key only registers it; each later edge with that key sets
				// a value for itself and the edge before it.
				if (previousEdge != null) {
					// create a group value
					Object groupValue = GroupValues.create(node, key);

					sourceGroups.set(previousEdge, groupValue);
					sourceGroups.set(edge, groupValue);
				}

				// map the edge to the key
				edgeKeyToEdgeMap.put(key, edge);
			}

			// iterate through incoming edges
			edgeKeyToEdgeMap.clear();
			for (Cursor inEdges = node.inEdges(); inEdges.valid(); inEdges.next()) {
				Edge edge = inEdges.edge();
				EdgeKey key = graph.targetKey(edge);

				if (!edgeMap.getBool(edge) || key.equals(EdgeKey.NONE)) {
					continue;
				}

				// an earlier edge with the same key
				Edge previousEdge = (Edge) edgeKeyToEdgeMap.get(key);

				if (previousEdge != null) {
					// create a group value
					Object groupValue = GroupValues.create(node, key);

					targetGroups.set(previousEdge, groupValue);
					targetGroups.set(edge, groupValue);
				}

				// map the edge to the key
				edgeKeyToEdgeMap.put(key, edge);
			}
		}
	}

	// CASE 2: Fixed values
	private void assignGroupValues(
		LayoutGraph theGraph, 
		Cursor selectedEdges,
		ObjectMap sourceGroups,
		Object sourceGroupValue,
		ObjectMap targetGroups,
		Object targetGroupValue
	) {
		for (; selectedEdges.valid(); selectedEdges.next()) {
			Edge edge = selectedEdges.edge();
			// Both ends are overwritten even when a value is null, which clears that end.
			sourceGroups.set(edge, sourceGroupValue);
			targetGroups.set(edge, targetGroupValue);
		}
	}
}
