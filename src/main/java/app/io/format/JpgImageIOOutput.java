package app.io.format;

import javax.imageio.ImageIO;

/**
 * Provides support for writing the JPEG image format through the <code>ImageIO</code>
 * framework.
 * <p>
 * This format uses the first <code>ImageIO</code> writer registered for the
 * <code>jpg</code> filename suffix.
 * </p>
 * @see ImageIOOutput
 */
public class JpgImageIOOutput extends ImageIOOutput {
  public JpgImageIOOutput() {
    // Takes the first registered jpg writer. With none registered, next() throws
    // NoSuchElementException here.
    super(ImageIO.getImageWritersBySuffix("jpg")
                               .next());
  }
}
