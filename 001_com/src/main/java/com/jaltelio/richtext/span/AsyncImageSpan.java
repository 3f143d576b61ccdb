/*
 * Shows a transparent placeholder, then loads the URL's bitmap asynchronously each time its
 * drawable is requested, until a swap has succeeded. The bitmap is fitted to the screen width
 * minus padding and written into the span by reflection. After the swap it re-sets the TextView's
 * text so layout picks up the new drawable. For an EditText host it then moves the cursor, either
 * just after the span or, once a counter on RichEditText shared by all spans reaches the
 * configured threshold, to a chosen position. GIF URLs get a badge drawn on an IO thread before
 * the swap returns to the main thread.
 */
package com.jaltelio.richtext.span;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.image.BitmapUtil;
import com.jaltelio.richtext.DrawableResIds;
import com.jaltelio.richtext.RichEditText;
import com.jaltelio.richtext.RichTextColorRes;
import com.jaltelio.richtext.TaggedSpan;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.ixlefen.component.imageloader.strategy.ImageLoadListener;
import com.yw.baseutil.qdutils.GifUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;

import org.jetbrains.annotations.Nullable;

public class AsyncImageSpan extends ImageSpan implements ImageMarker {
    /**
     * When true, the next successful swap may move the cursor. It is cleared after that swap
     * whatever the host type, so later swaps leave the cursor alone.
     */
    boolean needsSelection;
    /**
     * Host view whose text is re-set after the swap. getDrawable reads its context and resources,
     * so it must be set before the span is drawn; the single-argument constructor leaves it null.
     */
    TextView textView;
    /**
     * 是否已经替换了drawable
     */
    private boolean drawableReplaced;
    protected Context context;
    protected int smallPadding = 0;
    protected int horizontalPadding = 0;
    protected int verticalPadding = 0;
    String url;
    /**
     * Value of RichEditText.pendingIndex at which this span posts the delayed cursor move.
     */
    int selectionThreshold;
    /**
     * -1 means place the cursor at spanEnd instead of at an explicit position.
     */
    int selectionPosition = -1;
    /**
     * Last end offset seen in getSize, used as the default cursor position after the swap.
     */
    int spanEnd;
    /**
     * Unscaled bitmap size from the load, read by toJson; both stay 0 until a load succeeds.
     */
    int imageHeight;
    int imageWidth;
    private BitmapDrawable scaledDrawable;

    public AsyncImageSpan(Context context, String url, TextView textView, boolean needsSelection) {
        super(context, RichTextColorRes.transparent);
        this.textView = textView;
        this.needsSelection = needsSelection;
        this.context = context;
        this.url = url;

        initPadding();
    }

    public AsyncImageSpan(Context context) {
        super(context, RichTextColorRes.transparent);
        this.context = context;
        initPadding();
    }

    /**
     * Only shrinks, never enlarges, and keeps the aspect ratio by applying one factor to both
     * axes. For example, width 1440 into a view 1000 wide gives factor 0.694. The factor reads the
     * field imageWidth, which onSuccess sets to this bitmap's width just before calling. The
     * original is returned when no shrink is needed or when creation runs out of memory.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int imageWidth, int viewWidth) {
        Bitmap newbm = null;
        if (imageWidth > viewWidth) {
            float scaleWidth = viewWidth * 1.0F / this.imageWidth;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleWidth);
            try {
                newbm = BitmapUtil.createBitmap("", bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            } catch (OutOfMemoryError e) {
                Logger.exception(e);
            }
        }
        if (null != newbm) {
            return newbm;
        }
        return bitmap;
    }

    /**
     * With a null context all three paddings stay 0, which widens viewWidth to the full screen
     * width.
     */
    private void initPadding() {
        if (context != null) {
            horizontalPadding = context.getResources().getDimensionPixelSize(TaggedSpan.length_16);
            smallPadding = context.getResources().getDimensionPixelSize(TaggedSpan.length_2);
            verticalPadding = context.getResources().getDimensionPixelSize(TaggedSpan.length_12);
        }
    }

