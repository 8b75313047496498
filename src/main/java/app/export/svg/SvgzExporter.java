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
  private static final long SEED = KeyTableFactory.create(5807954917681512963L, -6619273995111216357L, null).derive(26228233128767L);

  public SvgzExporter() {
    super(FORMAT_ID, "", "SVGZ Export"); //$NON-NLS-1$
    setMode((byte) 0);
  }

  protected OptionSet createOptions() {
    long key = SEED ^ 0x3571bb674879L;
    OptionSet options = new OptionSet(FORMAT_ID);
    options.addSection("VIEWPORT");
    addGraphParameters(options);

    return options;
  }

  protected GraphWriter createSupport() {
    return new SvgzWriter();
  }

  protected void doWrite() {
    SvgzWriter writer = (SvgzWriter) getSupport();

    Graph out = getOutput();
    Graph2 out2 = writer.createGraph(out);
    Graph2 in2 = getInput();
    out.setGraph(out2);
    prepareGraph(out2, in2);
    super.doWrite();
    out.applyState(out.getState());
    out.setGraph(in2);
  }

}
