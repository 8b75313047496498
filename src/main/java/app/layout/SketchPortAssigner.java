package app.layout;

import app.graph.Cursor;
import app.graph.Edge;
import app.graph.Node2;
import app.graph.ObjectMap;

import java.awt.geom.Point2D;

/**
 * Port constraints from the sketch: the side of its node where each edge end lies now.
 */
public class SketchPortAssigner {

	public void assign(LayoutGraph graph, Cursor edges, ObjectMap sourceMap, boolean sourceFixed, ObjectMap targetMap, boolean targetFixed) {
		for (; edges.valid(); edges.next()) {
			Edge e = edges.edge();
			sourceMap.set(e, PortSideFlags.of(side(graph, e.source(), graph.getSourcePoint(e)), sourceFixed));
			targetMap.set(e, PortSideFlags.of(side(graph, e.target(), graph.getTargetPoint(e)), targetFixed));
		}
	}

	/**
	 * The side the point leans to, relative to the node's box; any side at the centre.
	 */
	private static byte side(LayoutGraph graph, Node2 node, Point2D p) {
		double dx = p.getX() - graph.getCenterX(node);
		double dy = p.getY() - graph.getCenterY(node);
		if (dx == 0 && dy == 0) {
			return PortSideFlags.ANY;
		}
		if (Math.abs(dx) * graph.getHeight(node) >= Math.abs(dy) * graph.getWidth(node)) {
			return dx > 0 ? PortSideFlags.EAST : PortSideFlags.WEST;
		}
		return dy > 0 ? PortSideFlags.SOUTH : PortSideFlags.NORTH;
	}
}
