/*
 * Draws the drawable's bitmap clipped to a circle. It copies the bitmap and scales it to a square
 * as wide as the view, paints an opaque circle into a new bitmap and composes the image into it
 * with SRC_IN, then draws the result at the view's origin. In night mode a translucent black
 * circle is painted over the result. Nothing at all is drawn, not even the default ImageView
 * drawing, unless the drawable is a non-recycled BitmapDrawable, the view has a size and
 * ImageCache holds an entry under "QDCircleImageView" plus the bitmap's toString.
 */
package com.jaltelio.QDReader.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jaltelio.QDReader.component.app.theme.QDThemeManager;
import com.jaltelio.QDReader.core.cache.ImageCache;
import com.jaltelio.QDReader.core.image.BitmapUtil;

public class QDCircleImageView extends ImageView {
    /**
     * Read once when the view is built, so a later theme change is not reflected in an existing
     * view.
     */
    private int nightMode = 0;
    private Paint borderPaint = new Paint();

    public QDCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        nightMode = QDThemeManager.getNightMode();
        // Translucent black, used only for the night-mode overlay circle.
        borderPaint.setColor(0x90000000);
    }

    public QDCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        nightMode = QDThemeManager.getNightMode();
        borderPaint.setColor(0x90000000);
    }

    public QDCircleImageView(Context context) {
        super(context);
        nightMode = QDThemeManager.getNightMode();
        borderPaint.setColor(0x90000000);
    }


   @Override
   protected void onDraw(Canvas canvas) {

        Drawable drawable = getDrawable();

        if (drawable == null) {
            return;
        }

        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (!(drawable instanceof BitmapDrawable)) {
            return;
        }
        Bitmap b = ((BitmapDrawable) drawable).getBitmap();
       if ((null == b) || (b.isRecycled())) {
            return;
        }

        Bitmap cached = ImageCache.get("QDCircleImageView"+b.toString());
        if (null == cached || cached.isRecycled()) {
            return;
        }

        // A mutable ARGB_8888 copy, so the drawable's own bitmap is never recycled here.
        Bitmap copy = b.copy(Bitmap.Config.ARGB_8888, true);

        int w = getWidth();

        Bitmap bitmap = copy;
        // The target side is the view width alone. For example, a 100x80 view gets a 100x100
        // bitmap whose lower part falls outside the view.
        if (copy.getWidth() != w || copy.getHeight() != w) {
            bitmap = BitmapUtil.scaleBitmap("QDCircleImageView"+b.toString(), copy, w, w, false);
            // The copy is recycled only when a scaled bitmap has replaced it.
            copy.recycle();
        }

        Bitmap output = BitmapUtil.createBitmap("QDCircleImageView"+copy.toString(), bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas2 = new Canvas(output);

       final Paint paint = new Paint();
       final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

            canvas2.drawARGB(0, 0, 0, 0);
           paint.setColor(0xffBAB399);
           // The mask circle is nudged by 0.7 px and its radius grown by 0.1 px. With width 100
           // the centre is (50.7,50.7) and the radius is 50.1.
           canvas2.drawCircle(bitmap.getWidth() / 2 + 0.7f, bitmap.getHeight() / 2 + 0.7f,
                      bitmap.getWidth() / 2 + 0.1f, paint);
            // SRC_IN keeps image pixels only where the circle already has alpha, leaving the
            // corners transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas2.drawBitmap(bitmap, rect, rect, paint);

           // Only output is needed from here on, so the scaled bitmap is released.
           bitmap.recycle();


       if ((null == output) || (output.isRecycled()) || null == canvas) {
           return;
       }

       canvas.drawBitmap(output, 0, 0, null);
         if (nightMode != 0) {
              // The overlay uses the view's centre and half its width, matching the circle's size
              // only when the view is square.
              canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, borderPaint);
         }
    }
}
