package app.routing;

import java.util.EventListener;

/**
 * Listener for {@link StatusEvent}s.
 */
public interface StatusListener extends EventListener {

	
	/**
	 * Check getType first; getCause is null unless a throwable was given.
	 */
	void statusChanged(StatusEvent info);

}
