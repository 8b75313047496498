package app.writer;

import app.table.Graph;
import app.table.Graph2;

import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * Writes a picture of a graph: the graph's canvas painted at the size and with the transform that
 * {@link WriterOptions} gave it, moved by the canvas's location (a tile's offset).
 */
public abstract class PaintingWriter extends GraphWriter {
  private boolean selection;
  private boolean antialiasing = true;

  /**
   * Whether selected items are painted emphasized.
   */
  public void setSelection(boolean selection) {
    this.selection = selection;
  }

  public void setAntialiasing(boolean antialiasing) {
    this.antialiasing = antialiasing;
  }

  /**
   * A new canvas of the graph; it is not installed on the graph.
   */
  public Graph2 createCanvas(Graph graph) {
    return new Graph2(graph);
  }

  /**
   * Paints the canvas: its background over the whole picture, then the graph, then the selection
   * when asked.
   */
  protected void paint(Graph2 canvas, Graphics2D g) {
    canvas.getHints().put(RenderingHints.KEY_ANTIALIASING,
        antialiasing ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
    canvas.setSelectionEnabled(selection);
    g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
    g.translate(canvas.getX(), canvas.getY());
    g.transform(WriterOptions.getTransform(canvas));
    canvas.paintGraph(g);
  }
}
