package app.routing;

import java.util.EventObject;

/**
 * Status event fired for a {@link Flags} source, carrying the status type
 * and, for errors, the cause.
 */
public class StatusEvent extends EventObject {
	
	// status event types
	
	public static final short TYPE_NONE = 0;

	public static final short TYPE_START = 1;

	public static final short TYPE_PROGRESS = 2;

	/**
	 * Event type used when the event is created with a cause.
	 */
	public static final short TYPE_ERROR = 3;

	public static final short TYPE_DONE = 4;
	

	private final short type;

	private final Throwable cause;

	/**
	 * This constructor always sets TYPE_ERROR, together with the given cause.
	 */
	public StatusEvent(Flags source, Throwable throwable) {
		this(source, TYPE_ERROR, throwable);
	}
	
	/**
	 * The cause stays null here, even when type is TYPE_ERROR.
	 */
	public StatusEvent(Flags source, short type) {
		this(source, type, null);
	}
	
	private StatusEvent(Flags source, short type, Throwable cause){
		super(source);
		this.type = type;
		this.cause = cause;
	}
	
	/**
	 * The cast cannot fail, because every constructor takes a Flags source.
	 */
	public Flags getOwner() {
		return (Flags) super.getSource();
	}

	public short getType() {
		return type;
	}
	
	
	public Throwable getCause() {
		return cause;
	}

}
