// Stands in for the outside SVGZ writer ext.export.writer.SvgzWriter: the SVG of SvgWriter, gzipped.
package ext.export.writer;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

public class SvgzWriter extends SvgWriter {

	protected OutputStream open(String path) throws IOException {
		return new GZIPOutputStream(super.open(path));
	}
}
