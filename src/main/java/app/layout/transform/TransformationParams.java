/*
 * Applies one affine transform, chosen by the operation code, to the centres, bends and edge end
 * points of either every node or only the selected ones. doLayout marks which nodes move, takes
 * their box under the identity transform, and builds a matrix that pivots on the box centre. It
 * then rewrites edges before nodes. computeBestFitRotation uses the same box helper with a pure
 * rotation.
 */
package app.layout.transform;

import app.graph.Cursor;
import app.graph.Edge;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.layout.LayoutGraph;
import app.layout.Layouter;
import app.table.Graph;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * Transforms the graph by one operation: 0 mirror on the X axis, 1 mirror on the Y axis, 2 rotate,
 * 3 scale, 4 translate. Mirroring, rotating and scaling keep the centre of the graph's box in place.
 * Bends and edge ends go with their nodes.
 */
public class TransformationParams implements Layouter {

	private int operation;
	private double rotationAngle;
	private double scaleFactor = 1;
	private boolean scaleNodeSize;
	private double translateX;
	private double translateY;
	private boolean selectionOnly;

	public int getOperation() {
		return operation;
	}

	public void setOperation(int operation) {
		this.operation = operation;
	}

	/**
	 * In degrees, clockwise on the screen.
	 */
	public double getRotationAngle() {
		return rotationAngle;
	}

	public void setRotationAngle(double rotationAngle) {
		this.rotationAngle = rotationAngle;
	}

	public double getScaleFactor() {
		return scaleFactor;
	}

	public void setScaleFactor(double scaleFactor) {
		this.scaleFactor = scaleFactor;
	}

	public boolean isScaleNodeSize() {
		return scaleNodeSize;
	}

	public void setScaleNodeSize(boolean scaleNodeSize) {
		this.scaleNodeSize = scaleNodeSize;
	}

	public double getTranslateX() {
		return translateX;
	}

	public void setTranslateX(double translateX) {
		this.translateX = translateX;
	}

	public double getTranslateY() {
		return translateY;
	}

	public void setTranslateY(double translateY) {
		this.translateY = translateY;
	}

	/**
	 * Moves only the selected nodes and the bends of their edges.
	 */
	public void setSelectionOnly(boolean selectionOnly) {
		this.selectionOnly = selectionOnly;
	}

	public void doLayout(LayoutGraph graph) {
		// A node moves unless selection-only is on and the graph is a Graph that reports it
		// unselected, so graphs of any other type move every node.
		boolean[] moves = new boolean[graph.nodeCount()];
		for (NodeCursor c = graph.nodes(); c.valid(); c.next()) {
			Node2 n = c.node();
			moves[n.index()] = !selectionOnly || !(graph instanceof Graph) || ((Graph) graph).isNodeSelected(n);
		}
		Rectangle2D box = bounds(graph, moves, new AffineTransform());
		// The box is null only when no node moves, because a bend counts only for an edge with a
		// moving end; in that case nothing changes.
		if (box == null) {
			return;
		}
		// The matrix is T(centre)·op·T(-centre). For example, with operation 0 and centre (100,
		// 50), the point (100, 70) becomes (0, 20), then (0, -20), then (100, 30). Any code not
		// handled here leaves the identity.
		AffineTransform t = AffineTransform.getTranslateInstance(box.getCenterX(), box.getCenterY());
		if (operation == 0) {
			t.scale(1, -1);
		} else if (operation == 1) {
			t.scale(-1, 1);
		} else if (operation == 2) {
			t.rotate(Math.toRadians(rotationAngle));
		} else if (operation == 3) {
			t.scale(scaleFactor, scaleFactor);
		}
		t.translate(-box.getCenterX(), -box.getCenterY());
		if (operation == 4) {
			// Operation 4 discards the pivot matrix built above and moves by the fixed offset
			// alone.
			t.setToTranslation(translateX, translateY);
		}
		// End points are turned for every operation except scaling without node sizes, where they
		// stay untouched.
		boolean ends = operation != 3 || scaleNodeSize;
		// Edges go first so that getCenterX/Y still return each node's old centre, which turn
		// pivots on.
		for (Cursor c = graph.edges(); c.valid(); c.next()) {
			Edge e = c.edge();
			boolean source = moves[e.source().index()], target = moves[e.target().index()];
			// All bends of an edge are transformed as soon as either of its ends moves.
			if (source || target) {
				List<Point2D> bends = graph.getBends(e);
				for (Point2D p : bends) {
					t.transform(p, p);
				}
				graph.setBends(e, bends);
			}
			if (source && ends) {
				Point2D p = graph.getSourcePoint(e);
				graph.setSourcePoint(e, turn(p, graph.getCenterX(e.source()), graph.getCenterY(e.source()), t));
			}
			if (target && ends) {
				Point2D p = graph.getTargetPoint(e);
				graph.setTargetPoint(e, turn(p, graph.getCenterX(e.target()), graph.getCenterY(e.target()), t));
			}
		}
		for (NodeCursor c = graph.nodes(); c.valid(); c.next()) {
			Node2 n = c.node();
			if (moves[n.index()]) {
				Point2D p = t.transform(new Point2D.Double(graph.getCenterX(n), graph.getCenterY(n)), null);
				if (operation == 3 && scaleNodeSize) {
					graph.setSize(n, graph.getWidth(n) * scaleFactor, graph.getHeight(n) * scaleFactor);
				}
				graph.setCenter(n, p.getX(), p.getY());
			}
		}
	}

