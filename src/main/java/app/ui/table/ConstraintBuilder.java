/*
 * Builds ConstraintItem conditions that compare an option's value with a fixed value, and
 * registers them on the OptionSet against a target option, an option name or an OptionGroup. Each
 * condition reads the current value every time it is tested, not when it is built.
 */
package app.ui.table;

/**
 * Adds constraints to an OptionSet: a target option, named option or group is enabled only while
 * its condition holds.
 */
public class ConstraintBuilder {
  private final OptionSet options;

  public ConstraintBuilder(OptionSet options) {
    this.options = options;
  }

  public ConstraintItem valueEquals(final String key, final Object value) {
    // The key is looked up anew at each test, so later changes are seen; value must not be null,
    // since the test calls value.equals.
    return new ConstraintItem(() -> value.equals(options.get(key)));
  }

  public ConstraintItem valueEquals(final DoubleOption option, final Object value) {
    return new ConstraintItem(() -> value.equals(option.getValue()));
  }

  public void enableOn(ConstraintItem condition, DoubleOption target) {
    options.addConstraint(condition, target);
  }

  public void enableOnValue(String key, Object value, String target) {
    options.addConstraint(valueEquals(key, value), target);
  }

  public void enableOnValue(String key, Object value, OptionGroup target) {
    options.addConstraint(valueEquals(key, value), target);
  }

  public void enableOnValue(DoubleOption source, Object value, DoubleOption target) {
    options.addConstraint(valueEquals(source, value), target);
  }
}
