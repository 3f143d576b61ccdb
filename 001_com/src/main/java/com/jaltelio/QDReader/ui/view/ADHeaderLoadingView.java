/*
 * Acts as a pull-to-refresh header that shows an ad image behind a wrapped refresh header, passing
 * each RefreshHeader callback on to that inner header while adding its own positioning and ad
 * handling. setAdPosition fetches the ad config for a position in the background and loads its
 * image on the main thread; onFinish rechecks the cached config, so a changed image URL is picked
 * up after each refresh. onMoving slides the whole view with the drag offset and reports clamped
 * pull progress to an optional listener, and onStartAnimator reports an ad show when a refresh
 * animation starts.
 */
package com.jaltelio.QDReader.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.layout.smartrefresh.api.RefreshHeader;
import com.layout.smartrefresh.api.RefreshKernel;
import com.layout.smartrefresh.api.RefreshLayout;
import com.layout.smartrefresh.constant.RefreshState;
import com.layout.smartrefresh.constant.SpinnerStyle;
import com.qd.ui.component.widget.QDUIAspectRatioImageView;
import com.jaltelio.QDReader.component.ad.AdConfigItem;
import com.jaltelio.QDReader.component.ad.AdManager;
import com.jaltelio.QDReader.ui.widget.QDRefreshHeader;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 下拉刷新时展示广告图片的头部Loading视图
 */
public class ADHeaderLoadingView extends FrameLayout implements RefreshHeader {
    /**
     * Last requested position; it stays null until setAdPosition runs, and while it is null
     * onFinish and onStartAnimator skip all ad work.
     */
    private String adPosition;

    protected ADHeaderLoadingView(Context context) {
        super(context);
    }

    private QDUIAspectRatioImageView adImage;
    private QDRefreshHeader header;
    /**
     * Pixels left visible at rest, since translation is -height + fixedHeight: a 300px view with
     * fixedHeight 60 sits 240px above its slot.
     */
    private int fixedHeight;
    private SpinnerStyle spinnerStyle;
    private LoadingListener loadingListener;

    /**
     * onPullProgress gets the drag fraction clamped to 0..1 and whether an image is currently
     * shown; onLoadingFinished fires at the start of every onFinish.
     */
    public interface LoadingListener {
        void onPullProgress(@FloatRange(from = 0.0, to = 1.0) float fraction, boolean hasImage);

        void onLoadingFinished();
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    @SuppressLint("CheckResult")
    public void setAdPosition(String adPosition) {
        AppMethodBeat.i(10107);

        // The same position as before returns early, so repeated calls don't refetch; the first
        // call or a different position does fetch. The early return still calls o so the trace
        // calls stay paired.
        if (this.adPosition != null && this.adPosition.equals(adPosition)) {
            AppMethodBeat.o(10107);
            return;
        }
        this.adPosition = adPosition;

        // The result is delivered on the main thread because onAdLoaded touches the image view;
        // failures are dropped, and the current image stays as it is.
        AdManager.getInstance().loadAdConfig(getContext(), adPosition)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAdLoaded, throwable -> {
                    // Errors are ignored
                });
        AppMethodBeat.o(10107);
    }


    private void onAdLoaded(AdConfigItem configItem) throws Exception {
        AppMethodBeat.i(10192);
        if (configItem != null) {
            loadImage(configItem.getImageUrl());
        }
        AppMethodBeat.o(10192);
    }



    public void setFixedHeight(int fixedHeight) {
        this.fixedHeight = fixedHeight;
    }

    /**
     * URL last passed to loadImage; onFinish compares against it to avoid reloading the same
     * image.
     */
    private String imageUrl;

    private void loadImage(String url) {
        AppMethodBeat.i(10179);
        imageUrl = url;
        // A null or empty URL clears the drawable, which makes onMoving report hasImage as false.
        if (TextUtils.isEmpty(imageUrl)) {
            adImage.setImageDrawable(null);
            AppMethodBeat.o(10179);
            return;
        }

        YWImageLoader.loadImage(adImage, imageUrl);
        AppMethodBeat.o(10179);
    }

    @Override
    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        AppMethodBeat.i(10170);
        boolean res = header.isSupportHorizontalDrag();
        AppMethodBeat.o(10170);
        return res;
    }

    @Override
    protected void onAttachedToWindow() {
        AppMethodBeat.i(10095);
        super.onAttachedToWindow();
        // MatchLayout while attached and FixedBehind after detach; getSpinnerStyle returns null
        // before the first attach.
        spinnerStyle = SpinnerStyle.MatchLayout;
        AppMethodBeat.o(10095);
    }

    @Override
    protected void onDetachedFromWindow() {
        AppMethodBeat.i(10101);
        super.onDetachedFromWindow();
        spinnerStyle = SpinnerStyle.FixedBehind;
        AppMethodBeat.o(10101);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        AppMethodBeat.i(10162);
        if (loadingListener != null) {
            loadingListener.onLoadingFinished();
        }

        // Uses the cached config rather than a new fetch, and reloads only when its non-null URL
        // differs from the one shown.
        if (adPosition != null) {
            AdConfigItem configItem = AdManager.getInstance().getAdConfig(adPosition);
            if (configItem != null && configItem.getImageUrl() != null && !configItem.getImageUrl().equals(imageUrl)) {
                loadImage(configItem.getImageUrl());
            }
        }

        // The inner header's return value becomes this header's result.
        int res = header.onFinish(refreshLayout, success);
        AppMethodBeat.o(10162);
        return res;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
        AppMethodBeat.i(10168);
        header.onHorizontalDrag(percentX, offsetX, offsetMax);
        AppMethodBeat.o(10168);
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        AppMethodBeat.i(10131);
        header.onInitialized(kernel, height, maxDragHeight);
        // The measured height is used because layout may not have run yet; this hides all of the
        // view except fixedHeight.
        setTranslationY(-getMeasuredHeight() + fixedHeight);
        AppMethodBeat.o(10131);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        AppMethodBeat.i(10143);
        // The offset makes the view follow the drag: with offset equal to height - fixedHeight,
        // translation reaches 0 and the view is fully shown.
        int translationY = -getHeight() + fixedHeight + offset;
        header.onMoving(isDragging, percent, offset, height, maxDragHeight);
        setTranslationY(translationY);
        if (loadingListener != null) {
            // percent can exceed 1 when the user pulls past the header height; a value of 1.4 is
            // reported as 1.0.
            loadingListener.onPullProgress(Math.max(0f, Math.min(percent, 1f)), adImage.getDrawable() != null);
        }
        AppMethodBeat.o(10143);
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int headLayout, int headContent) {
        AppMethodBeat.i(10111);
        header.onReleased(refreshLayout, headLayout, headContent);
        AppMethodBeat.o(10111);
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int headerHeight, int maxDragHeight) {
        AppMethodBeat.i(10147);
        header.onStartAnimator(refreshLayout, headerHeight, maxDragHeight);
        if (adPosition != null) {
            // Reported on every refresh start, but only once an ad position has been set.
            AdManager.getInstance().reportAdShow(getContext(), adPosition, false);
        }
        AppMethodBeat.o(10147);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        AppMethodBeat.i(10185);
        header.onStateChanged(refreshLayout, oldState, newState);
        AppMethodBeat.o(10185);
    }


    @Override
    public void setPrimaryColors(int... colors) {
        AppMethodBeat.i(10120);
        header.setPrimaryColors(colors);
        AppMethodBeat.o(10120);
    }
}
