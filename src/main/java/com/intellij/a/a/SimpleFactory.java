package com.intellij.a.a;

/**
 * Leftover: the factory Log holds.
 */
public class SimpleFactory implements LoggerFactory {
}
