/*
 * Handles an action by showing the file panel's chooser and, if the user approves, writing the
 * chosen file's URL, converted to text by the panel's converter, into the panel's path field.
 */
package app.ui.table;

import app.logging.AppLogger;
import app.table.KeyTableFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;

import javax.swing.JFileChooser;

class OpenFileListener implements ActionListener {
  private final FilePanel filePanel;

  OpenFileListener(FilePanel filePanel) {
    this.filePanel = filePanel;
  }

  public void actionPerformed(ActionEvent e) {
    JFileChooser jfc = FilePanel.getFileChooser(filePanel);

    FilePanel.configureChooser(filePanel, jfc);

    int choice = FilePanel.showChooser(filePanel, jfc);

    if (choice == JFileChooser.APPROVE_OPTION) {
      URL url = null;

      // A failed conversion is only logged, and onFileChosen still runs afterward.
      try {
        url = jfc.getSelectedFile().toURL();
        FilePanel.getPathField(filePanel).setText(FilePanel.getConverter(filePanel).convert(url, url.getClass()));
      } catch (IOException ioException) {
        AppLogger.error("file problem: " + ioException);
      }

      FilePanel.onFileChosen(filePanel);
    }

    // Runs whether the chooser was approved or dismissed.
    FilePanel.onChooserClosed(filePanel);
  }

  private static final long fileSeed =
      KeyTableFactory.create(4300014026447102295L, -202696913692851620L, null).deriveKey(225407543455425L);
}
