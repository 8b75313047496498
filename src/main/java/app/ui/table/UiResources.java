/*
 * Gives look-and-feel colors with a fallback and builds the small boxed icons that expand or
 * collapse a section.
 */
package app.ui.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * Colors from the look and feel, and the expand and collapse icons: a plus or minus in a box.
 */
final class UiResources {
  private UiResources() {
  }

  static Icon getExpandIcon() {
    return new SignIcon(true);
  }

  static Icon getCollapseIcon() {
    return new SignIcon(false);
  }

  static Color getColor(String key, Color fallback) {
    Color color = UIManager.getColor(key);

    return color != null ? color : fallback;
  }

  private static final class SignIcon implements Icon {
    private static final int SIZE = 9;
    private final boolean plus;

    SignIcon(boolean plus) {
      this.plus = plus;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
      g.setColor(Color.white);
      // With SIZE 9 the border spans x to x+8. The horizontal bar runs from x+2 to x+6 at y+4, and
      // the plus adds a vertical bar from y+2 to y+6 at x+4, so both bars sit centred inside the
      // box.
      g.fillRect(x, y, SIZE - 1, SIZE - 1);
      g.setColor(Color.gray);
      g.drawRect(x, y, SIZE - 1, SIZE - 1);
      g.setColor(Color.black);
      g.drawLine(x + 2, y + SIZE / 2, x + SIZE - 3, y + SIZE / 2);
      if (plus)
        g.drawLine(x + SIZE / 2, y + 2, x + SIZE / 2, y + SIZE - 3);
    }

    public int getIconWidth() {
      return SIZE;
    }

    public int getIconHeight() {
      return SIZE;
    }
  }
}
