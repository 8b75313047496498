package app.ui.table;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * The options of a module or format, by name, in sections. Values: Boolean (addBool), Integer
 * (addInt), Double (addDouble), String (addString, and the chosen value of addEnum).
 */
public class OptionSet {
  private final String name;
  private final List rows = new ArrayList();
  private final Map options = new LinkedHashMap();
  private final List constraints = new ArrayList();
  private final List editors = new ArrayList();
  private ItemRow current = new ItemRow("");

  public OptionSet(String name) {
    this.name = name;
    rows.add(current);
  }

  /**
   * Makes the named section current; options added later go there. A section is reused by name.
   */
  public void useSection(String section) {
    if (current.getName().length() == 0 && current.getOptionCount() == 0)
      rows.remove(current);
    for (Object row : rows) {
      if (((ItemRow) row).getName().equals(section)) {
        current = (ItemRow) row;
        return;
      }
    }
    current = new ItemRow(section);
    rows.add(current);
  }

  public DoubleOption addBool(String key, boolean value) {
    return add(new DoubleOption(key, Boolean.class), Boolean.valueOf(value));
  }

  public DoubleOption addInt(String key, int value) {
    return add(new DoubleOption(key, Integer.class), Integer.valueOf(value));
  }

  public DoubleOption addInt(String key, int value, int min, int max) {
    return add(bounded(new DoubleOption(key, Integer.class), Integer.valueOf(min), Integer.valueOf(max)),
               Integer.valueOf(value));
  }

  public DoubleOption addDouble(String key, double value) {
    return add(new DoubleOption(key, Double.class), Double.valueOf(value));
  }

  public DoubleOption addDouble(String key, double value, double min, double max) {
    return add(bounded(new DoubleOption(key, Double.class), Double.valueOf(min), Double.valueOf(max)),
               Double.valueOf(value));
  }

  /**
   * The initial index is clamped to the list of values.
   */
  public ChoiceOption addEnum(String key, String[] values, int index) {
    return (ChoiceOption) add(new ChoiceOption(key, values), Integer.valueOf(index));
  }

  public DoubleOption addString(String key, String value) {
    return add(new DoubleOption(key, String.class), value);
  }

  /**
   * The value of the named option, or null when there is none.
   */
  public Object get(String key) {
    DoubleOption option = getOption(key);

    return option == null ? null : option.getValue();
  }

  public String getString(String key) {
    Object value = get(key);

    return value == null ? null : value.toString();
  }

  public boolean getBool(String key) {
    return Boolean.TRUE.equals(get(key));
  }

  public int getInt(String key) {
    return ((Number) get(key)).intValue();
  }

  public double getDouble(String key) {
    return ((Number) get(key)).doubleValue();
  }

  public int getEnumIndex(String key) {
    return ((ChoiceOption) getOption(key)).getIndex();
  }

  /**
   * An option set carries no editor settings (view mode, colors): its editor uses the defaults.
   */
  Object getProperty(String key) {
    return null;
  }

  /**
   * Shows the options in a modal dialog. OK keeps the edited values and returns true; Cancel or
   * closing the dialog restores the former values and returns false.
   */
  public boolean showDialog(JFrame parent) {
    final ItemTableEditor editor = new ItemTableEditor(this, new EditorConstants());
    final JDialog dialog = new JDialog(parent, name, true);
    final boolean[] accepted = new boolean[1];
    final Map saved = new HashMap();

    for (Object option : options.values())
      saved.put(option, ((DoubleOption) option).getValue());

    JButton ok = new JButton("OK");
    JButton cancel = new JButton("Cancel");
    ActionListener close = e -> dialog.dispose();

    ok.addActionListener(e -> {
      JTable table = ItemTableEditor.getTable(editor);

      if (!table.isEditing() || table.getCellEditor().stopCellEditing()) {
        accepted[0] = true;
        dialog.dispose();
      }
    });
    cancel.addActionListener(close);
    dialog.getRootPane().registerKeyboardAction(close, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                                                JComponent.WHEN_IN_FOCUSED_WINDOW);
    dialog.getRootPane().setDefaultButton(ok);

    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));

    buttons.add(ok);
    buttons.add(cancel);
    dialog.getContentPane().add(editor.getPanel(), BorderLayout.CENTER);
    dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
    dialog.pack();
    dialog.setLocationRelativeTo(parent);

    addEditor(editor);
    try {
      dialog.setVisible(true);
    } finally {
      removeEditor(editor);
    }
    if (!accepted[0]) {
      editor.stopEditing();
      for (Object option : saved.keySet())
        ((DoubleOption) option).setValue(saved.get(option));
    }
    return accepted[0];
  }

  int getRowCount() {
    return rows.size();
  }

  ItemRow getRow(int index) {
    return (ItemRow) rows.get(index);
  }

  DoubleOption getOption(String key) {
    return (DoubleOption) options.get(key);
  }

  void addEditor(ItemTableEditor editor) {
    editors.add(editor);
  }

  void removeEditor(ItemTableEditor editor) {
    editors.remove(editor);
  }

  /**
   * The target is a DoubleOption, an option name or an OptionGroup.
   */
  void addConstraint(ConstraintItem condition, Object target) {
    constraints.add(new Object[]{condition, target});
  }

  boolean isEnabled(DoubleOption option) {
    for (Object c : constraints) {
      Object[] constraint = (Object[]) c;
      Object target = constraint[1];
      boolean covers = target == option || option.getName().equals(target)
                       || (target instanceof OptionGroup && ((OptionGroup) target).contains(option));

      if (covers && !((ConstraintItem) constraint[0]).holds())
        return false;
    }
    return true;
  }

  /**
   * A value or constraint changed: the editors show the new values and enabled states.
   */
  void changed() {
    for (Object editor : editors)
      ItemTableEditor.getTable((ItemTableEditor) editor).repaint();
  }

  private DoubleOption bounded(DoubleOption option, Number min, Number max) {
    option.setProperty(ParameterOption.MIN_VALUE, min);
    option.setProperty(ParameterOption.MAX_VALUE, max);
    return option;
  }

  private DoubleOption add(DoubleOption option, Object value) {
    option.setValue(value);
    option.owner = this;
    current.add(option);
    options.put(option.getName(), option);
    return option;
  }
}
