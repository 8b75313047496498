/*
 * Flattens the editor's children into rows: each top-level child is one row, and an expanded
 * RowSection is followed by its own children. The list is rebuilt at construction and on every
 * fireTableDataChanged, so toggling a section shows only after that call. Only the value column of
 * an ItemRef row can be edited.
 */
package app.ui.table;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The rows of an editor: its items and sections in order, with the items of expanded sections.
 * Columns: the expand icon, the name, the value.
 */
class ItemTableModel extends AbstractTableModel {
  private static final String[] COLUMNS = {"", "Name", "Value"};

  private final ItemTableEditor editor;
  private final List entries = new ArrayList();

  ItemTableModel(ItemTableEditor editor) {
    this.editor = editor;
    collect();
  }

  Object getEntry(int row) {
    return entries.get(row);
  }

  public void fireTableDataChanged() {
    collect();
    super.fireTableDataChanged();
  }

  public int getRowCount() {
    return entries.size();
  }

  public int getColumnCount() {
    return COLUMNS.length;
  }

  public String getColumnName(int column) {
    return COLUMNS[column];
  }

  public Object getValueAt(int row, int column) {
    Object entry = getEntry(row);

    // Columns 0 and 1 receive the entry object itself, which leaves the renderers to decide what
    // to show.
    return column == 2 && entry instanceof ItemRef ? ((ItemRef) entry).getOwner().getValue() : entry;
  }

  public boolean isCellEditable(int row, int column) {
    return column == 2 && getEntry(row) instanceof ItemRef && ((ItemRef) getEntry(row)).isEditable();
  }

  public void setValueAt(Object value, int row, int column) {
    ((ItemRef) getEntry(row)).getOwner().setValue(value);
    // Only this row is refreshed; the option may have converted the value or ignored it, so the
    // row shows what was actually kept.
    fireTableRowsUpdated(row, row);
  }

  private void collect() {
    entries.clear();
    for (Iterator it = editor.children(); it.hasNext();) {
      Object child = it.next();

      entries.add(child);
      if (child instanceof RowSection && ((RowSection) child).expanded) {
        for (Iterator items = ((RowSection) child).children(); items.hasNext();)
          entries.add(items.next());
      }
    }
  }
}
