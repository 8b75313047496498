/*
 * An empty marker type; RealizerConfiguration keeps one in its portSettings field.
 */
package app.table;

public interface PortSettings {
}
