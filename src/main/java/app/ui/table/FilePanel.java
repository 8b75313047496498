/*
 * Lays out a 20-column path field beside a "..." button whose action goes to an OpenFileListener.
 * Static helpers take the panel as an argument and expose the lazily built chooser, the files-only
 * setup, the open dialog, the path field and a converter that turns any value into text with
 * String.valueOf.
 */
package app.ui.table;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * A path field with a browse button; the chosen file's URL, as text, goes into the field.
 */
class FilePanel extends JPanel {
  interface Converter {
    String convert(Object value, Class type);
  }

  private final JTextField pathField = new JTextField(20);
  private final Converter converter = (value, type) -> String.valueOf(value);
  private JFileChooser chooser;

  FilePanel() {
    super(new BorderLayout());

    JButton browse = new JButton("...");

    browse.addActionListener(new OpenFileListener(this));
    add(pathField, BorderLayout.CENTER);
    add(browse, BorderLayout.EAST);
  }

  static JFileChooser getFileChooser(FilePanel panel) {
    // Built on first use and then kept, so later dialogs reuse the same chooser and its last
    // directory.
    if (panel.chooser == null)
      panel.chooser = new JFileChooser();
    return panel.chooser;
  }

  static void configureChooser(FilePanel panel, JFileChooser chooser) {
    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
  }

  static int showChooser(FilePanel panel, JFileChooser chooser) {
    // Returns JFileChooser's result code, e.g. APPROVE_OPTION when a file was picked.
    return chooser.showOpenDialog(panel);
  }

  static JTextComponent getPathField(FilePanel panel) {
    return panel.pathField;
  }

  static Converter getConverter(FilePanel panel) {
    return panel.converter;
  }

  /**
   * Tells listeners of the "path" property about the new text.
   */
  static void onFileChosen(FilePanel panel) {
    // With null as the old value, the event fires even when the text has not changed.
    panel.firePropertyChange("path", null, panel.pathField.getText());
  }

  static void onChooserClosed(FilePanel panel) {
    // Focus goes back to the field, so the text can be edited right away.
    panel.pathField.requestFocusInWindow();
  }
}
