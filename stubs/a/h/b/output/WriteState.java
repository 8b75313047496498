package a.h.b.output;

/** Stands in for the GraphML library's write context: the XML writer and the element writers. */
public class WriteState {
	private final XmlWriter writer;
	private final WriterRegistry registry;

	public WriteState(XmlWriter writer, WriterRegistry registry) {
		this.writer = writer;
		this.registry = registry;
	}

	public XmlWriter getWriter() {
		return writer;
	}

	/**
	 * Offers the item to the element writers in order until one handles it.
	 */
	public void serialize(Object item) throws WriteException {
		WriteEvent evt = new WriteEvent(this, item);
		for (int i = 0; i < registry.writers.size() && !evt.isHandled(); i++) {
			registry.writers.get(i).write(evt);
		}
	}
}
