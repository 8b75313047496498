package a.h.b.d;

import org.w3c.dom.Node;

/**
 * Stands in for the GraphML library's data handler: reads the data of one key for the current node
 * or edge; every key is optional here.
 */
public abstract class AbstractElementHandler {
	protected AbstractElementHandler(ParseTypes type) {
	}

	public void setRequired(boolean required) {
	}

	public void parseData(ParseState ctx, Node data) throws ParseException {
		addChild(ctx, ctx.getCurrentObject(), parseChild(ctx, data));
	}

	protected abstract Object parseChild(ParseState ctx, Node data) throws ParseException;

	protected abstract void addChild(ParseState ctx, Object owner, Object newChild);

	public abstract void finish(ParseState ctx);
}
