package a.labels;

/** Stands in for the label library's slider parameter: ratio along an edge segment, side. */
public class SliderParameter {
	private final double ratio;
	private final int segment;
	private final boolean invertingSign;

	public SliderParameter(double ratio, int segment, boolean invertingSign) {
		this.ratio = ratio;
		this.segment = segment;
		this.invertingSign = invertingSign;
	}

	public double getRatio() {
		return ratio;
	}

	public int getSegment() {
		return segment;
	}

	public boolean isInvertingSign() {
		return invertingSign;
	}
}
