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
  private static final long SEED = KeyTableFactory.create(-7923771826042584994L, -325483371464972970L, null).derive(268714846654619L);

  public SvgExporter() {
    super(FORMAT_ID, "", "SVG Export"); //$NON-NLS-1$
    setMode((byte) 0);
  }

  protected OptionSet createOptions() {
    long key = SEED ^ 0x4fb934eae940L;
    OptionSet options = new OptionSet(FORMAT_ID);
    options.addSection("VIEWPORT");
    addGraphParameters(options);

    return options;
  }

  protected GraphWriter createSupport() {
    return new SvgWriter();
  }

  protected void doWrite() {
    SvgWriter writer = (SvgWriter) getSupport();

    Graph out = getOutput();
    Graph2 out2 = writer.createGraph(out);
    Graph2 in2 = getInput();
    out.setGraph(out2);
    prepareGraph(out2, in2);
    out2.setAttributes(in2.getAttributes());

    // a fill background is handed to the output graph while writing and given back afterwards
    GraphBackground bg = in2.getBackground();
    if (bg instanceof BackgroundFill) {
      BackgroundFill fill = (BackgroundFill) bg;
      fill.setOwner(out2);
      out2.setBackground(fill);
      super.doWrite();
      fill.setOwner(in2);
    } else {
      super.doWrite();
    }

    out.applyState(out.getState());
    out.setGraph(in2);
  }

}
