package app.ui.table;

import java.util.HashMap;
import java.util.Map;

/**
 * An option of an OptionSet: a named value of one type (Boolean, Integer, Double or String) with
 * properties. Number values are kept within the bounds given by ParameterOption.MIN_VALUE and
 * ParameterOption.MAX_VALUE.
 */
public class DoubleOption {
  public static final String GROUP_KEY = "DoubleOption.group";

  private final String name;
  private final Class type;
  private final Map properties = new HashMap();
  private Object value;
  private ItemRef itemRef;
  OptionSet owner;

  DoubleOption(String name, Class type) {
    this.name = name;
    this.type = type;
  }

  public String getName() {
    return name;
  }

  public Object getValue() {
    return value;
  }

  /**
   * Numbers and number text are converted and clamped to the bounds; other types are ignored.
   */
  public void setValue(Object newValue) {
    if (Number.class.isAssignableFrom(type))
      newValue = toNumber(newValue);
    if (!type.isInstance(newValue) || newValue.equals(value))
      return;
    value = newValue;
    if (owner != null)
      owner.changed();
  }

  /**
   * An option is enabled while every constraint on it, or on a group holding it, is met.
   */
  public boolean isEnabled() {
    return owner == null || owner.isEnabled(this);
  }

  public Object getProperty(String key) {
    return properties.get(key);
  }

  public void setProperty(String key, Object propertyValue) {
    properties.put(key, propertyValue);
  }

  void setItemRef(ItemRef ref) {
    itemRef = ref;
  }

  void remove(ValueNode node) {
    if (itemRef == node)
      itemRef = null;
  }

  private Object toNumber(Object v) {
    double d;

    if (v instanceof Number) {
      d = ((Number) v).doubleValue();
    } else {
      try {
        d = Double.parseDouble(String.valueOf(v).trim());
      } catch (NumberFormatException e) {
        return null;
      }
    }
    if (Double.isNaN(d))
      return null;

    Object min = getProperty(ParameterOption.MIN_VALUE);
    Object max = getProperty(ParameterOption.MAX_VALUE);

    if (min instanceof Number)
      d = Math.max(d, ((Number) min).doubleValue());
    if (max instanceof Number)
      d = Math.min(d, ((Number) max).doubleValue());
    return type == Integer.class ? (Object) Integer.valueOf((int) Math.round(d)) : (Object) Double.valueOf(d);
  }
}
