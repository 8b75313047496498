/*
 * Writer registrar that registers a new SimpleWriter under the default GraphML namespace each time
 * configure is called.
 */
package app.graphml.serializers;

class SerializerRegistrar implements a.h.b.output.WriterRegistrar {
	private final app.graphml.serializers.GraphmlSerializer owner;

	SerializerRegistrar(app.graphml.serializers.GraphmlSerializer owner) {
		this.owner = owner;
	}

	public void configure(a.h.b.output.WriterRegistry registry) {
		registry.register(new app.graphml.serializers.SimpleWriter(), a.h.b.GraphmlNamespace.DEFAULT);
	}
}
