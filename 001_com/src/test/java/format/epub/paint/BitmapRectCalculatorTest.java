package format.epub.paint;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Where a book's image is drawn: one smaller than its box keeps its own size. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BitmapRectCalculatorTest {

    @Test
    public void anImageSmallerThanItsBoxKeepsItsSize() {
        Bitmap bitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        Rect rect = BitmapRectCalculator.computeFitRect(bitmap, 300, 400, 10, 400, ZLPaintContext.ScalingType.FitMaximum);
        assertEquals(new Rect(10, 350, 110, 400), rect);
    }
}
