package a.h.b.d;

/** Stands in for the GraphML library's parse exception. */
public class ParseException extends Exception {
	public ParseException(String message, Throwable cause) {
		super(message, cause);
	}
}
