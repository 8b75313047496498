/*
 * Writes RotatedSliderEdgeLabelModel and SliderParameter items as elements in the GraphML
 * namespace, with their settings as attributes, and marks the write event handled. Other items are
 * left unhandled.
 */
package app.graphml.serializers;

public class RotatedSliderWriter implements a.h.b.output.ElementWriter {
	private static final long stringKey = app.table.KeyTableFactory.create(
			(-3548531244002521525L), 5626138976399936154L, null).deriveKey(
			191199528398664L);

	public void write(a.h.b.output.WriteEvent evt)
			throws a.h.b.output.WriteException {
		java.lang.Object o = evt.getItem();
		// After a model is written the method returns, so an item is written at most once.
		if (o instanceof a.labels.RotatedSliderEdgeLabelModel) {
			this.writeSliderModel((a.labels.RotatedSliderEdgeLabelModel) o, evt.getWriter(),
					evt.getState());
			evt.setHandled(true);
			if (app.graphml.serializers.BaseSerializer.flag == 0)
				return;
		}
		if (o instanceof a.labels.SliderParameter) {
			this.writeSliderParameter((a.labels.SliderParameter) o, evt.getWriter(),
					evt.getState());
			evt.setHandled(true);
		}
	}

	protected void writeSliderParameter(a.labels.SliderParameter param,
			a.h.b.output.XmlWriter writer, a.h.b.output.WriteState ctx) {
		long key = stringKey ^ 0x4ccdf445edfeL;
		writer.writeStartElement("RotatedSliderEdgeLabelModelParameter",
				"http://www.yworks.com/xml/graphml");
		writer.writeAttribute("ratio", param.getRatio());
		writer.writeAttribute("segment", param.getSegment());
		writer.writeAttribute("invertingSign", param.isInvertingSign());
		writer.writeEndElement();
	}

	protected void writeSliderModel(a.labels.RotatedSliderEdgeLabelModel model,
			a.h.b.output.XmlWriter writer, a.h.b.output.WriteState ctx) {
		long key = stringKey ^ 0x5e7cbd6b1ff1L;
		writer.writeStartElement("RotatedSliderEdgeLabelModel",
				"http://www.yworks.com/xml/graphml");
		writer.writeAttribute("angle", model.getAngle());
		writer.writeAttribute("autoRotationEnabled", model.isAutoRotationEnabled());
		// autoFlippingEnabled is written only when true; a false value is shown by leaving the
		// attribute out.
		if (model.isAutoFlippingEnabled()) {
			writer.writeAttribute("autoFlippingEnabled", true);
		}
		writer.writeAttribute("distance", model.getDistance());
		writer.writeAttribute("distanceRelativeToEdge", model.isDistanceRelativeToEdge());
		// The byte mode code is written as a name through sliderName.
		writer.writeStringAttribute("mode", sliderName(model.getMode()));
		writer.writeEndElement();
	}

	/**
	 * Maps mode codes 0, 1 and 2 to names; any other code is written as its decimal text, so 5
	 * becomes "5" and -1 becomes "-1".
	 */
	private static java.lang.String sliderName(byte type) {
		long key = stringKey ^ 0x1e0e38c4651eL;
		switch (type) {
		case 0:
			return "center_slider";
		case 1:
			return "side_slider";
		case 2:
			return "single_side_slider";
		}
		return java.lang.Byte.toString(type);
	}
}
