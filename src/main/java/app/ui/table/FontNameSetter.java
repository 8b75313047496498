package app.ui.table;

import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTable;

/**
 * Gives the table the font family named by the property, keeping style and size.
 */
class FontNameSetter implements PropertyChangeListener {
  private final JTable table;

  FontNameSetter(JTable table) {
    this.table = table;
  }

  public void propertyChange(PropertyChangeEvent e) {
    if (e.getNewValue() instanceof String) {
      Font font = table.getFont();

      table.setFont(new Font((String) e.getNewValue(), font.getStyle(), font.getSize()));
    }
  }
}
