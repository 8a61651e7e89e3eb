package span;

import nullness.RecentlyNullable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A span which replaces a character sequence with a drawable.
 */
public class DrawableSpan extends ReplacementSpan {

  /**
   * Source-only retention: the marker is gone after compilation and is not checked at runtime.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface Alignment {}

  /**
   * Aligns the bottom edge of the span with the bottom edge of the text line (the descent line).
   */
  public static final int ALIGN_BOTTOM = 0;

  /**
   * Aligns the bottom edge of the span with the baseline.
   */
  public static final int ALIGN_BASELINE = 1;

  /**
   * Center the span vertically within the line.
   */
  public static final int ALIGN_CENTER = 2;

  public final Drawable drawable;

  public final int alignment;

  public final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();

  public Rect bounds;

  public int width;

  public int height;


  /**
   * Constructs a new {@code DrawableSpan} instance.
   *
   * @param drawable the Drawable to replace the character sequence with
   */
  public DrawableSpan(Drawable drawable) {
    this(drawable, ALIGN_BASELINE);
  }

  /**
   * Constructs a new {@code DrawableSpan} instance.
   *
   * @param drawable the Drawable to replace the character sequence with
   * @param alignment the vertical alignment of this span
   */
  public DrawableSpan(Drawable drawable, int alignment) {
    this.drawable = drawable;
    this.alignment = alignment;
    updateSize();
  }

  /** Maps any unknown value to {@link #ALIGN_BASELINE}. */
  public static final int normalizeAlignment(int alignment) {
    switch (alignment) {
      case ALIGN_BOTTOM:
        return ALIGN_BOTTOM;
      case ALIGN_CENTER:
        return ALIGN_CENTER;
      case ALIGN_BASELINE:
      default:
        return ALIGN_BASELINE;
    }
  }

  /**
   * Returns the Drawable object.
   *
   * @return the associated Drawable object
   */
  public Drawable getDrawable() {
    return drawable;
  }

  /**
   * Returns where the drawable's top edge sits relative to the baseline, as the draw translation
   * and the line-height check in getSize both use it. E.g. center with ascent -20, descent 5,
   * height 15 gives -20 + (25 - 15) / 2 = -15.
   */
  public final int getVerticalOffset(Paint.FontMetricsInt fm) {
    switch (alignment) {
      case ALIGN_CENTER:
        return fm.ascent + ((fm.descent - fm.ascent - height) / 2);
      case ALIGN_BOTTOM:
        return fm.descent - height;
      case ALIGN_BASELINE:
      default:
        return -height;
    }
  }

  public void updateSize() {
    // Size is read from the current bounds, so a setBounds call made after construction takes
    // effect at the next getSize.
    bounds = drawable.getBounds();
    width = bounds.width();
    height = bounds.height();
  }

  @Override
  public void draw(
      Canvas canvas,
      CharSequence text,
      int start,
      int end,
      float x,
      int top,
      int y,
      int bottom,
      Paint paint) {
    // Reuses one metrics object to avoid allocating on each draw; the values come from the paint
    // of this draw call.
    paint.getFontMetricsInt(fontMetrics);
    int transY = y + getVerticalOffset(fontMetrics);
    canvas.translate(x, transY);
    drawable.draw(canvas);
    // Undo the translation so text and spans drawn after this one are not shifted.
    canvas.translate(-x, -transY);
  }

  @Override
  public int getSize(
      Paint paint,
      CharSequence text,
      int start,
      int end,
      @RecentlyNullable Paint.FontMetricsInt fontMetricsInt) {
    updateSize();
    // A null metrics object means only the width is being asked for.
    if (fontMetricsInt == null) {
      return width;
    } else {
      int offset = getVerticalOffset(fontMetricsInt);
      int ascent = offset;
      int descent = offset + height;
      // Line metrics are only ever widened, never shrunk, so a small drawable leaves the text's
      // own line height intact while a tall one grows the line.
      if (offset < fontMetricsInt.ascent) {
        fontMetricsInt.ascent = ascent;
      }
      if (offset < fontMetricsInt.top) {
        fontMetricsInt.top = ascent;
      }
      if (descent > fontMetricsInt.descent) {
        fontMetricsInt.descent = descent;
      }
      if (descent > fontMetricsInt.bottom) {
        fontMetricsInt.bottom = descent;
      }
      return width;
    }
  }
}
