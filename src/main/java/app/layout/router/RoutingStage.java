package app.layout.router;

import app.graph.Attribute;
import app.graph.Cursor;
import app.graph.Edge;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.layout.LayoutGraph;
import app.layout.Layouter;
import app.layout.RouterBase;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Moves apart the parallel segments of the edges under its key that share a channel closer than
 * the minimum distance.
 */
public class RoutingStage implements Layouter {

	private Object key;
	private double minimumDistance = 10;
	private boolean gridRouting;
	private double gridSpacing = 20;

	public void setKey(Object key) {
		this.key = key;
	}

	public void setMinimumDistance(double minimumDistance) {
		this.minimumDistance = minimumDistance;
	}

	public void setActivateGridRouting(boolean gridRouting) {
		this.gridRouting = gridRouting;
	}

	public void setGridSpacing(double gridSpacing) {
		this.gridSpacing = gridSpacing;
	}

	public void doLayout(LayoutGraph graph) {
		Attribute scope = graph.getDataProvider(key);
		// node boxes {minX, minY, maxX, maxY} by node index
		List<double[]> boxes = new ArrayList<>();
		for (NodeCursor c = graph.nodes(); c.valid(); c.next()) {
			double x = graph.getX(c.node()), y = graph.getY(c.node());
			boxes.add(new double[] {x, y, x + graph.getWidth(c.node()), y + graph.getHeight(c.node())});
		}
		List<Edge> edges = new ArrayList<>();
		List<List<Point2D>> paths = new ArrayList<>();
		for (Cursor c = graph.edges(); c.valid(); c.next()) {
			Edge e = c.edge();
			if ((scope == null || scope.getBool(e)) && !e.isSelfLoop()) {
				edges.add(e);
				paths.add(RouterBase.path(graph, e));
			}
		}
		// odd passes see the graph mirrored, so they spread the horizontal segments
		for (int pass = 0; pass < 4; pass++) {
			spread(graph, edges, paths, boxes);
			for (List<Point2D> p : paths) {
				p.forEach(q -> q.setLocation(q.getY(), q.getX()));
			}
			boxes.replaceAll(b -> new double[] {b[1], b[0], b[3], b[2]});
		}
		for (int k = 0; k < edges.size(); k++) {
			RouterBase.setPath(graph, edges.get(k), paths.get(k));
		}
	}

	private void spread(LayoutGraph graph, List<Edge> edges, List<List<Point2D>> paths, List<double[]> boxes) {
		// vertical segments {path, first point, x, low y, high y, free from x, free to x, channel, leaning};
		// free at the minimum distance from other nodes
		List<double[]> segs = new ArrayList<>();
		for (int k = 0; k < paths.size(); k++) {
			List<Point2D> p = paths.get(k);
			for (int i = 0; i + 1 < p.size(); i++) {
				double x = p.get(i).getX(), y1 = p.get(i).getY(), y2 = p.get(i + 1).getY();
				// the ends of an edge group stay on the point they share
				if (x != p.get(i + 1).getX() || y1 == y2 || i == 0 && RouterBase.group(graph, edges.get(k), true) != null
						|| i + 2 == p.size() && RouterBase.group(graph, edges.get(k), false) != null) {
					continue;
				}
				double[] s = {k, i, x, Math.min(y1, y2), Math.max(y1, y2), Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, segs.size(),
						(i > 0 ? p.get(i - 1).getX() - x : 0) + (i + 2 < p.size() ? p.get(i + 2).getX() - x : 0)};
				for (double[] b : boxes) {
					if (b[1] < s[4] && b[3] > s[3]) {
						s[5] = b[2] <= x ? Math.max(s[5], b[2] + minimumDistance) : s[5];
						s[6] = b[0] >= x ? Math.min(s[6], b[0] - minimumDistance) : s[6];
					}
				}
				// an end moves along the side of its node
				for (Node2 v : new Node2[] {i == 0 ? edges.get(k).source() : null, i + 2 == p.size() ? edges.get(k).target() : null}) {
					if (v != null) {
						s[5] = Math.max(s[5], boxes.get(v.index())[0]);
						s[6] = Math.min(s[6], boxes.get(v.index())[2]);
					}
				}
				segs.add(s);
			}
		}
		for (int i = 0; i < segs.size(); i++) {
			for (int j = 0; j < i; j++) {
				double[] a = segs.get(i), b = segs.get(j);
				if (a[7] != b[7] && a[3] < b[4] && b[3] < a[4] && Math.abs(a[2] - b[2]) < minimumDistance
						&& a[5] <= b[2] && b[2] <= a[6] && b[5] <= a[2] && a[2] <= b[6]) {
					double g = a[7];
					segs.forEach(c -> c[7] = c[7] == g ? b[7] : c[7]);
				}
			}
		}
		for (List<double[]> channel : segs.stream().collect(Collectors.groupingBy(c -> c[7])).values()) {
			double lo = channel.stream().mapToDouble(c -> c[5]).max().getAsDouble();
			double hi = channel.stream().mapToDouble(c -> c[6]).min().getAsDouble();
			int gaps = channel.size() - 1;
			if (gaps < 1 || hi <= lo) {
				continue;
			}
			// at equal x the segment whose neighbours lead further left goes left, so that they do not cross
			channel.sort(Comparator.comparingDouble((double[] s) -> s[2]).thenComparingDouble(s -> s[8]));
			// on the grid if that fits, else the minimum distance if that fits, else evenly spread
			double grid = Math.ceil(minimumDistance / gridSpacing) * gridSpacing;
			double step = gridRouting && grid * gaps < hi - lo ? grid : minimumDistance;
			step = step * gaps < hi - lo ? step : (hi - lo) / (gaps + 2);
			double margin = Math.min(minimumDistance, (hi - lo - step * gaps) / 2);
			double start = (channel.get(0)[2] + channel.get(gaps)[2] - step * gaps) / 2;
			start = Math.max(lo + margin, Math.min(hi - margin - step * gaps, start));
			double snapped = Math.ceil(start / gridSpacing) * gridSpacing;
			snapped -= snapped + step * gaps < hi ? 0 : gridSpacing;
			start = gridRouting && step == grid && snapped > lo ? snapped : start;
			for (int i = 0; i <= gaps; i++) {
				double[] s = channel.get(i);
				List<Point2D> p = paths.get((int) s[0]);
				p.get((int) s[1]).setLocation(start + i * step, p.get((int) s[1]).getY());
				p.get((int) s[1] + 1).setLocation(start + i * step, p.get((int) s[1] + 1).getY());
			}
		}
	}
}
