package a.h.b.output;

import a.h.b.GraphmlNamespace;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the GraphML library's writer registry: element writers in the order registered.
 */
public class WriterRegistry {
	final List<ElementWriter> writers = new ArrayList<>();

	public void register(ElementWriter writer, GraphmlNamespace namespace) {
		writers.add(writer);
	}
}
