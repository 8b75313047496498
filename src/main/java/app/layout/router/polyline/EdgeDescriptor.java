/*
 * Holds mutable routing settings with their defaults; the polyline OrthogonalRouter reads those of
 * its default descriptor when placing ports, pricing lattice steps and cutting corners.
 */
package app.layout.router.polyline;

/**
 * The settings of a routed edge: monotonic restriction (0 none, 1 vertical, 2 horizontal, 3 both),
 * minimal distances and end segment lengths, and the penalties of its path search.
 */
public class EdgeDescriptor {

	/**
	 * Bit 1 limits vertical headings to the one toward the target, and bit 2 does the same for
	 * horizontal headings.
	 */
	private byte monotonicRestriction;
	/**
	 * The router also keeps ports on one side at least this far apart.
	 */
	private double minimalEdgeToEdgeDistance = 5;
	/**
	 * Kept free at both ends of a node side, where no port is placed.
	 */
	private double minimalNodeCornerDistance = 3;
	/**
	 * The first segment takes the larger of this and the node-to-edge distance, and a polyline cut
	 * leaves at least this much of it.
	 */
	private double minimalFirstSegmentLength = 10;
	private double minimalLastSegmentLength = 10;
	/**
	 * Final and returned as is, so changes made through the getter hold for this descriptor.
	 */
	private final PenaltySettings penaltySettings = new PenaltySettings();

	public byte getMonotonicRestriction() {
		return monotonicRestriction;
	}

	public void setMonotonicRestriction(byte monotonicRestriction) {
		this.monotonicRestriction = monotonicRestriction;
	}

	public double getMinimalEdgeToEdgeDistance() {
		return minimalEdgeToEdgeDistance;
	}

	public void setMinimalEdgeToEdgeDistance(double minimalEdgeToEdgeDistance) {
		this.minimalEdgeToEdgeDistance = minimalEdgeToEdgeDistance;
	}

	public double getMinimalNodeCornerDistance() {
		return minimalNodeCornerDistance;
	}

	public void setMinimalNodeCornerDistance(double minimalNodeCornerDistance) {
		this.minimalNodeCornerDistance = minimalNodeCornerDistance;
	}

	public double getMinimalFirstSegmentLength() {
		return minimalFirstSegmentLength;
	}

	public void setMinimalFirstSegmentLength(double minimalFirstSegmentLength) {
		this.minimalFirstSegmentLength = minimalFirstSegmentLength;
	}

	public double getMinimalLastSegmentLength() {
		return minimalLastSegmentLength;
	}

	public void setMinimalLastSegmentLength(double minimalLastSegmentLength) {
		this.minimalLastSegmentLength = minimalLastSegmentLength;
	}

	public PenaltySettings getPenaltySettings() {
		return penaltySettings;
	}
}
