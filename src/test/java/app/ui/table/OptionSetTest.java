/*
 * Checks that options are enabled and disabled as the values they depend on change, and that set
 * values are clamped to bounds or rejected.
 */
package app.ui.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class OptionSetTest {
  @Test
  void constraintsFollowValues() {
    OptionSet options = new OptionSet("PORTS");
    options.addEnum("METHOD", new String[]{"SKETCH", "MANUAL"}, 0);
    ChoiceOption side = options.addEnum("SIDE", new String[]{"ANY", "NORTH"}, 0);
    DoubleOption removeAll = options.addBool("REMOVE_ALL", false);
    ConstraintBuilder cb = new ConstraintBuilder(options);
    // METHOD is enabled only while REMOVE_ALL is false.
    cb.enableOnValue("REMOVE_ALL", Boolean.FALSE, "METHOD");
    // SIDE needs both METHOD equal to MANUAL and REMOVE_ALL false.
    cb.enableOn(cb.valueEquals("METHOD", "MANUAL").and(cb.valueEquals("REMOVE_ALL", Boolean.FALSE)), side);
    OptionGroup rotate = new OptionGroup();
    // The group's condition also applies to options added to it afterwards, such as ANGLE.
    cb.enableOnValue("METHOD", "MANUAL", rotate);
    DoubleOption angle = rotate.addOption(options.addInt("ANGLE", 0, -360, 360));
    DoubleOption method = options.getOption("METHOD");

    assertTrue(method.isEnabled());
    assertFalse(side.isEnabled());
    assertFalse(angle.isEnabled());
    method.setValue("MANUAL");
    assertTrue(side.isEnabled());
    assertTrue(angle.isEnabled());
    removeAll.setValue(Boolean.TRUE);
    assertFalse(method.isEnabled());
    assertFalse(side.isEnabled());
    // ANGLE stays enabled because its group depends only on METHOD's value, which is still MANUAL
    // even though METHOD itself is now disabled.
    assertTrue(angle.isEnabled());
  }

  @Test
  void valuesStayWithinBounds() {
    OptionSet options = new OptionSet("BOUNDS");
    // An initial 400, above the maximum, is stored as 359.
    DoubleOption wedge = options.addInt("WEDGE", 400, 1, 359);
    assertEquals(359, options.getInt("WEDGE"));
    // Text is parsed, then clamped: "0" becomes 1.
    wedge.setValue("0");
    assertEquals(Integer.valueOf(1), options.get("WEDGE"));
    DoubleOption factor = options.addDouble("FACTOR", 0.5, 0.1, 0.9);
    // An Integer 2 is clamped to 0.9; text that is not a number leaves the value at 0.9.
    factor.setValue(Integer.valueOf(2));
    factor.setValue("no number");
    assertEquals(0.9, options.getDouble("FACTOR"));
    DoubleOption width = options.addInt("WIDTH", 5);
    // A minimum set after creation still clamps later values: -5 becomes 1.
    width.setProperty(ParameterOption.MIN_VALUE, Integer.valueOf(1));
    width.setValue(Integer.valueOf(-5));
    assertEquals(1, options.getInt("WIDTH"));
    // The out-of-range index 7 and the unknown name ITALIC together leave BOLD, index 1.
    ChoiceOption style = options.addEnum("STYLE", new String[]{"PLAIN", "BOLD"}, 7);
    style.setValue("ITALIC");
    assertEquals("BOLD", options.get("STYLE"));
    assertEquals(1, options.getEnumIndex("STYLE"));
  }
}
