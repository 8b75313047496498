/*
 * An empty marker type; RealizerConfiguration keeps one in its imageSettings field.
 */
package app.table;

public interface ImageSettings {
}
