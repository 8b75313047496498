/*
 * Drives real option dialogs and a file chooser, so it runs only with a display. Modal dialogs
 * block the call that shows them. Each test therefore first starts a Swing timer that polls the
 * open windows every 100 ms on the event thread and, once the wanted component is showing, stops
 * and acts on it. The modal loop keeps processing those timer events while the dialog waits.
 */
package app.ui.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class OptionDialogTest {
  @BeforeEach
  void needsDisplay() {
    assumeFalse(GraphicsEnvironment.isHeadless());
  }

  @Test
  void okKeepsTheEditAndCancelRestores() throws Exception {
    OptionSet options = new OptionSet("ROTATE");
    options.addInt("ANGLE", 90, 0, 360);

    // 500 is above the maximum of 360 and is stored as 360. OK returns true even though the table
    // never committed the edit, so OK takes the pending cell edit itself.
    assertTrue(edit(options, "500", "OK"));
    assertEquals(360, options.getInt("ANGLE"));
    // Cancel returns false and undoes the committed 45, leaving 360.
    assertFalse(edit(options, "45", "Cancel"));
    assertEquals(360, options.getInt("ANGLE"));
  }

  @Test
  void browsePutsTheChosenFileIntoThePathField() throws Exception {
    File file = File.createTempFile("graph", ".gml");
    file.deleteOnExit();
    // One-element arrays carry results out of lambdas, which can only capture effectively final
    // locals.
    FilePanel[] panel = new FilePanel[1];
    SwingUtilities.invokeAndWait(() -> panel[0] = new FilePanel());
    Timer timer = whenShown(JFileChooser.class::isInstance, c -> {
      ((JFileChooser) c).setSelectedFile(file);
      ((JFileChooser) c).approveSelection();
    });
    // find returns the first button in the panel, which opens the chooser; the timer then selects
    // the temporary file and approves it.
    SwingUtilities.invokeAndWait(() -> ((AbstractButton) find(panel[0], AbstractButton.class::isInstance)).doClick());
    timer.stop();

    // The path field holds the file's URL form, not its plain path.
    assertEquals(file.toURI().toURL().toString(), FilePanel.getPathField(panel[0]).getText());
  }

  /** Shows the dialog, types text into the value cell, commits it on Cancel only, presses the button. */
  private static boolean edit(OptionSet options, String text, String button) throws Exception {
    Timer timer = whenShown(JTable.class::isInstance, c -> {
      JTable table = (JTable) c;
      // Column 2 of row 0 is used as the value cell of the only option.
      table.editCellAt(0, 2);
      ((JTextField) table.getEditorComponent()).setText(text);
      // Committing only for Cancel means Cancel must restore a value that was actually written,
      // while OK has to commit the open edit itself.
      if (button.equals("Cancel"))
        table.getCellEditor().stopCellEditing();
      ((AbstractButton) find(SwingUtilities.getWindowAncestor(table),
          b -> b instanceof AbstractButton && button.equals(((AbstractButton) b).getText()))).doClick();
    });
    boolean[] result = new boolean[1];
    SwingUtilities.invokeAndWait(() -> result[0] = options.showDialog(null));
    // Stops the timer if the component never showed, so it does not fire during later tests.
    timer.stop();
    return result[0];
  }

  private static Timer whenShown(Predicate<Component> kind, Consumer<Component> action) {
    Timer timer = new Timer(100, e -> {
      for (Window w : Window.getWindows()) {
        // Window.getWindows also lists hidden and disposed windows, which are skipped here.
        Component c = w.isShowing() ? find(w, kind) : null;
        if (c != null) {
          ((Timer) e.getSource()).stop();
          action.accept(c);
          return;
        }
      }
    });
    timer.start();
    return timer;
  }

  private static Component find(Container parent, Predicate<Component> test) {
    for (Component c : parent.getComponents()) {
      // Searches depth-first: a matching component is returned without searching inside it,
      // otherwise its children are searched. Returns null when nothing matches.
      Component found = test.test(c) ? c : c instanceof Container ? find((Container) c, test) : null;
      if (found != null)
        return found;
    }
    return null;
  }
}
