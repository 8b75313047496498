/*
 * An empty marker type; RealizerConfiguration keeps one in its iconSettings field.
 */
package app.table;

public interface IconSettings {
}
