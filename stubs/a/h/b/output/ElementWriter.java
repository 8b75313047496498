package a.h.b.output;

/**
 * Stands in for the GraphML library's element writer: writes the items it knows and marks them
 * handled.
 */
public interface ElementWriter {
	void write(WriteEvent evt) throws WriteException;
}
