package a.h.b.d;

/** Stands in for the GraphML library's value type. */
public class ValueType {
}
