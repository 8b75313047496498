/*
 * Renders the name column of the editor table, reusing one label for every cell. Sections show
 * their name in bold on the grid color. An option shows the title property of its own, else the
 * context map's entry for its key, else the key itself.
 */
package app.ui.table;

import java.awt.Component;
import java.awt.Font;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The name column: a section's name in bold, or an option's title, greyed while the option is
 * disabled. With showHidden the option's key is given as its tool tip.
 */
class ToggleCellRenderer extends DefaultTableCellRenderer {
  private Map context;
  private final boolean showHidden;

  ToggleCellRenderer(Map context, boolean showHidden) {
    this.context = context;
    this.showHidden = showHidden;
  }

  void setContext(Map context) {
    this.context = context;
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean selected,
                                                 boolean focused, int row, int column) {
    boolean section = value instanceof RowSection;
    String key;
    Object text;

    if (section) {
      key = ((RowSection) value).getName();
      text = null;
    } else {
      DoubleOption option = ((ItemRef) value).getOwner();

      key = ItemTableEditor.describeItem(option);
      text = option.getProperty(ItemTableEditor.getTitleKey());
    }
    // The context map is used only when no title property was found; a section always takes this
    // path, so its name can be mapped to display text too.
    if (text == null && context != null)
      text = context.get(key);
    setBackground(section ? table.getGridColor() : null);
    // Focus is passed as false, so no cell of this column draws the focus border.
    super.getTableCellRendererComponent(table, text != null ? text : key, selected, false, row, column);
    setFont(table.getFont().deriveFont(section ? Font.BOLD : Font.PLAIN));
    // Section rows stay enabled; an option row is greyed exactly when its item reports that it is
    // not editable.
    setEnabled(section || ((ItemRef) value).isEditable());
    setToolTipText(showHidden && !section ? key : null);
    return this;
  }
}
