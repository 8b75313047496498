/*
 * Wraps the first ImageIO writer registered for the jpg suffix and supplies an
 * explicit-compression write parameter, so each write of the inherited loadPath uses the quality
 * set here.
 */
package app.writer;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;

/**
 * Writes JPEG images at a set quality, from 0.01 (smallest) to 1.0 (best).
 */
public class JpgPainter extends ImageIOPainter {
  private float quality = 0.75f;

  public JpgPainter() {
    // next() throws NoSuchElementException when no JPEG writer is registered.
    super(ImageIO.getImageWritersBySuffix("jpg").next());
  }

  public void setQuality(float quality) {
    this.quality = quality;
  }

  protected ImageWriteParam createWriteParam(ImageWriter writer) {
    ImageWriteParam param = writer.getDefaultWriteParam();
    // The explicit mode must come first, because ImageWriteParam refuses setCompressionQuality in
    // any other mode.
    param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
    param.setCompressionQuality(quality);
    return param;
  }
}
