package app.routing;

import app.logging.AppLogger;
import app.util.ElementIterator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * A menu builder that adds all sub menus and modules of a given package (recursively).
 */
public class PackageMenuBuilder implements ActionListener {
  private PackageNode packageNode;
  private ModuleRunner moduleRunner;
  private static final int LOG_LEVEL = 5;
  private JMenu menu;

  public PackageMenuBuilder(PackageNode packageNode, ModuleRunner moduleRunner) {
    this.packageNode = packageNode;
    this.moduleRunner = moduleRunner;
  }

  /**
   * Populates the given menu with sub package menus and module items.
   */
  public void populateMenu(JMenu packageMenu) {
    boolean isDebug = Flags.debug;
    AppLogger.log(LOG_LEVEL, "Create Menu for Package: " + packageNode.getName());
    // First add sub packages as recursively build sub menus.
    ElementIterator g = packageNode.getSubPackages();
    subPackages:
    {
      while (g.hasNext()) {
        PackageNode subPackage = (PackageNode) g.next();
        packageMenu.add(subPackage.buildMenu(moduleRunner));
        g.advance();
        // When Flags.debug is set, this stops after the first sub package.
        if (isDebug) {
          break subPackages;
        }
      }
    }
    // Next add menu items for modules.
    g = packageNode.getItems();
    while (g.hasNext()) {
      String itemName = (String) g.next();
      AppLogger.log(LOG_LEVEL, "Add item: " + itemName);
      JMenuItem item = new JMenuItem(itemName);
      item.addActionListener(this);
      packageMenu.add(item);
      g.advance();
      if (isDebug) {
        break;
      }
    }
  }

  /**
   * Each call builds a new menu and replaces the stored one.
   */
  public JMenu createMenu() {
    menu = new JMenu(packageNode.getName());
    populateMenu(menu);
    return menu;
  }

  public void actionPerformed(ActionEvent e) {
    // A menu item's action command defaults to its label, so this is the item name.
    String itemAction = e.getActionCommand();
    Flags module = packageNode.findModule(itemAction);
    // A name with no matching module falls through to the error message.
    if (module != null) {
      moduleRunner.runModule(module);
      return;
    }
    System.err.println("Cannot execute module: " + itemAction);
  }
}
