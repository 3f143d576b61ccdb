package com.jaltelio.QDReader.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jaltelio.QDReader.component.api.Urls;
import com.jaltelio.QDReader.core.cache.ImageCache;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Image view of the list rows, cards and dialogs: shows its loading image, loads an image url (or
 * a book's cover by book id) off the main thread through the shared bitmap cache, and shows its
 * error image when the load fails. It can clip its image to a circle (avatars).
 */
public class QDImageView extends ImageView {

    private static final ExecutorService LOADER = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** 0 or -1 means none: the current image stays while loading or after an error. */
    private int loadingResId;
    private int errorResId;
    /** The url asked for last; a result for another url is dropped when it arrives. */
    private String imageUrl;
    private boolean circular;
    /** When true, no request is made while the device has no connection. */
    private boolean checkNetBitmap = true;
    private final Path clipPath = new Path();

    public QDImageView(Context context) {
        super(context);
    }

    public QDImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QDImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Images shown while a url loads and when it fails.
     */
    public void setDefaultImage(int loadingResId, int errorResId) {
        this.loadingResId = loadingResId;
        this.errorResId = errorResId;
    }

    /**
     * Forgets the url asked for last (a load still under way is dropped when it arrives) and
     * clears the image, so that a recycled row shows nothing of its previous item.
     */
    public void reset() {
        imageUrl = null;
        setImageDrawable(null);
    }

    /**
     * Shows again what the view was given: the url asked for last, or the error image when none.
     */
    public void refresh() {
        setImageUrl(imageUrl);
    }

    public void setCheckNetBitmap(boolean check) {
        checkNetBitmap = check;
    }

    /**
     * Clips the image to the largest circle centred in the view.
     */
    public void setCircular() {
        circular = true;
        invalidate();
    }

    /**
     * Shows the cover of the book with this id.
     */
    public void setBookid(long bookId) {
        setImageUrl(Urls.getBookCoverUrlDefault(bookId));
    }

    public void loadImage(String url, int loadingResId, int errorResId) {
        setDefaultImage(loadingResId, errorResId);
        setImageUrl(url);
    }

    /** Loads the url with the images set by setDefaultImage. */
    public void loadImage(String url) {
        setImageUrl(url);
    }

    public void setImageUrl(final String url) {
        imageUrl = url;
        if (TextUtils.isEmpty(url)) {
            showResource(errorResId);
            return;
        }
        Bitmap cached = ImageCache.getBitmap(url);
        if (cached != null && !cached.isRecycled()) {
            setImageBitmap(cached);
            return;
        }
        showResource(loadingResId);
        if (checkNetBitmap && !isNetworkConnected()) {
            showResource(errorResId);
            return;
        }
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                if (bitmap != null) {
                    ImageCache.putBitmap(url, bitmap);
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // The view may have been bound to another url meanwhile (recycled rows).
                        if (!url.equals(imageUrl)) {
                            return;
                        }
                        if (bitmap != null) {
                            setImageBitmap(bitmap);
                        } else {
                            showResource(errorResId);
                        }
                    }
                });
            }
        });
    }

    private void showResource(int resId) {
        if (resId > 0) {
            setImageResource(resId);
        }
    }

    private boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (circular) {
            float radius = Math.min(getWidth(), getHeight()) / 2f;
            clipPath.reset();
            clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
