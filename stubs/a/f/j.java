// Stands in for the outside point type a.f.j: a point (x, y).
package a.f;

import java.awt.geom.Point2D;

@SuppressWarnings("serial")
public class j extends Point2D.Double {

	public j(double x, double y) {
		super(x, y);
	}
}
