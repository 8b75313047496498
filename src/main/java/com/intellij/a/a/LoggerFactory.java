package com.intellij.a.a;

/**
 * Leftover: the type of Log's factory.
 */
public interface LoggerFactory {
}
