package app.ui.table;

import java.awt.Color;

/**
 * Colors of an editor; a null field means the default color.
 */
class ColorScheme {
  Color infoBackground;
  Color infoForeground;
  Color infoSelectionBackground;
  Color infoSelectionForeground;
  Color tableBackground;
  Color tableForeground;
  Color tableSelectionBackground;
  Color tableSelectionForeground;
  Color gridColor;
  Color viewportBackground;
}
