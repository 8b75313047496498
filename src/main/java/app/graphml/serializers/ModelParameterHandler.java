package app.graphml.serializers;

/**
 * Records the first element child of a ModelParameter element as the label's model parameter.
 */
class ModelParameterHandler extends LabelModelHandler {
	ModelParameterHandler(LabelModelVisitor owner) {
		super(owner, 1);
	}
}
