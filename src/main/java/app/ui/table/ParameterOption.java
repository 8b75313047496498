package app.ui.table;

/**
 * Property keys of an option: the inclusive bounds of a number option.
 */
public final class ParameterOption {
  public static final String MIN_VALUE = "ParameterOption.minValue";
  public static final String MAX_VALUE = "ParameterOption.maxValue";

  private ParameterOption() {
  }
}
