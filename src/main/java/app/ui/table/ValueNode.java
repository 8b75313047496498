package app.ui.table;

/**
 * A leaf of the editor tree, standing for the option that owns it.
 */
class ValueNode {
  private final DoubleOption owner;

  ValueNode(DoubleOption owner) {
    this.owner = owner;
  }

  DoubleOption getOwner() {
    return owner;
  }
}
