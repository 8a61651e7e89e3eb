/*
 * Checks DrawableSpan's measuring and drawing against real pixels under native graphics. getSize
 * widens the font metrics to fit the drawable, and draw places it by alignment.
 */
package span;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawableSpanTest {

    @Test
    public void sizeWidensMetricsAndDrawPlacesByAlignment() {
        ColorDrawable red = new ColorDrawable(Color.RED);
        // The drawable is 10 wide and 40 tall, so getSize returns 10.
        red.setBounds(0, 0, 10, 40);
        DrawableSpan span = new DrawableSpan(red, DrawableSpan.ALIGN_BOTTOM);
        Paint.FontMetricsInt fm = new Paint.FontMetricsInt();
        fm.ascent = fm.top = -20;
        fm.descent = fm.bottom = 5;
        // With bottom alignment the drawable's bottom sits on the descent. Ascent and top become 5
        // - 40 = -35, and descent stays 5.
        assertEquals(10, span.getSize(new Paint(), "x", 0, 1, fm));
        assertEquals(-35, fm.ascent);
        assertEquals(-35, fm.top);
        assertEquals(5, fm.descent);

        // A 20×60 bitmap leaves room around the drawable, so pixels just outside its edges can be
        // checked as untouched.
        Bitmap bitmap = Bitmap.createBitmap(20, 60, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.getFontMetricsInt(fm);
        // Draws at x 5, line top 0, baseline y 50 and bottom 60. Baseline alignment puts the
        // drawable's bottom on 50, so it fills x 5 to 14 and y 10 to 49.
        new DrawableSpan(red, DrawableSpan.ALIGN_BASELINE).draw(canvas, "x", 0, 1, 5, 0, 50, 60, paint);
        // The corner pixels (5,10) and (14,49) are red. The pixels at (5,9) above, (5,50) on the
        // baseline row and (4,20) to the left stay transparent.
        assertEquals(Color.RED, bitmap.getPixel(5, 10));
        assertEquals(Color.RED, bitmap.getPixel(14, 49));
        assertEquals(0, bitmap.getPixel(5, 9));
        assertEquals(0, bitmap.getPixel(5, 50));
        assertEquals(0, bitmap.getPixel(4, 20));
    }
}
