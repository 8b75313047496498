package app.ui.table;

import java.util.ArrayList;
import java.util.List;

/**
 * A section of an OptionSet: its name ("" for the default section) and its options in order.
 */
class ItemRow {
  private final String name;
  private final List options = new ArrayList();

  ItemRow(String name) {
    this.name = name;
  }

  String getName() {
    return name;
  }

  int getOptionCount() {
    return options.size();
  }

  DoubleOption getOption(int index) {
    return (DoubleOption) options.get(index);
  }

  void add(DoubleOption option) {
    options.add(option);
  }
}
