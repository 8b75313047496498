package app.ui.table;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The header row of a section, followed by its items while it is expanded.
 */
class RowSection implements ItemComposite {
  private final ItemRow row;
  private final List items = new ArrayList();
  boolean expanded = true;

  RowSection(ItemRow row) {
    this.row = row;
  }

  String getName() {
    return row.getName();
  }

  void add(ItemRef item) {
    items.add(item);
  }

  public int getChildCount() {
    return items.size();
  }

  public Iterator children() {
    return items.iterator();
  }
}
