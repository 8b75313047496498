/*
 * Section rows are painted in the grid color, with the collapse icon when expanded and the expand
 * icon when not; all other rows stay blank.
 */
package app.ui.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The first column: the expand or collapse icon of a section row.
 */
class LabelModelHandler extends DefaultTableCellRenderer {
  private final Color gridColor;

  LabelModelHandler(Color gridColor) {
    this.gridColor = gridColor;
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean selected,
                                                 boolean focused, int row, int column) {
    boolean section = value instanceof RowSection;

    // Set before the super call, which uses it as the unselected background; null falls back to
    // the table's own background.
    setBackground(section ? gridColor : null);
    // Passing null leaves the cell without text, and passing false for focus draws no focus
    // border.
    super.getTableCellRendererComponent(table, null, selected, false, row, column);
    setIcon(!section ? null : ((RowSection) value).expanded ? ItemTableEditor.getCollapseIcon()
                                                            : ItemTableEditor.getExpandIcon());
    return this;
  }
}
