package a.h.b.d;

/**
 * Stands in for the GraphML library's parse listener, called before a node is created and after a
 * node or an edge is read.
 */
public abstract class AbstractParseListener {
	public void applyFolderType(ParseEvent evt) {
	}

	public void addNodePorts(ParseEvent evt) {
	}

	public void linkEdgePorts(ParseEvent evt) {
	}
}
