package app.io.format;

import javax.imageio.ImageIO;

/**
 * Provides support for writing the PNG image format through the <code>ImageIO</code>
 * framework.
 * <p>
 * This format uses the first <code>ImageIO</code> writer registered for the
 * <code>png</code> filename suffix.
 * </p>
 * @see ImageIOOutput
 */
public class PngImageIOOutput extends ImageIOOutput {
  public PngImageIOOutput() {
    super(ImageIO.getImageWritersBySuffix("png")
                               .next());
  }

  /**
   * Returns whether the image format of this output supports transparency.
   */
  protected boolean supportsTransparency() {
    // Returning true adds the TRANSPARENT_BACKGROUND option and lets doWrite replace the
    // background with a fully transparent fill.
    return true;
  }
}
