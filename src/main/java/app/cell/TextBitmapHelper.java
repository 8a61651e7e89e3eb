/*
 * Turns TextOptions into MarkerOptions whose icon is the text drawn into a bitmap. toMarkerOptions
 * copies position, visibility, z-index and rotation, asks createTextBitmap for the icon, and maps
 * the two alignment codes to anchor fractions through alignFactor. createTextBitmap reconfigures
 * one static Paint and one static Rect on every call, so all calls share that state.
 */
package app.cell;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.TextOptions;

public final class TextBitmapHelper {
    public static Paint paint = new Paint();
    public static Rect rect = new Rect();

    public static MarkerOptions toMarkerOptions(TextOptions textOptions) {
        if (textOptions == null) {
            return null;
        }
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(textOptions.getPosition());
        markerOptions.visible(textOptions.isVisible());
        markerOptions.zIndex(textOptions.getZIndex());
        markerOptions.rotateAngle(textOptions.getRotate());
        markerOptions.icon(createTextBitmap(textOptions));
        // Anchors are fractions of the icon bitmap; the default 0.5 and 0.5 puts the bitmap's
        // center on the position.
        markerOptions.anchor(alignFactor(textOptions.getAlignX(), true), alignFactor(textOptions.getAlignY(), false));
        return markerOptions;
    }

    public static BitmapDescriptor createTextBitmap(TextOptions textOptions) {
        if (textOptions == null) {
            return null;
        }
        paint.setTypeface(textOptions.getTypeface());
        paint.setSubpixelText(true);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(5.0f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setTextSize((float) textOptions.getFontSize());
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(textOptions.getFontColor());
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Despite its name, this is the line height (descent minus ascent), and it becomes the
        // bitmap height.
        int textWidth = (int) (fontMetrics.descent - fontMetrics.ascent);
        // Example: ascent -28, descent 7, top -30 and bottom 8 give a height of 35 and a baseline
        // of (35 - 8 + 30) / 2 = 28.5, truncated to 28.
        int baseLineY = (int) ((((((float) textWidth) - fontMetrics.bottom) - fontMetrics.top) / 2.0f) + 0.0f);
        // Clearing the shared Rect first means null text measures as width 0 instead of reusing
        // the previous call's bounds, which gives a 6-pixel-wide bitmap.
        rect.setEmpty();
        if (textOptions.getText() != null) {
            paint.getTextBounds(textOptions.getText(), 0, textOptions.getText().length(), rect);
        }
        // Adds 3 pixels of padding on each side of the measured text width.
        Bitmap bitmap = Bitmap.createBitmap(6 + rect.width(), textWidth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The background color fills the whole bitmap, padding included.
        canvas.drawColor(textOptions.getBackgroundColor());
        if (textOptions.getText() != null) {
            // The x position adds the 3-pixel left padding to the bounds' center, matching the
            // CENTER alignment set on the paint.
            canvas.drawText(textOptions.getText(), 3 + rect.centerX(), (float) baseLineY, paint);
        }
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * For x, only 1 gives 0 and 2 gives 1; for y, only 8 gives 0 and 16 gives 1. Every other code
     * gives 0.5, so alignFactor(16, true) returns 0.5.
     */
    public static float alignFactor(int align, boolean isX) {
        if (isX) {
            switch (align) {
                case 1:
                    return 0.0f;
                case 2:
                    return 1.0f;
                default:
                    return 0.5f;
            }
        }
        switch (align) {
            case 8:
                return 0.0f;
            case 16:
                return 1.0f;
            default:
                return 0.5f;
        }
    }
}
