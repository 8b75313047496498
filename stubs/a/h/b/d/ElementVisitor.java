package a.h.b.d;

/** Stands in for the GraphML library's key visitor: it may set the handler of a key's data. */
public interface ElementVisitor {
	void visit(ElementParseEvent e);
}
