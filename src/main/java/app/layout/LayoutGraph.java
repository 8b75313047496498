/*
 * Adds geometry to the graph state: every accessor reads or writes through a node's box, an edge's
 * bend list or an edge end's offset, all supplied by subclasses. Ends are stored relative to node
 * centres, so moving a node moves its edge ends, while bends stay put. getBends and setBends copy
 * points, so callers never share the stored ones.
 */
package app.layout;

import app.graph.Edge;
import app.graph.GlobalState;
import app.graph.Node2;
import app.keys.EdgeKey;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A graph with geometry: a box for each node; for each edge its bends and the offsets of its
 * ends from the centres of its nodes.
 */
public abstract class LayoutGraph extends GlobalState {

	protected abstract Rectangle2D.Double box(Node2 node);

	protected abstract List<Point2D.Double> bendList(Edge edge);

	/**
	 * The live offset of the edge's source or target end from the centre of that node.
	 */
	protected abstract Point2D.Double endOffset(Edge edge, boolean source);

	public double getX(Node2 node) {
		return box(node).x;
	}

	public double getY(Node2 node) {
		return box(node).y;
	}

	public double getWidth(Node2 node) {
		return box(node).width;
	}

	public double getHeight(Node2 node) {
		return box(node).height;
	}

	public double getCenterX(Node2 node) {
		return box(node).getCenterX();
	}

	public double getCenterY(Node2 node) {
		return box(node).getCenterY();
	}

	public void setLocation(Node2 node, double x, double y) {
		// box is called once per field, so a subclass must return the stored rectangle itself each
		// time or these writes are lost.
		box(node).x = x;
		box(node).y = y;
	}

	public void setSize(Node2 node, double width, double height) {
		box(node).width = width;
		box(node).height = height;
	}

	public void setCenter(Node2 node, double x, double y) {
		// Keeps the size: width 40, height 20 and centre (100, 50) put the corner at (80, 40).
		setLocation(node, x - getWidth(node) / 2, y - getHeight(node) / 2);
	}

	public List<Point2D> getBends(Edge edge) {
		List<Point2D> bends = new ArrayList<>();
		for (Point2D p : bendList(edge)) {
			bends.add((Point2D) p.clone());
		}
		return bends;
	}

	public void setBends(Edge edge, List<? extends Point2D> points) {
		clearBends(edge);
		for (Point2D p : points) {
			bendList(edge).add(new Point2D.Double(p.getX(), p.getY()));
		}
	}

	public void clearBends(Edge edge) {
		bendList(edge).clear();
	}

	public Point2D getSourcePoint(Edge edge) {
		Point2D.Double d = endOffset(edge, true);
		return new Point2D.Double(getCenterX(edge.source()) + d.x, getCenterY(edge.source()) + d.y);
	}

	public Point2D getTargetPoint(Edge edge) {
		Point2D.Double d = endOffset(edge, false);
		return new Point2D.Double(getCenterX(edge.target()) + d.x, getCenterY(edge.target()) + d.y);
	}

	public void setSourcePoint(Edge edge, Point2D p) {
		// The offset is taken from the node's current centre, so moving the node later carries
		// this end along.
		endOffset(edge, true).setLocation(p.getX() - getCenterX(edge.source()), p.getY() - getCenterY(edge.source()));
	}

	public void setTargetPoint(Edge edge, Point2D p) {
		endOffset(edge, false).setLocation(p.getX() - getCenterX(edge.target()), p.getY() - getCenterY(edge.target()));
	}

	public EdgeKey sourceKey(Edge edge) {
		return key(endOffset(edge, true));
	}

	public EdgeKey targetKey(Edge edge) {
		return key(endOffset(edge, false));
	}

	private static EdgeKey key(Point2D.Double d) {
		// Both zero offsets, -0.0 included, map to NONE, so equal keys keep equal hash codes even
		// though Double.hashCode tells 0.0 and -0.0 apart.
		return d.x == 0 && d.y == 0 ? EdgeKey.NONE : new EdgeKey(d.x, d.y);
	}
}
