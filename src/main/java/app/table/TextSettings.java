/*
 * An empty marker type; RealizerConfiguration keeps one in its textSettings field.
 */
package app.table;

public interface TextSettings {
}
