package a.h.b.d;

/** Stands in for the GraphML library's creation properties of the node or edge being read. */
public class f extends java.util.HashMap<String, Object> {
}
