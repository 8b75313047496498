/*
 * Static wrappers over the java.util.logging logger named app: numeric levels of 5 and up log at
 * FINE, lower ones at INFO, throwables at WARNING, errors at SEVERE.
 */
package app.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class AppLogger {
  private static final Logger LOGGER = Logger.getLogger("app");

  private AppLogger() {
  }

  public static void log(int level, String message) {
    LOGGER.log(level >= 5 ? Level.FINE : Level.INFO, message);
  }

  public static void log(Throwable t) {
    LOGGER.log(Level.WARNING, String.valueOf(t.getMessage()), t);
  }

  public static void error(String message) {
    LOGGER.severe(message);
  }
}
