/*
 * Holds the editor table's top-level entries, option items and section rows, in table order, and
 * binds UI defaults to listeners. The applyEnabled and applyExpanded walks set flags on entries
 * and then make the table model refire its data so the table redraws. Both cast this holder to
 * ItemTableEditor, so any subclass that calls them must be that editor.
 */
package app.ui.table;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.UIManager;

/**
 * The root of the editor tree: items and sections in table order.
 */
abstract class TypeHolder implements ItemComposite {
  private final List children = new ArrayList();
  private final Map bindings = new HashMap();

  public int getChildCount() {
    return children.size();
  }

  public Iterator children() {
    return children.iterator();
  }

  void addItem(ItemRef item) {
    children.add(item);
  }

  void addSection(RowSection section) {
    children.add(section);
  }

  void clearItems() {
    children.clear();
  }

  /**
   * Passes the UI default of the key to the listener now and whenever it changes.
   */
  void bindProperty(String key, PropertyChangeListener listener) {
    // Only one listener is kept per key; binding the same key again replaces the earlier listener.
    bindings.put(key, listener);
    listener.propertyChange(new PropertyChangeEvent(this, key, null, UIManager.get(key)));
    // A new Binding is registered on every call, and each one looks up the changed key in this
    // holder's bindings map.
    UIManager.getDefaults().addPropertyChangeListener(new Binding(this));
  }

  void applyEnabled(boolean enabled, ItemComposite composite) {
    // Recurses into nested composites, so items inside sections are reached as well as top-level
    // items.
    for (Iterator it = composite.children(); it.hasNext();) {
      Object child = it.next();
      if (child instanceof ItemRef)
        ((ItemRef) child).enabled = enabled;
      else if (child instanceof ItemComposite)
        applyEnabled(enabled, (ItemComposite) child);
    }
    ItemTableEditor.getTableModel((ItemTableEditor) this).fireTableDataChanged();
  }

  /**
   * Only the direct children that are sections change; sections nested deeper are not visited.
   */
  void applyExpanded(boolean expanded, ItemComposite composite) {
    for (Iterator it = composite.children(); it.hasNext();) {
      Object child = it.next();

      if (child instanceof RowSection)
        ((RowSection) child).expanded = expanded;
    }
    ItemTableEditor.getTableModel((ItemTableEditor) this).fireTableDataChanged();
  }

  // Holds the editor weakly, so that the UI defaults do not keep a closed editor alive.
  private static final class Binding implements PropertyChangeListener {
    private final WeakReference holder;

    Binding(TypeHolder holder) {
      this.holder = new WeakReference(holder);
    }

    public void propertyChange(PropertyChangeEvent e) {
      TypeHolder h = (TypeHolder) holder.get();

      // Once the holder has been garbage collected, the binding unregisters itself on the next
      // change event it receives.
      if (h == null)
        UIManager.getDefaults().removePropertyChangeListener(this);
      else if (h.bindings.containsKey(e.getPropertyName()))
        ((PropertyChangeListener) h.bindings.get(e.getPropertyName())).propertyChange(e);
    }
  }
}
