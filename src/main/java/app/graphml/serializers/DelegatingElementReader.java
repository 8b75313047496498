package app.graphml.serializers;

final class DelegatingElementReader implements app.graphml.serializers.ElementReader {
	private static final long stringKey = app.table.KeyTableFactory.create(
			8489107067475075573L, 5820286083160327309L, null).deriveKey(
			16756884029255L);

	private DelegatingElementReader() {
	}

	/**
	 * Forwards the node to the handler that the parse state holds under the class loaded by name.
	 * Returns false when the state holds no such handler, leaving the node unhandled.
	 */
	public boolean handle(app.table.ParserContext context,
			org.w3c.dom.Node node, a.h.b.d.ParseState state) {
		long key = stringKey ^ 0x1f305b99a981L;
		// Unchecked cast: a context that is not an EdgeLabelBase throws ClassCastException here.
		app.table.EdgeLabelBase edgeLabelBase = (app.table.EdgeLabelBase) context;
		java.lang.Class elementHandlerClass;
		// The class is loaded on first use and cached in the shared static field.
		if (app.graphml.serializers.ClassLoaderHolder.elementHandlerClass == null) {
			app.graphml.serializers.ClassLoaderHolder.elementHandlerClass = app.graphml.serializers.ClassLoaderHolder
					.loadClass("a.h.b.a.aW");
			elementHandlerClass = app.graphml.serializers.ClassLoaderHolder.elementHandlerClass;
		} else
			elementHandlerClass = app.graphml.serializers.ClassLoaderHolder.elementHandlerClass;
		a.h.b.a.aW elementHandler = (a.h.b.a.aW) state
				.lookup(elementHandlerClass);
		if (elementHandler != null) {
			elementHandler.handle(edgeLabelBase, node, state);
			return true;
		} else {
			return false;
		}
	}

	// Lets other classes reach the private constructor.
	DelegatingElementReader(app.graphml.serializers.ReaderAccess access) {
		this();
	}
}
