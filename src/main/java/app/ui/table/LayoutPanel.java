package app.ui.table;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * The panel of an editor.
 */
class LayoutPanel extends JPanel {
  LayoutPanel(LayoutManager layout) {
    super(layout);
  }
}
