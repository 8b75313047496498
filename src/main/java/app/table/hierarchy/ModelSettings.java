/*
 * An empty marker type; RealizerConfiguration keeps one in its modelSettings field.
 */
package app.table.hierarchy;

public interface ModelSettings {
}
