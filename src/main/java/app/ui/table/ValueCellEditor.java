/*
 * Acts as the single cell editor of the value column and delegates to a per-option editor chosen
 * by the row being edited. The table asks isCellEditable, then getTableCellEditorComponent, which
 * records the chosen editor as current. Later value, stop and cancel calls go to that editor.
 * Because this object listens to every registered editor, their stop and cancel events are
 * re-fired to the table's own listeners.
 */
package app.ui.table;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

/**
 * The value column's editor: each option row is edited by the editor registered for its option.
 */
class ValueCellEditor extends AbstractCellEditor implements TableCellEditor, CellEditorListener {
  private final Map editors = new HashMap();
  private Map values;
  private TableCellEditor current;

  ValueCellEditor(Map values) {
    this.values = values;
  }

  Map getValues() {
    return values;
  }

  void setValues(Map values) {
    this.values = values;
  }

  void register(DoubleOption option, TableCellEditor editor) {
    editors.put(option, editor);
    editor.addCellEditorListener(this);
  }

  void reset() {
    // Listeners are removed before the map is cleared, so former editors no longer forward their
    // events here.
    for (Object editor : editors.values())
      ((TableCellEditor) editor).removeCellEditorListener(this);
    editors.clear();
  }

  public boolean isCellEditable(EventObject e) {
    // Key and programmatic edit starts are accepted without checking the row; only mouse events
    // are tested against the row's own editor.
    if (!(e instanceof MouseEvent))
      return true;

    JTable table = (JTable) e.getSource();
    TableCellEditor editor = editorAt(table, table.rowAtPoint(((MouseEvent) e).getPoint()));

    return editor != null && editor.isCellEditable(e);
  }

  public Component getTableCellEditorComponent(JTable table, Object value, boolean selected, int row,
                                               int column) {
    current = editorAt(table, row);
    return current.getTableCellEditorComponent(table, value, selected, row, column);
  }

  public Object getCellEditorValue() {
    return current.getCellEditorValue();
  }

  public boolean stopCellEditing() {
    // With no edit begun, stopping reports success, so callers such as the dialog's OK button can
    // go on.
    return current == null || current.stopCellEditing();
  }

  public void cancelCellEditing() {
    if (current != null)
      current.cancelCellEditing();
  }

  public void editingStopped(ChangeEvent e) {
    fireEditingStopped();
  }

  public void editingCanceled(ChangeEvent e) {
    fireEditingCanceled();
  }

  private TableCellEditor editorAt(JTable table, int row) {
    Object entry = row < 0 ? null : ((ItemTableModel) table.getModel()).getEntry(row);

    // Section rows and rows whose option has no registered editor give null.
    return entry instanceof ItemRef ? (TableCellEditor) editors.get(((ItemRef) entry).getOwner()) : null;
  }
}
