package app.layout.router.polyline;

/**
 * How much the path search weighs a bend and a crossing with another edge.
 */
public class PenaltySettings {

	private double bendPenalty = 3;
	private double edgeCrossingPenalty = 1;

	double getBendPenalty() {
		return bendPenalty;
	}

	public void setBendPenalty(double bendPenalty) {
		this.bendPenalty = bendPenalty;
	}

	double getEdgeCrossingPenalty() {
		return edgeCrossingPenalty;
	}

	public void setEdgeCrossingPenalty(double edgeCrossingPenalty) {
		this.edgeCrossingPenalty = edgeCrossingPenalty;
	}
}
