package a.h.b.output;

/** Stands in for the GraphML library's write event: one item offered to the element writers. */
public class WriteEvent {
	private final WriteState state;
	private final Object item;
	private boolean handled;

	WriteEvent(WriteState state, Object item) {
		this.state = state;
		this.item = item;
	}

	public WriteState getState() {
		return state;
	}

	public Object getItem() {
		return item;
	}

	public XmlWriter getWriter() {
		return state.getWriter();
	}

	public boolean isHandled() {
		return handled;
	}

	public void setHandled(boolean handled) {
		this.handled = handled;
	}
}
