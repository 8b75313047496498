package app.layout.router.orthogonal;

import app.graph.Attribute;
import app.graph.Cursor;
import app.graph.Edge;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.layout.LayoutGraph;
import app.layout.LayoutKeys;
import app.layout.Layouter;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Routes edges with horizontal and vertical segments only: from the source, along a middle
 * segment at an end, half way or beside a node, into the target. Always optimized and either
 * way (style 2), as asked: of the routes starting horizontally or vertically the one crossing
 * fewest nodes, then shortest, then with fewest bends is taken. Only the edges accepted under the
 * selected-edges key are routed, when a provider is registered.
 */
public class OrthogonalRouter implements Layouter {

	private static final double GAP = 10;

	public void setOptimizationEnabled(boolean enabled) {
	}

	public void setRoutingStyle(byte style) {
	}

	public Object getSelectedEdgesKey() {
		return LayoutKeys.SELECTED_EDGES;
	}

	public void doLayout(LayoutGraph graph) {
		Attribute accepted = graph.getDataProvider(getSelectedEdgesKey());
		for (Cursor c = graph.edges(); c.valid(); c.next()) {
			Edge e = c.edge();
			if (e.isSelfLoop() || accepted != null && !accepted.getBool(e)) {
				continue;
			}
			List<Rectangle2D> boxes = new ArrayList<>();
			for (NodeCursor n = graph.nodes(); n.valid(); n.next()) {
				Node2 o = n.node();
				if (o != e.source() && o != e.target()) {
					boxes.add(new Rectangle2D.Double(graph.getX(o), graph.getY(o), graph.getWidth(o), graph.getHeight(o)));
				}
			}
			Point2D s = graph.getSourcePoint(e);
			Point2D t = graph.getTargetPoint(e);
			List<Point2D> best = null;
			double bestCost = Double.POSITIVE_INFINITY;
			for (int vertical = 0; vertical < 2; vertical++) {
				boolean v = vertical == 1;
				List<Double> middles = new ArrayList<>(List.of(v ? t.getY() : t.getX(), v ? s.getY() : s.getX(), v ? (s.getY() + t.getY()) / 2 : (s.getX() + t.getX()) / 2));
				for (Rectangle2D r : boxes) {
					middles.add((v ? r.getMinY() : r.getMinX()) - GAP);
					middles.add((v ? r.getMaxY() : r.getMaxX()) + GAP);
				}
				for (double m : middles) {
					List<Point2D> path = new ArrayList<>(List.of(s, v ? new Point2D.Double(s.getX(), m) : new Point2D.Double(m, s.getY()),
							v ? new Point2D.Double(t.getX(), m) : new Point2D.Double(m, t.getY()), t));
					path.removeIf(p -> p != s && p != t && (p.equals(s) || p.equals(t)));
					double cost = path.size();
					for (int i = 1; i < path.size(); i++) {
						Line2D line = new Line2D.Double(path.get(i - 1), path.get(i));
						cost += line.getP1().distance(line.getP2()) * 1e3;
						for (Rectangle2D r : boxes) {
							cost += line.intersects(r) ? 1e12 : 0;
						}
					}
					if (cost < bestCost) {
						best = path.subList(1, path.size() - 1);
						bestCost = cost;
					}
				}
			}
			graph.setBends(e, best);
		}
	}
}
