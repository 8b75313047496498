package app.ui.table;

import java.util.Arrays;

/**
 * An option whose value is one of a fixed list of strings.
 */
public class ChoiceOption extends DoubleOption {
  private final String[] values;

  ChoiceOption(String name, String[] values) {
    super(name, String.class);
    this.values = values;
  }

  /**
   * Takes one of the listed strings, or an index into the list, which is clamped to it.
   */
  public void setValue(Object newValue) {
    if (newValue instanceof Number)
      newValue = values[Math.max(0, Math.min(values.length - 1, ((Number) newValue).intValue()))];
    if (getIndex(newValue) >= 0)
      super.setValue(newValue);
  }

  String[] getValues() {
    return values;
  }

  int getIndex() {
    return getIndex(getValue());
  }

  private int getIndex(Object value) {
    return Arrays.asList(values).indexOf(value);
  }
}
