package app.io.format;

import javax.imageio.ImageIO;

/**
 * Provides support for writing the BMP format through the <code>ImageIO</code>
 * framework.
 * <p>
 * This format uses the first <code>ImageIO</code> writer registered for the
 * <code>bmp</code> filename suffix.
 * </p>
 * @see ImageIOOutput
 */
public class BmpImageIOOutput extends ImageIOOutput {
  public BmpImageIOOutput() {
    // next() throws NoSuchElementException when no ImageIO writer is registered for "bmp", so
    // construction fails.
    super(ImageIO.getImageWritersBySuffix("bmp")
                               .next());
  }
}