    /**
     * ImageSpan keeps the drawable in its private mDrawable, and DynamicDrawableSpan caches it in
     * mDrawableRef. Clearing the cache makes the next draw fetch the new drawable instead of the
     * cached placeholder. If either field lookup throws, the rest is skipped, including the flag,
     * so loading repeats on the next getDrawable.
     */
    private void replaceDrawable(BitmapDrawable bitmapDrawable) {
        try {
            Field mDrawableField = ImageSpan.class.getDeclaredField("mDrawable");
            mDrawableField.setAccessible(true);
            mDrawableField.set(this, bitmapDrawable);

            Field mDrawableRefField = DynamicDrawableSpan.class.getDeclaredField("mDrawableRef");
            mDrawableRefField.setAccessible(true);
            mDrawableRefField.set(this, null);

            drawableReplaced = true;

            // Re-setting the same text makes the TextView re-measure and redraw with the new
            // drawable's bounds.
            textView.setText(textView.getText());

            // 设置光标
            if (needsSelection) {
                if (textView instanceof EditText) {
                    if (selectionPosition == -1) {
                        ((EditText) textView).setSelection(spanEnd);
                    } else {
                        // The counter is static and shared, so only the span whose increment lands
                        // exactly on its threshold posts the move. With threshold 3, the third
                        // span to be replaced sets the cursor 10 ms later.
                        RichEditText.pendingIndex++;
                        // 替换Drawable的数目到达阈值时，延迟设置光标
                        if (RichEditText.pendingIndex == selectionThreshold) {
                            new ActivityHandler(Looper.getMainLooper(), null).postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    ((EditText) textView).setSelection(selectionPosition);
                                }
                            }, 10);
                        }
                    }
                }
                needsSelection = false;
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    /**
     * Returns whatever the superclass currently holds, which is the placeholder until a swap.
     * viewWidth example: screen 1080, horizontal padding 48 and small padding 6 give 1080 - 96 -
     * 12 = 972.
     */
    @Override
    public Drawable getDrawable() {
        if (!drawableReplaced) {
            int viewWidth = ScreenUtil.getScreenWidth() - horizontalPadding * 2 - smallPadding * 2;
            YWImageLoader.getBitmapAsync(textView.getContext(), url, new ImageLoadListener() {
                // 生成带有GIF标识的图片
                private BitmapDrawable createBadgedDrawable(int width, Bitmap bitmap) throws Exception {
                    BitmapDrawable bitmapDrawable;
                    try {
                        Bitmap badge = BitmapFactory.decodeResource(textView.getResources(), DrawableResIds.img_tag_gif);
                        Bitmap badgedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(badgedBitmap);
                        canvas.drawBitmap(bitmap, 0, 0, null);
                        canvas.drawBitmap(badge, 10, badgedBitmap.getHeight() - badge.getHeight() - 10, null);
                        bitmapDrawable = new BitmapDrawable(textView.getResources(), badgedBitmap);
                    } catch (OutOfMemoryError e) {
                        // 当内存不足时，直接用原始的Drawable
                        Logger.exception(e);
                        bitmapDrawable = new BitmapDrawable(textView.getResources(), bitmap);
                    }
                    bitmapDrawable.setBounds(0, verticalPadding, width, bitmap.getHeight() + 2 * verticalPadding);
                    bitmapDrawable.setGravity(Gravity.CENTER);

                    return bitmapDrawable;
                }

                private void applyDrawable(BitmapDrawable drawable) throws Exception {
                    replaceDrawable(drawable);
                }

                @SuppressLint("CheckResult")
                @Override
                public void onSuccess(Bitmap bitmap) {
                    if (null != bitmap) {
                        imageHeight = bitmap.getHeight();
                        imageWidth = bitmap.getWidth();
                        if (GifUtils.isGifPath(url)) {
                            // Gif图片在后台线程生成带标识的图片，再回到主线程替换
                            Observable.just(bitmap)
                                .observeOn(Schedulers.from(ThreadPools.getIoPool()))
                                .map(bitmap1 -> createBadgedDrawable(viewWidth, bitmap1))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(drawable -> applyDrawable(drawable));
                        } else {
                            Bitmap newBitmap = scaleBitmap(bitmap, imageWidth, viewWidth);
                            scaledDrawable = new BitmapDrawable(textView.getResources(), newBitmap);
                            // The top edge sits at the vertical padding and the bottom adds twice
                            // the padding, so the drawn box is the bitmap height plus one padding.
                            scaledDrawable.setBounds(0, verticalPadding, viewWidth, newBitmap.getHeight() + 2 * verticalPadding);
                            scaledDrawable.setGravity(Gravity.CENTER);
                            replaceDrawable(scaledDrawable);
                        }
                    }
                }

                // A failed load leaves the placeholder; a later getDrawable starts a new attempt.
                @Override
                public void onFail(@Nullable String s) {
                }
            });
        }
        return super.getDrawable();
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        spanEnd = end;
        return super.getSize(paint, text, start, end, fm);
    }

    /**
     * Width and height are written as quoted strings, for example
     * {"Url":"u","Width":"640","Height":"480"}. Both are 0 before a load succeeds.
     */
    public String toJson() {
        return "{\"Url\":\"" + url + "\",\"Width\":\"" + imageWidth + "\",\"Height\":\"" + imageHeight + "\"}";
    }

    public String getUrl() {
        return url;
    }

    /**
     * Must be called before the load completes, since replaceDrawable reads both values only once.
     */
    public void setSelectionInfo(int threshold, int position) {
        selectionThreshold = threshold;
        selectionPosition = position;
    }
}
