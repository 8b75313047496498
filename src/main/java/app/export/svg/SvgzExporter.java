/*
 * Writes the current graph through SvgzWriter. It sets the writer's canvas as the graph's drawing
 * target, lets prepareGraph see both canvases, runs the inherited write, and then restores the
 * graph state and the original target.
 */
package app.export.svg;

import app.table.Graph;
import app.table.Graph2;
import app.table.KeyTableFactory;
import app.ui.table.OptionSet;

import app.writer.GraphWriter;

import app.io.format.GraphFormat;

import ext.export.writer.SvgzWriter;

public class SvgzExporter extends GraphFormat {

  private static final String FORMAT_ID = "SVGZ_OUTPUT";
  private static final long SEED = KeyTableFactory.create(5807954917681512963L, -6619273995111216357L, null).deriveKey(26228233128767L);

  public SvgzExporter() {
    super(FORMAT_ID, "", "SVGZ Export"); //$NON-NLS-1$
    setMode(MODE_NONE);
  }

  protected OptionSet createOptions() {
    long key = SEED ^ 0x3571bb674879L;
    OptionSet options = new OptionSet(FORMAT_ID);
    options.useSection("VIEWPORT");
    addGraphParameters(options);

    return options;
  }

  protected GraphWriter createSupport() {
    return new SvgzWriter();
  }

  protected void doWrite() {
    SvgzWriter writer = (SvgzWriter) getSupport();

    Graph out = getGraph();
    Graph2 out2 = writer.createCanvas(out);
    Graph2 in2 = getGraph2();
    out.setGraph2(out2);
    prepareGraph(out2, in2);
    // Unlike the plain SVG export, no background is copied or handed to the output canvas before
    // this write.
    super.doWrite();
    out.restore(out.getState());
    out.setGraph2(in2);
  }

}
