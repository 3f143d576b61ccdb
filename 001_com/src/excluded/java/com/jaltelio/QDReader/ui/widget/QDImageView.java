/*
 * Shows an image fetched through ImageLoader either by a numeric id or by a URL, and remembers
 * that request (id or URL, options and listener) so it can start it again by itself. The setImage
 * overrides keep cachedBitmap non-null only while a bitmap set directly is on screen, and onDraw
 * uses it to spot a recycled bitmap. When that bitmap is recycled, or drawing throws, reloadImage
 * shows the error placeholder and then calls the fallback handler or repeats the last load. An id
 * load clears the stored URL and a URL load clears the stored id, so only one of them is ever
 * repeated.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.image.ImageLoader;
import com.jaltelio.QDReader.image.options.ImageLoadOptions;

public class QDImageView extends ImageView {
    /**
     * Null means the last load was not by URL.
     */
    private String imageUrl = null;
    /**
     * -1 means the last load was not by id; reloadImage checks this before it checks imageUrl.
     */
    private int itemId = -1;

    private int loadingResId = -1;
    /**
     * Set only by setImageBitmap and cleared by the other two setters, so onDraw's recycled check
     * covers only bitmaps set directly.
     */
    private Bitmap cachedBitmap;
    private int errorResId = -1;
    private ImageLoadFallback fallbackHandler;
    private ListviewWithScrollListener scrollListener;
    /**
     * Taken from BaseApplication.getNightMode(); any non-zero value turns on the colour layer
     * drawn in onDraw.
     */
    private int overlayAlpha = 0;
    private ImageLoadOptions loadOptions;
    private boolean overlayEnabled = true;

    public QDImageView(Context context) {
        super(context);
        BaseApplication.getInstance();
        overlayAlpha = BaseApplication.getNightMode();
    }

    public QDImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        BaseApplication.getInstance();
        overlayAlpha = BaseApplication.getNightMode();
    }

    public QDImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        BaseApplication.getInstance();
        overlayAlpha = BaseApplication.getNightMode();
    }

    public final void setLoadingResId(int resId) {
        this.loadingResId = resId;
    }

    public final void setErrorResId(int resId) {
        this.errorResId = resId;
    }

    public final void loadImageById(int qdBookId, ListviewWithScrollListener scrollListener) {
        this.loadOptions = new ImageViewTarget(this);
        loadImageByIdWithOptions(qdBookId, loadOptions, scrollListener);
    }

    public final void setFallbackHandler(ImageLoadFallback fallbackHandler) {
        this.fallbackHandler = fallbackHandler;
    }

    /**
     * Both placeholder ids are forced to the default cover, and it is shown as image and
     * background before ImageLoader.loadById runs, so caller-set ids are ignored on this path.
     */
    public final void loadImageByIdWithOptions(int qdBookId, ImageLoadOptions options, ListviewWithScrollListener scrollListener) {
        cachedBitmap = null;
        loadingResId = R.drawable.defaultcover;
        errorResId = R.drawable.defaultcover;

        // Storing the id and clearing the URL makes reloadImage repeat this id load.
        this.itemId = qdBookId;
        imageUrl = null;
        options.active = true;
        this.loadOptions = options;
        this.scrollListener = scrollListener;
        if(errorResId != -1)
            setImageResource(errorResId);
        else
            setImageDrawable(null);

        setBackgroundResource(errorResId);
        ImageLoader.loadById(qdBookId, this, options, scrollListener);
    }

    public final void loadImageByUrl(String imageUrl, ListviewWithScrollListener imageLoadListener) {
        loadImageByUrlWithSize(imageUrl, 0, imageLoadListener);
    }

    /**
     * A size of 0 is what loadImageByUrl passes when no size is given.
     */
    public final void loadImageByUrlWithSize(String imageUrl, int imageLoadSize, ListviewWithScrollListener imageLoadListener) {
        loadImageByUrlWithOptions(imageUrl, new IndexedImageRequest(this, imageLoadSize), imageLoadListener);
    }

    /**
     * Unlike the id path, this keeps the caller's loading and error ids and does not change the
     * background.
     */
    public final void loadImageByUrlWithOptions(String imageUrl, ImageLoadOptions options, ListviewWithScrollListener listener) {
        cachedBitmap = null;
        // Clearing the id makes reloadImage take the URL branch.
        this.itemId = -1;
        this.imageUrl = imageUrl;
        options.active = true;
        this.loadOptions = options;
        this.scrollListener = listener;
        if(errorResId != -1)
            setImageResource(errorResId);
        else
            setImageDrawable(null);

        ImageLoader.loadByUrl(imageUrl, this, options, listener);
    }

    /**
     * Nothing in this class turns the overlay back on.
     */
    public final void hideOverlay() {
        overlayEnabled = false;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // Kept so a later onDraw can notice if this bitmap has been recycled.
        cachedBitmap = bitmap;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        cachedBitmap = null;
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        cachedBitmap = null;
        super.setImageResource(resId);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A recycled bitmap is not drawn; the view reloads instead.
        if (null != cachedBitmap && cachedBitmap.isRecycled()) {
            reloadImage();
        } else {
            try {
                super.onDraw(canvas);
                // The layer is drawn only when overlayAlpha is non-zero and hideOverlay has not
                // been called.
                if (overlayAlpha != 0x00 && overlayEnabled)
                    canvas.drawColor(0x99000000);
            } catch (Exception e) {
                // Any failure while drawing is logged and treated like a recycled bitmap.
                e.printStackTrace();
                reloadImage();
            }
        }
    }

    private void reloadImage() {
        // setImageResource and setImageDrawable both clear cachedBitmap, so the next onDraw draws
        // the placeholder and does not reload again for the same bitmap.
        if(errorResId != -1)
            setImageResource(errorResId);
        else
            setImageDrawable(null);
        // A handler replaces the built-in reload entirely.
        if (fallbackHandler != null) {
            fallbackHandler.onReload(this);
        } else {
            // If neither an id nor a URL is stored, only the placeholder stays.
            if (itemId != -1) {
                loadImageByIdWithOptions(itemId, loadOptions, scrollListener);
            } else if (imageUrl != null) {
                loadImageByUrlWithOptions(imageUrl, loadOptions, scrollListener);
            }
        }
    }
}
