/*
 * Demonstrates pull-to-refresh with a collapsing header that stretches as it is pulled. A listener
 * on the refresh layout grows the app bar by part of the pull distance, and each refresh ends by
 * itself after a delay. Two loads of the same book cover feed the header: a blurred copy fills the
 * expanded background, and a plain copy goes into the cover view and is passed to Palette. The
 * colour Palette picks tints a gradient mask and the collapsed toolbar scrim.
 */
package com.jaltelio.QDReader.ui.activity.component;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.layout.smartrefresh.SmartRefreshLayout;
import com.layout.smartrefresh.api.RefreshLayout;
import com.layout.smartrefresh.constant.SpinnerStyle;
import com.layout.smartrefresh.listener.SimpleMultiPurposeListener;
import com.qd.ui.component.widget.QDUICollapsingToolBarLayout;
import com.qd.ui.component.widget.QDUITopBar;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.Urls;
import com.jaltelio.QDReader.framework.imageloader.GlideImageLoaderConfig;
import com.jaltelio.QDReader.framework.imageloader.GlideLoaderUtil;
import com.ixlefen.component.imageloader.transform.BlurTransformation;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.widget.QDRefreshHeader;

import java.util.HashMap;

public class QDUIComponentComplexRefreshActivity extends BaseActivity
{

    private QDUITopBar mTopBar;
    private QDUICollapsingToolBarLayout mCollapsingToolbarLayout;
    private AppBarLayout mAppbarLayout;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private LinearLayout maskLayout;
    private ImageView ivCover;
    private ImageView ivExpanded;
    /**
     * The Handler is created along with the activity, so it posts to the main thread, which is
     * where finishRefresh later runs.
     */
    private Handler mHandler = new Handler();

    private float mOffset = 0F;
    /**
     * This is the app bar's resting height in pixels. Every stretch is measured from it rather
     * than from the current height, so repeated moves don't add up.
     */
    private int originalHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_component_complex_refresh);
        setTransparent(true);
        mTopBar = (QDUITopBar)findViewById(R.id.top_bar);
        ivCover = (ImageView)findViewById(R.id.ivCover);
        mTopBar.addLeftImageButton(R.drawable.vector_zuojiantou, R.color.white);
        mCollapsingToolbarLayout = (QDUICollapsingToolBarLayout)findViewById(R.id.collapsingToolbarLayout);
        mAppbarLayout = (AppBarLayout)findViewById(R.id.appbarLayout);
        ivExpanded = (ImageView)findViewById(R.id.ivExpanded);
        maskLayout = (LinearLayout)findViewById(R.id.maskLayout);
        mSwipeRefreshLayout = (SmartRefreshLayout)findViewById(R.id.swipe_refresh_layout);

        // Only pull-down refresh is used, so loading more at the bottom is turned off.
        mSwipeRefreshLayout.setEnableLoadMore(false);
        mSwipeRefreshLayout.setHeaderHeight(80f);

        QDRefreshHeader refreshHeader = new QDRefreshHeader(this, 2);

        refreshHeader.setSpinnerStyle(SpinnerStyle.Translate);
        mSwipeRefreshLayout.setRefreshHeader(refreshHeader);
        // The content stays in place while the header is pulled, so the growing app bar is what
        // shows the pull.
        mSwipeRefreshLayout.setEnableHeaderTranslationContent(false);

        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mAppbarLayout.getLayoutParams();
        originalHeight = getResources().getDimensionPixelOffset(R.dimen.length_240);
        layoutParams.height = originalHeight;
        mSwipeRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // No data is fetched; the refresh spinner simply ends after 1000 ms.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.finishRefresh();
                    }
                }, 1000);
            }

            // Stretches the app bar while the header is pulled
            @Override
            public void onHeaderMoving(com.layout.smartrefresh.api.RefreshHeader refreshHeader, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                // For example, an offset of 150 px gives mOffset 100, so the bar becomes
                // originalHeight + 100, and when the offset returns to 0 the bar is back at
                // originalHeight.
                mOffset = offset / 1.5F;
                mAppbarLayout.getLayoutParams().height = (int)(originalHeight + mOffset);
                // Changing the height through the layout params has no visible effect until
                // requestLayout asks for a new layout.
                mAppbarLayout.requestLayout();
            }
        });

        // A custom target receives the blurred drawable and sets it on ivExpanded, instead of
        // Glide setting a view directly.
        Glide.with(this)
                .load(Urls.getBookCoverUrlWithSize(1004608738L))
                .apply(new RequestOptions().transform(
                        new BlurTransformation(this, 20)))
                .into(
                        new SimpleTarget<Drawable>()
                        {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, 
                                                        @Nullable Transition<? super Drawable> transition)
                            {
                                ivExpanded.setImageDrawable(resource);
                            }
                        });

        GlideLoaderUtil.loadCoverWithCallback(GlideLoaderUtil.CoverType.BOOK, 1004608738L, ivCover, 0, 0,
                          R.drawable.defaultcover, new GlideImageLoaderConfig.BitmapLoadCallback() {
                    @Override
                    public void onLoaded(Bitmap bitmap)
                    {
                        // Palette generates the colours off the main thread and reports back
                        // through onGenerated, so the colours are applied after this callback has
                        // already returned.
                        Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                            @Override
                            public void onGenerated(Palette palette)
                            {
                                applyPalette(palette);
                            }
                        });
                    }
                    // With a null palette nothing changes, and the mask becomes visible only here.
                    // The dark muted colour falls back to color_3b3f47 when the palette finds
                    // none.
                    final void applyPalette(Palette palette)
                    {
                        if (palette != null)
                        {
                            int color = palette.getDarkMutedColor(ContextCompat.getColor(QDUIComponentComplexRefreshActivity
                                                                                                 .this, R.color.color_3b3f47));
                            // Both gradient stops keep the colour's red, green and blue but force
                            // its alpha. OR with 0xFF000000 makes it opaque, then the AND sets the
                            // alpha to 0xB3 (179 of 255, about 70%) at the top and 0xE6 (230,
                            // about 90%) at the bottom. For example, 0x00336699 becomes 0xB3336699
                            // and 0xE6336699.
                            GradientDrawable gradientDrawable =
                                    new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                                                         new int[]{(color | 0xFF000000) & 0xB3FFFFFF,
                                                                 (color | 0xFF000000) & 0xE6FFFFFF}
                                    );
                            maskLayout.setVisibility(View.VISIBLE);
                            maskLayout.setBackgroundDrawable(gradientDrawable);
                            // The unmodified colour fills the scrim shown when the header has
                            // collapsed.
                            mCollapsingToolbarLayout.setContentScrimColor(color);
                        }
                    }
                    // On failure no colour is applied, so the mask and scrim keep whatever the
                    // layout set.
                    @Override
                    public void onFailed(Exception exception)
                    {
                    }
                });

        configActivityData(this, new HashMap<String, String>());
    }

}
