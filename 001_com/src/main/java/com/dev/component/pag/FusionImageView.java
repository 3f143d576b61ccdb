package com.dev.component.pag;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import org.libpag.PAGView;

/**
 * Shows what an image request loaded, whatever its kind: a PAG animation (a PAGDrawable, played in
 * a PAGWrapperView with the drawable's repeat count) or any other drawable (in an image view,
 * started when it animates). stop ends either animation.
 */
public class FusionImageView extends FrameLayout {

    private final ImageView imageView;
    private PAGWrapperView pagView;

    public FusionImageView(Context context) {
        this(context, null);
    }

    public FusionImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FusionImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageView = new AppCompatImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageDrawable(Drawable drawable) {
        stop();
        if (drawable instanceof PAGDrawable) {
            PAGDrawable pagDrawable = (PAGDrawable) drawable;
            if (pagView == null) {
                pagView = new PAGWrapperView(getContext());
                addView(pagView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            imageView.setImageDrawable(null);
            imageView.setVisibility(View.GONE);
            pagView.setVisibility(View.VISIBLE);
            PAGView player = pagView.getPAGView();
            if (player != null) {
                player.setFile(pagDrawable.getFile());
            }
            pagView.setRepeatCount(pagDrawable.getRepeatCount());
            pagView.play();
            return;
        }
        if (pagView != null) {
            pagView.setVisibility(View.GONE);
        }
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageDrawable(drawable);
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }

    public void stop() {
        if (pagView != null) {
            pagView.stopPlayback();
        }
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
    }
}
