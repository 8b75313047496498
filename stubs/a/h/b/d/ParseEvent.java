package a.h.b.d;

import org.w3c.dom.Element;

/** Stands in for the GraphML library's parse event: the element being read. */
public class ParseEvent {
	private final ParseState state;
	private final Element element;

	public ParseEvent(ParseState state, Element element) {
		this.state = state;
		this.element = element;
	}

	public ParseState getState() {
		return state;
	}

	public Element getElement() {
		return element;
	}
}
