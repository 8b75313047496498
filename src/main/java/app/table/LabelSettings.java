/*
 * An empty marker type; RealizerConfiguration keeps one in its labelSettings field.
 */
package app.table;

public interface LabelSettings {
}
