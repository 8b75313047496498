package app.ui.table;

/**
 * The table row of one option. It can be edited while the editor's cells and the option are
 * enabled.
 */
class ItemRef extends ValueNode {
  boolean enabled = true;

  private ItemRef(DoubleOption option) {
    super(option);
  }

  static ItemRef forOption(DoubleOption option) {
    return new ItemRef(option);
  }

  boolean isEditable() {
    return enabled && getOwner().isEnabled();
  }
}
