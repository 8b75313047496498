package app.layout.geometry;

import app.graph.Node2;
import app.graph.NodeCursor;
import app.layout.LayoutGraph;
import app.layout.Layouter;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves nodes apart until no two are closer than the gap: each overlapping pair is pushed apart
 * along the axis where it overlaps least.
 */
public class Offset implements Layouter {

	private static final double EPS = 1e-6;

	private final double gap;

	public Offset(double gap) {
		this.gap = gap;
	}

	public void doLayout(LayoutGraph graph) {
		List<Node2> nodes = new ArrayList<>();
		for (NodeCursor c = graph.nodes(); c.valid(); c.next()) {
			nodes.add(c.node());
		}
		separate(graph, nodes);
	}

	/**
	 * Moves the given nodes apart from each other.
	 */
	public void separate(LayoutGraph graph, List<Node2> nodes) {
		boolean moved = true;
		for (int pass = 0; moved && pass < 100 * nodes.size(); pass++) {
			moved = false;
			for (int i = 0; i < nodes.size(); i++) {
				for (int j = i + 1; j < nodes.size(); j++) {
					moved |= separate(graph, nodes.get(i), nodes.get(j));
				}
			}
		}
	}

	private boolean separate(LayoutGraph g, Node2 a, Node2 b) {
		double dx = g.getCenterX(b) - g.getCenterX(a);
		double dy = g.getCenterY(b) - g.getCenterY(a);
		double ox = (g.getWidth(a) + g.getWidth(b)) / 2 + gap - Math.abs(dx);
		double oy = (g.getHeight(a) + g.getHeight(b)) / 2 + gap - Math.abs(dy);
		if (ox <= EPS || oy <= EPS) {
			return false;
		}
		double sx = ox <= oy ? (dx < 0 ? -ox : ox) / 2 : 0;
		double sy = ox <= oy ? 0 : (dy < 0 ? -oy : oy) / 2;
		g.setLocation(a, g.getX(a) - sx, g.getY(a) - sy);
		g.setLocation(b, g.getX(b) + sx, g.getY(b) + sy);
		return true;
	}
}
