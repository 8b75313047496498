/*
 * An empty marker type; RealizerConfiguration keeps one in its positionSettings field.
 */
package app.table;

public interface PositionSettings {
}
