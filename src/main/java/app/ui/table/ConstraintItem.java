package app.ui.table;

import java.util.function.BooleanSupplier;

/**
 * A condition on option values, tested anew each time it is asked.
 */
public class ConstraintItem {
  private final BooleanSupplier test;

  ConstraintItem(BooleanSupplier test) {
    this.test = test;
  }

  public boolean holds() {
    return test.getAsBoolean();
  }

  public ConstraintItem and(final ConstraintItem other) {
    return new ConstraintItem(() -> holds() && other.holds());
  }
}
