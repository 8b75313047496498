package app.ui.table;

import java.util.Iterator;

/**
 * A node of the editor tree that holds ItemRefs or further composites.
 */
interface ItemComposite {
  int getChildCount();

  Iterator children();
}
