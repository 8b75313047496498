package app.writer;

import javax.imageio.ImageIO;

/**
 * Writes GIF images.
 */
public class GifPainter extends ImageIOPainter {
  public GifPainter() {
    super(ImageIO.getImageWritersBySuffix("gif").next());
  }
}
