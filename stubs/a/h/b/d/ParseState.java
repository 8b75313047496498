package a.h.b.d;

import app.graph.GlobalState;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Node;

/**
 * Stands in for the GraphML library's parse context: the graph, the current item, services and
 * properties by key, the graphics deserializer.
 */
public abstract class ParseState {
	private final GlobalState graph;
	private final Map<Object, Object> values = new HashMap<>();
	private Object current;

	protected ParseState(GlobalState graph) {
		this.graph = graph;
	}

	public GlobalState getGraph() {
		return graph;
	}

	public Object getCurrentObject() {
		return current;
	}

	public void setCurrentObject(Object current) {
		this.current = current;
	}

	public Object lookup(Class type) {
		return values.get(type);
	}

	public Object getProperty(Object key) {
		return values.get(key);
	}

	public void put(Object key, Object value) {
		values.put(key, value);
	}

	public abstract Object deserialize(ParseState ctx, Node node, Class type) throws ParseException;
}
