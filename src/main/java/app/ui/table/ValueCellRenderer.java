/*
 * Renders the value column by delegating each option row to the renderer registered for its
 * option. Rows with none, such as section rows, get a blank cell in the grid color.
 */
package app.ui.table;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * The value column: each option row is drawn by the renderer registered for its option.
 */
class ValueCellRenderer implements TableCellRenderer {
  private final Map renderers = new HashMap();
  private final DefaultTableCellRenderer blank = new DefaultTableCellRenderer();

  ValueCellRenderer(Color gridColor) {
    blank.setBackground(gridColor);
  }

  void register(DoubleOption option, TableCellRenderer renderer) {
    renderers.put(option, renderer);
  }

  void reset() {
    renderers.clear();
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean selected,
                                                 boolean focused, int row, int column) {
    Object entry = ((ItemTableModel) table.getModel()).getEntry(row);
    TableCellRenderer renderer =
        entry instanceof ItemRef ? (TableCellRenderer) renderers.get(((ItemRef) entry).getOwner()) : null;

    // The blank renderer gets a null value and no focus, so unregistered rows stay empty and show
    // no focus border.
    if (renderer == null)
      return blank.getTableCellRendererComponent(table, null, selected, false, row, column);

    Component c = renderer.getTableCellRendererComponent(table, value, selected, focused, row, column);

    // The delegate's component is greyed while the option is not editable, matching the name
    // column.
    c.setEnabled(((ItemRef) entry).isEditable());
    return c;
  }
}
