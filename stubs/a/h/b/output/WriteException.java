package a.h.b.output;

/** Stands in for the GraphML library's write exception. */
public class WriteException extends Exception {
	public WriteException(String message, Throwable cause) {
		super(message, cause);
	}
}
