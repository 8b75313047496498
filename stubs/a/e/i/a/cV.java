// Stands in for the outside per-node layout descriptor a.e.i.a.cV: the values a layouter reads for
// one node (port alignment along its height, distance, layer, fixed flag, offset, grid ports).
package a.e.i.a;

import a.f.j;

public class cV {
	private double alignment = 0.5;
	private double distance;
	private int layer;
	private boolean fixed;
	private j offset;
	private byte gridPortAssignment;

	public double d() {
		return alignment;
	}

	public void b(double alignment) {
		this.alignment = alignment;
	}

	public double a() {
		return distance;
	}

	public void d(double distance) {
		this.distance = distance;
	}

	public int e() {
		return layer;
	}

	public void a(int layer) {
		this.layer = layer;
	}

	public boolean c() {
		return fixed;
	}

	public void a(boolean fixed) {
		this.fixed = fixed;
	}

	public void a(j offset) {
		this.offset = offset;
	}

	public void b(byte gridPortAssignment) {
		this.gridPortAssignment = gridPortAssignment;
	}
}
