package com.dev.component.ui.materialrefreshlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The header that a MaterialRefreshLayout shows above its content while it is pulled and while it
 * refreshes. It is told each step of a pull: onBegin when a refresh is started from code, onPull
 * and onRelease with the pulled distance as a fraction of the header height, onRefreshing,
 * onComplete when the refresh ends and onFinish once the header is back. With
 * defaultStyleEnabled it shows a spinning progress and, when the wave is on, a wave under it;
 * subclasses with their own look turn it off.
 */
public class MaterialHeaderView extends FrameLayout {

    protected boolean defaultStyleEnabled = true;

    private final ProgressBar progressBar;
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private boolean waveShow = true;
    private int waveHeight;
    private float pullFraction;
    private boolean refreshing;

    public MaterialHeaderView(Context context) {
        this(context, null);
    }

    public MaterialHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        progressBar = new ProgressBar(context);
        int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        addView(progressBar, new LayoutParams(size, size, Gravity.CENTER));
        progressBar.setVisibility(GONE);
        wavePaint.setColor(Color.argb(40, 0, 0, 0));
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    void setRefreshingState(boolean refreshing) {
        this.refreshing = refreshing;
    }

    void setPullFraction(float fraction) {
        pullFraction = fraction;
        invalidate();
    }

    void setWaveShow(boolean show) {
        waveShow = show;
        invalidate();
    }

    void setWaveHeight(int height) {
        waveHeight = height;
        invalidate();
    }

    void setProgressColors(int[] colors) {
        if (colors != null && colors.length > 0) {
            progressBar.setIndeterminateTintList(android.content.res.ColorStateList.valueOf(colors[0]));
            wavePaint.setColor(Color.argb(40, Color.red(colors[0]), Color.green(colors[0]), Color.blue(colors[0])));
        }
    }

    public void onBegin(MaterialRefreshLayout layout) {
        if (defaultStyleEnabled) {
            progressBar.setVisibility(VISIBLE);
        }
    }

    public void onPull(MaterialRefreshLayout layout, float fraction) {
        if (defaultStyleEnabled) {
            progressBar.setVisibility(VISIBLE);
            progressBar.setAlpha(Math.min(1f, fraction));
        }
    }

    public void onRelease(MaterialRefreshLayout layout, float fraction) {
        if (defaultStyleEnabled) {
            progressBar.setAlpha(Math.min(1f, fraction));
        }
    }

    public void onRefreshing(MaterialRefreshLayout layout) {
        if (defaultStyleEnabled) {
            progressBar.setAlpha(1f);
            progressBar.setVisibility(VISIBLE);
        }
    }

    public void onComplete(MaterialRefreshLayout layout) {
        if (defaultStyleEnabled) {
            progressBar.setVisibility(GONE);
        }
    }

    public void onFinish(MaterialRefreshLayout layout, float fraction) {
        if (defaultStyleEnabled) {
            progressBar.setVisibility(GONE);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!defaultStyleEnabled || !waveShow || waveHeight <= 0 || pullFraction <= 0) {
            return;
        }
        // A wave whose crest grows with the pull, up to waveHeight below the header's top.
        float crest = Math.min(waveHeight, waveHeight * pullFraction);
        int width = getWidth();
        wavePath.reset();
        wavePath.moveTo(0, 0);
        wavePath.lineTo(width, 0);
        wavePath.quadTo(width / 2f, crest * 2, 0, 0);
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);
    }
}
