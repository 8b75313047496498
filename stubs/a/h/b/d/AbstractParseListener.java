package a.h.b.d;

/** Stands in for the GraphML library's parse listener, the base of the editor's own. */
public abstract class AbstractParseListener {
}
