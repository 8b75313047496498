package app.io.format;

import app.writer.ImageIOPainter;
import app.writer.PaintingWriter;

import javax.imageio.ImageIO;

/**
 * Provides support for writing the GIF image format through the <code>ImageIO</code>
 * framework.
 * <p>
 * This format uses the first <code>ImageIO</code> writer registered for the
 * <code>gif</code> filename suffix.
 * </p>
 * @see ImageIOOutput
 */
public class GifImageIOOutput extends ImageIOOutput {
  public GifImageIOOutput() {
    super(ImageIO.getImageWritersBySuffix("gif")
                               .next());
  }


  /**
   * Returning true enables the TRANSPARENT_BACKGROUND option and the fully transparent background
   * fill in ImageIOOutput.
   */
  protected boolean supportsTransparency() {
    return true;
  }

  /**
   * GIF keeps no partly transparent pixel, so a transparent picture is painted without
   * antialiasing: its antialiased lines and text would vanish.
   */
  protected PaintingWriter createPainter() {
    return new ImageIOPainter(ImageIO.getImageWritersBySuffix("gif").next()) {
      public void setTransparent(boolean transparent) {
        super.setTransparent(transparent);
        if (transparent) {
          setAntialiasing(false);
        }
      }
    };
  }
}
