package a.h.b.d;

import org.w3c.dom.Element;

/** Stands in for the GraphML library's key event. */
public class ElementParseEvent extends ParseEvent {
	private AbstractElementHandler handler;

	public ElementParseEvent(ParseState state, Element key) {
		super(state, key);
	}

	public boolean isHandled() {
		return handler != null;
	}

	public AbstractElementHandler getHandler() {
		return handler;
	}

	public void setHandler(AbstractElementHandler handler) {
		this.handler = handler;
	}
}
