/*
 * Builds a tree of named packages for a menu. addPackage creates a child, appends it and returns
 * it so the caller can fill it in turn. addModule records an item name in the item list and maps
 * that name to its module. getSubPackages and getItems wrap those lists in an ElementIterator, and
 * buildMenu hands this node to PackageMenuBuilder.
 */
package app.routing;

import app.util.ElementIterator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JMenu;

/**
 * A named package of modules: sub packages and items, one module instance per item name.
 */
public class PackageNode {
  private final String name;
  private final List<PackageNode> subPackages = new ArrayList<>();
  private final List<String> items = new ArrayList<>();
  private final Map<String, Flags> modules = new HashMap<>();

  public PackageNode(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public PackageNode addPackage(String packageName) {
    PackageNode p = new PackageNode(packageName);
    subPackages.add(p);
    return p;
  }

  /**
   * A name added twice is listed twice, but findModule returns the module added last.
   */
  public void addModule(String itemName, Flags module) {
    items.add(itemName);
    modules.put(itemName, module);
  }

  public ElementIterator getSubPackages() {
    return new ElementIterator(subPackages);
  }

  public ElementIterator getItems() {
    return new ElementIterator(items);
  }

  public JMenu buildMenu(ModuleRunner runner) {
    return new PackageMenuBuilder(this, runner).createMenu();
  }

  public Flags findModule(String itemName) {
    return modules.get(itemName);
  }
}
