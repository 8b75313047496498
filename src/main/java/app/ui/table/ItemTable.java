/*
 * Single selection keeps one row current at a time, and the model's row list is rebuilt after
 * every section toggle.
 */
package app.ui.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * The option table; a click on a section row expands or collapses the section.
 */
class ItemTable extends JTable {
  ItemTable(final ItemTableModel model) {
    super(model);
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Ends an open edit when the table loses focus, so a typed value is not left pending in the
    // cell.
    putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        int row = rowAtPoint(e.getPoint());

        if (row >= 0 && model.getEntry(row) instanceof RowSection) {
          RowSection section = (RowSection) model.getEntry(row);

          section.expanded = !section.expanded;
          // Rebuilds the rows, so the toggled section's items appear or vanish.
          model.fireTableDataChanged();
        }
      }
    });
  }
}
