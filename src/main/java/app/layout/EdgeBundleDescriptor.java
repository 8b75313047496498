package app.layout;

import app.graph.Edge;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Edge bundling: default settings for the edges and the strength of the bundles, from 0 (straight
 * edges) to 1 (tight bundles).
 */
public class EdgeBundleDescriptor {

	private static final int SEGMENTS = 8;

	private BundlingSettings defaultSettings = new BundlingSettings();
	private double bundlingStrength = 0.99;

	public void setDefaultSettings(BundlingSettings settings) {
		this.defaultSettings = settings;
	}

	public void setBundlingStrength(double strength) {
		this.bundlingStrength = strength;
	}

	/**
	 * When the default settings are bundled, bends each edge towards the edges running near and
	 * alongside it: towards the weighted mean of their points at the same ratio, ends fixed.
	 */
	public void bundle(LayoutGraph graph, List<Edge> edges) {
		if (!defaultSettings.isBundled()) {
			return;
		}
		int m = edges.size();
		Point2D[] p = new Point2D[m];
		Point2D[] q = new Point2D[m];
		for (int i = 0; i < m; i++) {
			p[i] = graph.getSourcePoint(edges.get(i));
			q[i] = graph.getTargetPoint(edges.get(i));
		}
		for (int i = 0; i < m; i++) {
			double li = p[i].distance(q[i]);
			if (li == 0) {
				continue;
			}
			List<Point2D> bends = new ArrayList<>();
			for (int j = 1; j < SEGMENTS; j++) {
				double t = (double) j / SEGMENTS;
				double px = p[i].getX() + t * (q[i].getX() - p[i].getX());
				double py = p[i].getY() + t * (q[i].getY() - p[i].getY());
				double x = 0, y = 0, sum = 0;
				for (int k = 0; k < m; k++) {
					double lk = p[k].distance(q[k]);
					if (lk == 0) {
						continue;
					}
					double cos = ((q[i].getX() - p[i].getX()) * (q[k].getX() - p[k].getX())
							+ (q[i].getY() - p[i].getY()) * (q[k].getY() - p[k].getY())) / (li * lk);
					Point2D a = cos < 0 ? q[k] : p[k];
					Point2D b = cos < 0 ? p[k] : q[k];
					double kx = a.getX() + t * (b.getX() - a.getX());
					double ky = a.getY() + t * (b.getY() - a.getY());
					double w = Math.abs(cos) * li / (li + Point2D.distance(px, py, kx, ky));
					x += w * kx;
					y += w * ky;
					sum += w;
				}
				double s = bundlingStrength * Math.sin(Math.PI * t);
				bends.add(new Point2D.Double(px + s * (x / sum - px), py + s * (y / sum - py)));
			}
			graph.setBends(edges.get(i), bends);
		}
	}
}
