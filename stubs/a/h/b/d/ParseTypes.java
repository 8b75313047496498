package a.h.b.d;

/** Stands in for the GraphML library's handler parse types. */
public enum ParseTypes {
	DEFAULT
}
