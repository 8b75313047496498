/*
 * Reads an edge label element by passing it to the EdgeLabelHandler that the parse state holds, if
 * there is one. handle casts the context to EdgeLabelBase, looks up the handler by its class and
 * reports whether a handler was found and called.
 */
package app.graphml.serializers;

final class DelegatingElementReader implements app.graphml.serializers.ElementReader {
	private static final long stringKey = app.table.KeyTableFactory.create(
			8489107067475075573L, 5820286083160327309L, null).deriveKey(
			16756884029255L);

	private DelegatingElementReader() {
	}

	public boolean handle(app.table.Label context,
			org.w3c.dom.Node node, a.h.b.d.ParseState state) {
		long key = stringKey ^ 0x1f305b99a981L;
		// Throws ClassCastException if the context is not an EdgeLabelBase.
		app.table.EdgeLabelBase edgeLabelBase = (app.table.EdgeLabelBase) context;
		java.lang.Class elementHandlerClass;
		// The handler class is loaded once and cached in TypeHolder.elementHandlerClass for later
		// calls.
		if (app.graphml.serializers.TypeHolder.elementHandlerClass == null) {
			app.graphml.serializers.TypeHolder.elementHandlerClass = app.graphml.serializers.TypeHolder
					.loadClass("app.graphml.serializers.EdgeLabelHandler");
			elementHandlerClass = app.graphml.serializers.TypeHolder.elementHandlerClass;
		} else
			elementHandlerClass = app.graphml.serializers.TypeHolder.elementHandlerClass;
		app.graphml.serializers.EdgeLabelHandler elementHandler = (app.graphml.serializers.EdgeLabelHandler) state
				.lookup(elementHandlerClass);
		// A false result means no handler was registered in the parse state and nothing was read
		// from the node.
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
