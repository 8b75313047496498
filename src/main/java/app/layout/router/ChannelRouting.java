package app.layout.router;

import app.graph.Edge;
import app.layout.LayoutGraph;
import app.layout.RouterBase;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.PriorityQueue;
import java.util.TreeSet;

/**
 * Shortest orthogonal paths on the lines at the minimum distance beside the nodes that cross no
 * other node and keep the minimum distance from it where they can, leaving and entering the end
 * nodes by the sides their constraints and groups ask for; each crossing of an earlier edge adds
 * the edge crossing cost to the length.
 */
public class ChannelRouting extends RouterBase {

	// keeps straight paths ahead of equally long stairs
	private static final double BEND_COST = 1;
	// passing closer to a node than the minimum distance, only where no other way is left
	private static final double NEAR_COST = 1e6;

	public int getMinimumDistance() {
		return (int) minimumDistance;
	}

	public void setMinimumDistance(int minimumDistance) {
		this.minimumDistance = minimumDistance;
	}

	public int getGridSpacing() {
		return (int) gridSpacing;
	}

	public void setGridSpacing(int gridSpacing) {
		this.gridSpacing = gridSpacing;
	}

	protected List<Point2D> findPath(LayoutGraph graph, Edge edge) {
		Rectangle2D s = box(graph, edge.source()), t = box(graph, edge.target());
		Point2D a = centre(s), b = centre(t);
		byte from = side(graph, edge, true), to = side(graph, edge, false);
		TreeSet<Double> xset = new TreeSet<>(xs), yset = new TreeSet<>(ys);
		xset.addAll(List.of(a.getX(), b.getX()));
		yset.addAll(List.of(a.getY(), b.getY()));
		Double[] xs = xset.toArray(new Double[0]), ys = yset.toArray(new Double[0]);
		int nx = xs.length, n = 4 * nx * ys.length;
		int start = xset.headSet(a.getX()).size() + nx * yset.headSet(a.getY()).size();
		int goal = xset.headSet(b.getX()).size() + nx * yset.headSet(b.getY()).size();
		// states: point * 4 + direction (+x, -x, +y, -y); queue entries: estimate, state, cost
		double[] dist = new double[n];
		int[] prev = new int[n];
		Arrays.fill(dist, Double.POSITIVE_INFINITY);
		PriorityQueue<double[]> queue = new PriorityQueue<>((u, v) -> Double.compare(u[0], v[0]));
		for (int d = 0; d < 4; d++) {
			dist[4 * start + d] = 0;
			prev[4 * start + d] = -1;
			queue.add(new double[] {0, 4 * start + d, 0});
		}
		int end = -1;
		while (!queue.isEmpty() && end < 0) {
			double[] u = queue.poll();
			int state = (int) u[1], i = state / 4 % nx, j = state / 4 / nx;
			end = state / 4 == goal ? state : -1;
			for (int d = 0; d < 4 && u[2] <= dist[state]; d++) {
				int i2 = i + (d == 0 ? 1 : d == 1 ? -1 : 0), j2 = j + (d == 2 ? 1 : d == 3 ? -1 : 0);
				if (d == (state % 4 ^ 1) || i2 < 0 || i2 >= nx || j2 < 0 || j2 >= ys.length) {
					continue;
				}
				Line2D l = new Line2D.Double(xs[i], ys[j], xs[i2], ys[j2]);
				double cost = u[2] + l.getP1().distance(l.getP2()) + getEdgeCrossingCost() * crossings(l)
						+ (d != state % 4 ? BEND_COST : 0)
						+ NEAR_COST * boxes.stream().filter(r -> near(l, r) && !r.equals(s) && !r.equals(t)).count();
				int next = 4 * (i2 + nx * j2) + d;
				if (cost < dist[next] && boxes.stream().noneMatch(r -> crosses(l, r) && !r.equals(s) && !r.equals(t))
						&& leaves(s, l.getP1(), l.getP2(), from) && leaves(t, l.getP2(), l.getP1(), to)) {
					dist[next] = cost;
					prev[next] = state;
					queue.add(new double[] {cost + Math.abs(xs[i2] - b.getX()) + Math.abs(ys[j2] - b.getY()), next, cost});
				}
			}
		}
		List<Point2D> path = new ArrayList<>();
		for (int state = end; state >= 0; state = prev[state]) {
			path.add(0, new Point2D.Double(xs[state / 4 % nx], ys[state / 4 / nx]));
		}
		List<Point2D> p = clip(end < 0 ? points(a.getX(), a.getY(), b.getX(), a.getY(), b.getX(), b.getY()) : path, s, t);
		return p != null ? p : points(a.getX(), a.getY(), b.getX(), b.getY());
	}
}
