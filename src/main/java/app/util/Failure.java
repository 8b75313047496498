/*
 * An unchecked exception carrying no message or cause of its own.
 */
package app.util;

public class Failure extends RuntimeException {
}
