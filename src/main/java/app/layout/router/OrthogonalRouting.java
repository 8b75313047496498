package app.layout.router;

import app.graph.Edge;
import app.layout.LayoutGraph;
import app.layout.RouterBase;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Tries straight, L, Z and U shaped paths and keeps the one of least cost.
 */
public class OrthogonalRouting extends RouterBase {

	private static final double SIDE_COST = 1e6;

	private double bendCostFactor = 1;
	private double nodeCrossingCost = 50;
	private double extraCost;

	public double getMinimumDistance() {
		return minimumDistance;
	}

	public void setMinimumDistance(double minimumDistance) {
		this.minimumDistance = minimumDistance;
	}

	public double getGridSpacing() {
		return gridSpacing;
	}

	public void setGridSpacing(double gridSpacing) {
		this.gridSpacing = gridSpacing;
	}

	public double getBendCostFactor() {
		return bendCostFactor;
	}

	public void setBendCostFactor(double bendCostFactor) {
		this.bendCostFactor = bendCostFactor;
	}

	public double getNodeCrossingCost() {
		return nodeCrossingCost;
	}

	public void setNodeCrossingCost(double nodeCrossingCost) {
		this.nodeCrossingCost = nodeCrossingCost;
	}

	// paid per unit of path length
	public void setExtraCost(double extraCost) {
		this.extraCost = extraCost;
	}

	protected List<Point2D> findPath(LayoutGraph graph, Edge edge) {
		Rectangle2D s = box(graph, edge.source()), t = box(graph, edge.target());
		Point2D a = centre(s), b = centre(t);
		double ax = a.getX(), ay = a.getY(), bx = b.getX(), by = b.getY();
		byte from = side(graph, edge, true), to = side(graph, edge, false);
		double lx = Math.max(s.getMinX(), t.getMinX()), hx = Math.min(s.getMaxX(), t.getMaxX());
		double ly = Math.max(s.getMinY(), t.getMinY()), hy = Math.min(s.getMaxY(), t.getMaxY());
		// middle segments through the overlap of the end nodes (cut to a straight path), halfway and beside each node
		List<Double> xs = new ArrayList<>(List.of(inside((lx + hx) / 2, lx, hx), snap((ax + bx) / 2, 0)));
		List<Double> ys = new ArrayList<>(List.of(inside((ly + hy) / 2, ly, hy), snap((ay + by) / 2, 0)));
		xs.addAll(this.xs);
		ys.addAll(this.ys);
		List<List<Point2D>> shapes = new ArrayList<>(List.of(points(ax, ay, bx, ay, bx, by), points(ax, ay, ax, by, bx, by)));
		xs.forEach(x -> shapes.add(points(ax, ay, x, ay, x, by, bx, by)));
		ys.forEach(y -> shapes.add(points(ax, ay, ax, y, bx, y, bx, by)));
		List<Point2D> best = null;
		double bestCost = 0, bestLength = 0;
		for (List<Point2D> shape : shapes) {
			List<Point2D> p = clip(shape, s, t);
			if (p == null) {
				continue;
			}
			double length = 0, cost = bendCostFactor * (p.size() - 2);
			List<Line2D> lines = lines(p);
			for (Line2D l : lines) {
				length += l.getP1().distance(l.getP2());
				cost += getEdgeCrossingCost() * crossings(l);
			}
			for (Rectangle2D r : boxes) {
				cost += lines.stream().anyMatch(l -> crosses(l, r)) ? nodeCrossingCost : 0;
				// as much again for coming closer than the minimum distance to another node
				cost += !r.equals(s) && !r.equals(t) && lines.stream().anyMatch(l -> near(l, r)) ? nodeCrossingCost : 0;
			}
			cost += extraCost * length;
			// a path that leaves or enters an end node by another side than asked only where none does
			cost += leaves(s, p.get(0), p.get(1), from) && leaves(t, p.get(p.size() - 1), p.get(p.size() - 2), to) ? 0 : SIDE_COST;
			if (best == null || cost < bestCost || cost == bestCost && length < bestLength) {
				best = p;
				bestCost = cost;
				bestLength = length;
			}
		}
		return best != null ? best : points(ax, ay, bx, by);
	}
}
