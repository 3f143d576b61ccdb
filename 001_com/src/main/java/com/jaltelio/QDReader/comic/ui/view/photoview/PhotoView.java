/*
 * ImageView whose zoom and pan are handled by a PhotoViewAttacher. The view itself stays in MATRIX
 * scale type, while scale type queries, long clicks, photo taps and image changes are routed to
 * the attacher.
 */
package com.jaltelio.QDReader.comic.ui.view.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private final PhotoViewAttacher attacher;

    /**
     * Holds a scale type set while the superclass constructor runs, before attacher exists. It
     * must keep no field initializer, or that value would be wiped after super() returns.
     */
    private ScaleType pendingScaleType;

    public PhotoView(Context context) {   this(context, null);  }

    public PhotoView(Context context, AttributeSet attr) { this(context, attr, 0);  }

    public PhotoView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        // MATRIX lets the attacher position the image, and the requested scale type lives in the
        // attacher instead.
        super.setScaleType(ScaleType.MATRIX);
        attacher = new PhotoViewAttacher(this);
        if (null != pendingScaleType) {
            setScaleType(pendingScaleType);
            pendingScaleType = null;
        }
    }

    @Override
    public ScaleType getScaleType() {
        return attacher.getScaleType();
    }

    @Override
    protected void onDetachedFromWindow() {
        attacher.cleanup();
        super.onDetachedFromWindow();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // The null check matters because the ImageView constructor can set an image before
        // attacher is assigned.
        super.setImageDrawable(drawable);
        if (null != attacher) {
            attacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (null != attacher) {
            attacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (null != attacher) {
            attacher.update();
        }
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        attacher.setOnLongClickListener(l);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (null != attacher) {
            attacher.setScaleType(scaleType);
        } else {
            pendingScaleType = scaleType;
        }
    }
}
