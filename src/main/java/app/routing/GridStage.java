/*
 * A LayoutStage subclass that adds and overrides nothing of its own.
 */
package app.routing;

class GridStage extends LayoutStage {
}
