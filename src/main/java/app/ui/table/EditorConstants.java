/*
 * Chooses a Swing renderer and editor for each option from its current value. Booleans get a check
 * box, numbers a right-aligned text field, ChoiceOptions a combo box of their listed strings, and
 * anything else a plain text field. Renderers are created once per instance and shared by all
 * cells, while each getEditorFor call builds a fresh editor.
 */
package app.ui.table;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Property keys of the editor, its display texts, and a renderer and an editor for each kind of
 * option: check box, number field, choice box and text field.
 */
class EditorConstants {
  static final String TITLE_KEY = "EditorConstants.title";
  static final String DESCRIPTION_KEY = "EditorConstants.description";
  static final String VIEW_MODE_KEY = "EditorConstants.viewMode";
  static final String SHOW_HIDDEN_KEY = "EditorConstants.showHidden";
  static final String COLORS_KEY = "EditorConstants.colors";

  /**
   * This is the map getContext returns; nothing in this class fills it.
   */
  private final Map texts = new HashMap();
  private final TableCellRenderer checkRenderer = new CheckRenderer();
  private final DefaultTableCellRenderer textRenderer = new DefaultTableCellRenderer();
  private final DefaultTableCellRenderer numberRenderer = new DefaultTableCellRenderer();

  EditorConstants() {
    // Numbers line up on the right, matching NumberEditor's field.
    numberRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
  }

  static ColorScheme newColorScheme() {
    return new ColorScheme();
  }

  /**
   * Display texts by option key (group.name); an option without one shows its key.
   */
  Map getContext() {
    return texts;
  }

  TableCellRenderer getRendererFor(DoubleOption option) {
    // The kind is judged by the current value, so an option still holding null is rendered as
    // text.
    if (option.getValue() instanceof Boolean)
      return checkRenderer;
    return option.getValue() instanceof Number ? numberRenderer : textRenderer;
  }

  TableCellEditor getEditorFor(DoubleOption option) {
    // Checked before the value, so a choice option gets its combo box even while its value is
    // null.
    if (option instanceof ChoiceOption)
      return new DefaultCellEditor(new JComboBox(((ChoiceOption) option).getValues()));
    if (option.getValue() instanceof Boolean)
      return new DefaultCellEditor(new JCheckBox());
    if (option.getValue() instanceof Number)
      return new NumberEditor();
    return new DefaultCellEditor(new JTextField());
  }

  private static final class CheckRenderer extends JCheckBox implements TableCellRenderer {
    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected,
                                                   boolean focused, int row, int column) {
      // Any value other than Boolean.TRUE, null included, shows as unchecked.
      setSelected(Boolean.TRUE.equals(value));
      // The same component renders every cell, so the background must be reset each time.
      setBackground(selected ? table.getSelectionBackground() : table.getBackground());
      return this;
    }
  }

  /**
   * Accepts only number text; the option clamps the number to its bounds.
   */
  private static final class NumberEditor extends DefaultCellEditor {
    NumberEditor() {
      super(new JTextField());
      ((JTextField) getComponent()).setHorizontalAlignment(SwingConstants.RIGHT);
    }

    public boolean stopCellEditing() {
      try {
        // The text is only parsed to check it; the text itself goes on to the option, which
        // converts and clamps it.
        Double.parseDouble(((JTextField) getComponent()).getText().trim());
      } catch (NumberFormatException e) {
        // Returning false keeps the cell in editing mode, e.g. "1,5" is refused while " 1.5 " is
        // accepted.
        return false;
      }
      return super.stopCellEditing();
    }
  }
}
