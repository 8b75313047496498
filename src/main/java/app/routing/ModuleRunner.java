/*
 * Callback through which a chosen menu module gets run.
 */
package app.routing;

public interface ModuleRunner {
  void runModule(Flags module);
}
