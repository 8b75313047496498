/*
 * An empty marker type; RealizerConfiguration keeps one in its shadowSettings field.
 */
package app.table;

public interface ShadowSettings {
}
