package app.ui.table;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A titled block of options ("OptionGroup.title"). Its members show the title as their group, and
 * a constraint on the group applies to every member, also to those added later.
 */
public class OptionGroup {
  private static final String TITLE_KEY = "OptionGroup.title";

  private final Map properties = new HashMap();
  private final List members = new ArrayList();

  public void setProperty(String key, Object value) {
    properties.put(key, value);
  }

  public DoubleOption addOption(DoubleOption option) {
    Object title = properties.get(TITLE_KEY);

    members.add(option);
    if (title != null)
      option.setProperty(DoubleOption.GROUP_KEY, String.valueOf(title));
    return option;
  }

  boolean contains(DoubleOption option) {
    return members.contains(option);
  }
}
