package app.writer;

import app.table.Graph;
import app.table.Graph2;

import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Writes the picture of another writer in rows x columns tiles: the tile of row r and column c
 * goes to the path with "_r_c" before its extension, and, when asked, an HTML table of the tiles
 * to the path with the extension "html". A count below 1 counts as 1.
 */
public class TilingWriter extends GraphWriter {
  private final GraphWriter writer;
  private int columnCount = 1;
  private int rowCount = 1;
  private boolean generateHtmlTable;

  public TilingWriter(GraphWriter writer) {
    this.writer = writer;
  }

  public void setColumnCount(int columnCount) {
    this.columnCount = columnCount;
  }

  public void setRowCount(int rowCount) {
    this.rowCount = rowCount;
  }

  public void setGenerateHtmlTable(boolean generateHtmlTable) {
    this.generateHtmlTable = generateHtmlTable;
  }

  public void loadPath(Graph graph, String path) throws IOException {
    Graph2 canvas = graph.getCurrentView();
    Rectangle whole = canvas.getBounds();
    int columns = Math.max(columnCount, 1);
    int rows = Math.max(rowCount, 1);
    int dot = path.lastIndexOf('.');
    String base = dot > path.lastIndexOf(File.separatorChar) ? path.substring(0, dot) : path;
    StringBuilder html = new StringBuilder("<html><body>\n<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
    try {
      for (int r = 0; r < rows; r++) {
        html.append("<tr>");
        for (int c = 0; c < columns; c++) {
          int x = whole.width * c / columns;
          int y = whole.height * r / rows;
          canvas.setBounds(-x, -y, whole.width * (c + 1) / columns - x, whole.height * (r + 1) / rows - y);
          String tile = base + "_" + r + "_" + c + path.substring(base.length());
          writer.loadPath(graph, tile);
          html.append("<td><img src=\"").append(new File(tile).getName()).append("\"></td>");
        }
        html.append("</tr>\n");
      }
    } finally {
      canvas.setBounds(whole);
    }
    if (generateHtmlTable) {
      Files.writeString(Path.of(base + ".html"), html.append("</table>\n</body></html>\n"));
    }
  }
}
