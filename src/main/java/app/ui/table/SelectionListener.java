/*
 * Listens to the table's row selection and passes the description of the selected option to its
 * editor. It passes null when no row is selected, a section row is selected or the description
 * property is not a String.
 */
package app.ui.table;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Shows the description of the selected option.
 */
class SelectionListener implements ListSelectionListener {
  private final ItemTableEditor editor;

  SelectionListener(ItemTableEditor editor) {
    this.editor = editor;
  }

  public void valueChanged(ListSelectionEvent e) {
    // Intermediate events of a drag are skipped, so only the settled selection updates the
    // description.
    if (e.getValueIsAdjusting())
      return;

    int row = ItemTableEditor.getTable(editor).getSelectedRow();
    Object entry = row < 0 ? null : ItemTableEditor.getTableModel(editor).getEntry(row);
    Object text = entry instanceof ItemRef
                  ? ((ItemRef) entry).getOwner().getProperty(ItemTableEditor.getDescriptionKey()) : null;

    ItemTableEditor.updateDescription(editor, text instanceof String ? (String) text : null);
  }
}
