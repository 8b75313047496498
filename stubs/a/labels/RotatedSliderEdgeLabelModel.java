package a.labels;

/**
 * Stands in for the label library's rotated slider edge label model (mode 0 centred on the edge, 1
 * beside it, 2 on one side).
 */
public class RotatedSliderEdgeLabelModel implements app.layout.GraphElement {
	private final byte mode;
	private final double angle;
	private final double distance;
	private final boolean distanceRelativeToEdge;
	private final boolean autoRotationEnabled;
	private final boolean autoFlippingEnabled;

	public RotatedSliderEdgeLabelModel(byte mode, double angle, double distance,
			boolean distanceRelativeToEdge, boolean autoRotationEnabled, boolean autoFlippingEnabled) {
		this.mode = mode;
		this.angle = angle;
		this.distance = distance;
		this.distanceRelativeToEdge = distanceRelativeToEdge;
		this.autoRotationEnabled = autoRotationEnabled;
		this.autoFlippingEnabled = autoFlippingEnabled;
	}

	public byte getMode() {
		return mode;
	}

	public double getAngle() {
		return angle;
	}

	public double getDistance() {
		return distance;
	}

	public boolean isDistanceRelativeToEdge() {
		return distanceRelativeToEdge;
	}

	public boolean isAutoRotationEnabled() {
		return autoRotationEnabled;
	}

	public boolean isAutoFlippingEnabled() {
		return autoFlippingEnabled;
	}

	public Object getDefaultParameter() {
		return new SliderParameter(0.5, 0, false);
	}
}
