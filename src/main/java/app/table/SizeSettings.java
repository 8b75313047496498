/*
 * An empty marker type; RealizerConfiguration keeps one in its sizeSettings field.
 */
package app.table;

public interface SizeSettings {
}