	/**
	 * The angle in whole degrees that lets the rotated graph be shown largest in the view.
	 */
	public static double computeBestFitRotation(LayoutGraph graph, int width, int height) {
		int best = 0;
		double zoom = -1;
		// Angles 180 and beyond would repeat boxes, because only centres and bends rotate while
		// node boxes stay axis-aligned. Box sides are floored at 1, so a degenerate box never
		// divides by zero.
		for (int angle = 0; angle < 180; angle++) {
			Rectangle2D box = bounds(graph, null, AffineTransform.getRotateInstance(Math.toRadians(angle)));
			if (box == null) {
				return 0;
			}
			double z = Math.min(width / Math.max(box.getWidth(), 1), height / Math.max(box.getHeight(), 1));
			// Only a gain above 1e-9 replaces the best angle, so among equal fits the smallest
			// angle wins.
			if (z > zoom + 1e-9) {
				zoom = z;
				best = angle;
			}
		}
		// This maps the result into -89..90; for example, 135 becomes -45, which gives the same
		// box.
		return best > 90 ? best - 180 : best;
	}

	/**
	 * The box of the moving (null: all) nodes, their centres transformed, and of their edges' bends.
	 */
	private static Rectangle2D bounds(LayoutGraph graph, boolean[] moves, AffineTransform t) {
		Rectangle2D box = null;
		for (NodeCursor c = graph.nodes(); c.valid(); c.next()) {
			Node2 n = c.node();
			if (moves == null || moves[n.index()]) {
				Point2D p = t.transform(new Point2D.Double(graph.getCenterX(n), graph.getCenterY(n)), null);
				box = add(box, new Rectangle2D.Double(p.getX() - graph.getWidth(n) / 2, p.getY() - graph.getHeight(n) / 2,
						graph.getWidth(n), graph.getHeight(n)));
			}
		}
		for (Cursor c = graph.edges(); c.valid(); c.next()) {
			if (moves == null || moves[c.edge().source().index()] || moves[c.edge().target().index()]) {
				for (Point2D p : graph.getBends(c.edge())) {
					t.transform(p, p);
					box = add(box, new Rectangle2D.Double(p.getX(), p.getY(), 0, 0));
				}
			}
		}
		return box;
	}

	private static Rectangle2D add(Rectangle2D box, Rectangle2D r) {
		return box == null ? r : box.createUnion(r);
	}

	private static Point2D turn(Point2D p, double x, double y, AffineTransform t) {
		// Only the linear part of t acts on the offset from (x, y). Translation therefore leaves
		// end offsets unchanged, while mirroring, rotation and scaling turn them around that
		// centre.
		Point2D d = t.deltaTransform(new Point2D.Double(p.getX() - x, p.getY() - y), null);
		return new Point2D.Double(x + d.getX(), y + d.getY());
	}
}
