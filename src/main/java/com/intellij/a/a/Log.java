/*
 * Holds a shared logger factory and an integer level that is set to 106 at class load.
 * computeFlags returns 126 for level 0 and 0 for any other level.
 */
package com.intellij.a.a;

import app.util.Failure;

public class Log {
  public static LoggerFactory FACTORY = new SimpleFactory();

  private static int level;

  static {
    setLevel(106);
  }

  public static void setLevel(int newLevel) {
    level = newLevel;
  }

  public static int getLevel() {
    return level;
  }

  public static int computeFlags() {
    int logLevel = getLevel();
    try {
      if (logLevel == 0) {
        return 126;
      }
      return 0;
    }
    catch (Failure e) {
      throw wrapException(e);
    }
  }

  /**
   * Returns the failure unchanged, so computeFlags rethrows it as is.
   */
  private static Failure wrapException(Failure e) {
    return e;
  }
}
