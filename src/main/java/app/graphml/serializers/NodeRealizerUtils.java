package app.graphml.serializers;

final class NodeRealizerUtils {
	/**
	 * Hands the children of parent to the visitor in order until it returns false.
	 */
	static void forEachChild(org.w3c.dom.Node parent, NodeVisitor v) {
		for (org.w3c.dom.Node n = parent.getFirstChild(); n != null && v.accept(n); n = n.getNextSibling()) {
		}
	}
}
