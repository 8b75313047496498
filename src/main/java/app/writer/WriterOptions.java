package app.writer;

import app.table.Graph2;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.util.Map;

/**
 * The size, margin, clip region and scaling of a picture of a graph. {@link #setCanvas} gives the
 * canvas the size of the picture and puts the transform from graph to picture coordinates into
 * the settings; painters read them with the canvas's getWidth(), getHeight() and
 * {@link #getTransform(Graph2)}.
 */
public class WriterOptions {
  public static final byte ORIGINAL_SIZE = 0;
  public static final byte CUSTOM_WIDTH = 1;
  public static final byte CUSTOM_HEIGHT = 2;
  public static final byte CLIP_GRAPH = 0;
  public static final byte CLIP_VIEW = 1;
  private static final String TRANSFORM_KEY = "WriterOptions.transform";

  private byte sizeMode = ORIGINAL_SIZE;
  private byte clipType = CLIP_GRAPH;
  private int customWidth = 500;
  private int customHeight = 500;
  private int margin = 15;
  private double scalingFactor = 1;
  private Map<Object, Object> settings;
  private Graph2 original;

  public byte getSizeMode() {
    return sizeMode;
  }

  public void setSizeMode(byte sizeMode) {
    this.sizeMode = sizeMode;
  }

  public byte getClipType() {
    return clipType;
  }

  public void setClipType(byte clipType) {
    this.clipType = clipType;
  }

  public int getCustomWidth() {
    return customWidth;
  }

  public void setCustomWidth(int customWidth) {
    this.customWidth = customWidth;
  }

  public int getCustomHeight() {
    return customHeight;
  }

  public void setCustomHeight(int customHeight) {
    this.customHeight = customHeight;
  }

  public int getMargin() {
    return margin;
  }

  public void setMargin(int margin) {
    this.margin = margin;
  }

  public double getScalingFactor() {
    return scalingFactor;
  }

  public void setScalingFactor(double scalingFactor) {
    this.scalingFactor = scalingFactor;
  }

  public void setSettings(Map<Object, Object> settings) {
    this.settings = settings;
  }

  public void setOriginal(Graph2 original) {
    this.original = original;
  }

  /**
   * Sizes the canvas to the picture: the clip region (the graph's bounds, or the original view's
   * visible part) scaled by the scaling factor, or scaled to the custom width or height, with the
   * margin on each side. Stores the transform that maps the clip region into the picture.
   */
  public void setCanvas(Graph2 canvas) {
    Rectangle r = canvas.getGraph().getBounds();
    if (clipType == CLIP_VIEW && original != null && !original.getVisibleRect().isEmpty()) {
      r = original.getVisibleRect();
      r.translate(original.getOrigin().x, original.getOrigin().y);
    }
    double w = Math.max(r.width, 1);
    double h = Math.max(r.height, 1);
    double scale = sizeMode == CUSTOM_WIDTH ? customWidth / w
        : sizeMode == CUSTOM_HEIGHT ? customHeight / h : scalingFactor;
    AffineTransform t = AffineTransform.getTranslateInstance(margin, margin);
    t.scale(scale, scale);
    t.translate(-r.x, -r.y);
    canvas.setSize(Math.max((int) Math.round(w * scale) + 2 * margin, 1),
                   Math.max((int) Math.round(h * scale) + 2 * margin, 1));
    settings.put(TRANSFORM_KEY, t);
  }

  /**
   * The transform from graph to picture coordinates that setCanvas stored on the canvas; the
   * identity if there is none.
   */
  public static AffineTransform getTransform(Graph2 canvas) {
    Object t = canvas.getSettings().get(TRANSFORM_KEY);
    return t instanceof AffineTransform ? new AffineTransform((AffineTransform) t) : new AffineTransform();
  }
}
