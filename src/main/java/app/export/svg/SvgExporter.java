/*
 * Writes the current graph as SVG. It makes a canvas from the SVG writer and sets it as the
 * graph's drawing target. It gives the fill background to that canvas when there is one, runs the
 * inherited write, and then puts the original target back. The options hold the viewport section
 * plus the shared graph parameters.
 */
package app.export.svg;

import app.table.BackgroundFill;
import app.table.Graph;
import app.table.Graph2;
import app.table.GraphBackground;
import app.table.KeyTableFactory;
import app.ui.table.OptionSet;

import app.writer.GraphWriter;

import app.io.format.GraphFormat;

import ext.export.writer.SvgWriter;

public class SvgExporter extends GraphFormat {

  private static final String FORMAT_ID = "SVG_OUTPUT";
  private static final long SEED = KeyTableFactory.create(-7923771826042584994L, -325483371464972970L, null).deriveKey(268714846654619L);

  public SvgExporter() {
    super(FORMAT_ID, "", "SVG Export"); //$NON-NLS-1$
    setMode(MODE_NONE);
  }

  protected OptionSet createOptions() {
    long key = SEED ^ 0x4fb934eae940L;
    OptionSet options = new OptionSet(FORMAT_ID);
    options.useSection("VIEWPORT");
    addGraphParameters(options);

    return options;
  }

  protected GraphWriter createSupport() {
    return new SvgWriter();
  }

  protected void doWrite() {
    SvgWriter writer = (SvgWriter) getSupport();

    Graph out = getGraph();
    // The writer builds the output canvas from the graph, and it is set on the graph before
    // prepareGraph so the inherited write draws onto it.
    Graph2 out2 = writer.createCanvas(out);
    Graph2 in2 = getGraph2();
    out.setGraph2(out2);
    prepareGraph(out2, in2);
    out2.setBackground(in2.getBackground());

    // a fill background is handed to the output graph while writing and given back afterwards
    GraphBackground bg = in2.getGraphBackground();
    if (bg instanceof BackgroundFill) {
      BackgroundFill fill = (BackgroundFill) bg;
      fill.setGraph(out2);
      out2.setGraphBackground(fill);
      super.doWrite();
      // Pointing the fill back at the original canvas keeps it tied to that canvas once the canvas
      // is reinstalled below.
      fill.setGraph(in2);
    } else {
      super.doWrite();
    }

    out.restore(out.getState());
    // Reinstalling the original canvas undoes the swap made before writing, so later drawing goes
    // to it again.
    out.setGraph2(in2);
  }

}
