/*
 * An empty marker type; RealizerConfiguration keeps one in its shapeSettings field.
 */
package app.table;

public interface NodeShapeSettings {
}
