/*
 * Shows a full-screen dialog with a horizontally paging list in which each page takes 80% of the
 * screen width and snaps to the center. Callers set the adapter, default index, edge texts, page
 * transformer and listeners before showing, because onCreateView reads those fields when it builds
 * the list. While scrolling, each visible child's distance from the center is mapped to a progress
 * in [-1, 1] and passed to the page transformer, which by default shrinks off-center pages. An
 * item decoration draws the start and end texts vertically in the side padding. Dismiss listeners
 * fire on dismissal and are then dropped.
 */
package com.qd.ui.component.widget.dialog;

import android.animation.FloatEvaluator;
import android.animation.TimeInterpolator;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArraySet;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.util.CommonUtils;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.resources.LayoutRes2;
import app.resources.StyleRes;
import app.resources.ViewIds;

import java.util.Set;

/**
 *
 * how to use：
 * <pre>
 * {@code
 * private void showHorizontalListDialog() {
 *         QDUIHorizontalListDialogFragment dialogFragment = new QDUIHorizontalListDialogFragment();
 *         //内容
 *         dialogFragment.setAdapter(adapter);
 *         //显示后的默认选中条目
 *         dialogFragment.setDefaultSelectedIndex(2);
 *         dialogFragment.show(getSupportFragmentManager(), "HorizontalListDialogFragment");
 *     }
 * }
 * </pre>
 */
public class QDUIHorizontalListDialogFragment extends DialogFragment {

    /**
     * Share of the width given to one page; also sets the divisor that turns a child's offset into
     * a transform progress.
     */
    private static final float DEFAULT_WIDTH_FRACTION = 0.8f;

    /**
     * Set by setPageTransformer so that an explicitly set null transformer is kept instead of
     * falling back to the default.
     */
    private boolean isPageTransformerSet;

    private RecyclerView.Adapter mAdapter;
    private RecyclerView mRecyclerView;
    private String mStartDecorationText;
    private String mEndDecorationText;

    private int mDefaultSelectIndex;
    /**
     * ArraySets ignore a second add of the same listener.
     */
    private Set<DialogInterface.OnDismissListener> mOnDismissListeners = new ArraySet<>();
    /**
     * Kept so that listeners added before the view exists can be attached in onCreateView.
     */
    private Set<RecyclerView.OnScrollListener> mOnScrollListeners = new ArraySet<>();

    private PageTransformer mPageTransformer;
    private PageTransformer mDefaultPageTransformer;

    public QDUIHorizontalListDialogFragment() {
    }

    private void onCloseClick(View view) {
        AppMethodBeat.i(123553);
        dismissAllowingStateLoss();
        AppClickTracker.trackView(view);
        AppMethodBeat.o(123553);
    }

    /**
     * Creates the ScalePageTransformer lazily and returns the same instance on every later call.
     */
    private PageTransformer getDefaultPageTransformer() {
        AppMethodBeat.i(123535);
        if (mDefaultPageTransformer == null) {
            mDefaultPageTransformer = new ScalePageTransformer();
        }
        PageTransformer pageTransformer = mDefaultPageTransformer;
        AppMethodBeat.o(123535);
        return pageTransformer;
    }

    public void addOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        AppMethodBeat.i(123544);
        mOnDismissListeners.add(dismissListener);
        AppMethodBeat.o(123544);
    }

    /**
     * Records the listener and also attaches it at once when the list already exists.
     */
    public void addOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        AppMethodBeat.i(123494);
        this.mOnScrollListeners.add(onScrollListener);
        if (mRecyclerView != null) {
            mRecyclerView.addOnScrollListener(onScrollListener);
        }
        AppMethodBeat.o(123494);
    }

    /**
     * Once setPageTransformer has been called, returns that transformer even if it is null;
     * otherwise returns the default scaler. A null result turns the scroll-time transform off.
     */
    @Nullable
    public PageTransformer getPageTransformer() {
        AppMethodBeat.i(123532);
        if (isPageTransformerSet) {
            PageTransformer pageTransformer = mPageTransformer;
            AppMethodBeat.o(123532);
            return pageTransformer;
        }
        PageTransformer defaultPageTransformer = getDefaultPageTransformer();
        AppMethodBeat.o(123532);
        return defaultPageTransformer;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(123473);
        super.onCreate(savedInstanceState);
        // Applies the dialog theme before the dialog itself is created.
        setStyle(STYLE_NORMAL, StyleRes.HorizontalListDialog);
        AppMethodBeat.o(123473);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(123490);
        View view = inflater.inflate(LayoutRes2.dialog_horizontal_list, container, false);
        mRecyclerView = view.findViewById(ViewIds.recyclerView);
        final int width = getResources().getDisplayMetrics().widthPixels;
        // Side padding centers one page: on a 1080 px wide screen a page spans 864 px, and each
        // side gets (1080 - 864) / 2 = 108 px.
        int listPadding = (int) (width * DEFAULT_WIDTH_FRACTION);//item宽度 占屏幕比例 0.8
        int padding = Math.max(0, (width - listPadding) / 2);//计算padding
        mRecyclerView.setPadding(padding, 0,
                padding, 0);

        // Lets neighbouring pages draw into the padding so they show beside the centered one.
        mRecyclerView.setClipToPadding(false);

        // Snaps each drag or fling so that one page comes to rest at the center.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(mRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new EdgeTextDecoration());//开头结尾的文字

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                AppMethodBeat.i(76542);
                // Uses the list's own width here, not the display width used for the padding. Half
                // of 80% of that width is the offset that counts as one full page away.
                int center = mRecyclerView.getWidth() / 2;
                int width = (int) (mRecyclerView.getWidth() * DEFAULT_WIDTH_FRACTION) / 2;
                int childCount = layoutManager.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = layoutManager.getChildAt(i);
                    // Positive when the child's center lies left of the list center, negative when
                    // it lies right.
                    int offset = center - (child.getLeft() + child.getRight()) / 2;

                    // Example with a 1080 px list, where the divisor is 432. A child centered at
                    // 540 gives 0, one centered at 972 gives -432 / 432 = -1, and anything farther
                    // is clamped to -1.
                    float progress = constraint(-1f, 1f, offset * 1f / width);
                    PageTransformer pageTransformer = getPageTransformer();
                    if (pageTransformer != null) {
                        pageTransformer.transformPage(child, progress);
                    }
                }
                AppMethodBeat.o(76542);
            }
        });
        // Adapter and default index are read only here, so setting them after the view is built
        // does not affect this list.
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.scrollToPosition(mDefaultSelectIndex);
        // Attaches the listeners registered before the view was built.
        if (!mOnScrollListeners.isEmpty()) {
            for (RecyclerView.OnScrollListener onScrollListener : mOnScrollListeners) {
                mRecyclerView.addOnScrollListener(onScrollListener);
            }
        }
        ImageView imageView = view.findViewById(ViewIds.ivClose);
        imageView.setOnClickListener(v -> {
            onCloseClick(v);
        });
        AppMethodBeat.o(123490);
        return view;
    }

    /**
     * Calls every registered dismiss listener after the base dismissal, then clears the set so
     * each registration fires once. Listeners must be added again for a later show.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        AppMethodBeat.i(123522);
        super.onDismiss(dialog);
        for (DialogInterface.OnDismissListener dismissListener : mOnDismissListeners) {
            dismissListener.onDismiss(dialog);
        }
        mOnDismissListeners.clear();
        AppMethodBeat.o(123522);
    }

    public void removeOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        AppMethodBeat.i(123547);
        mOnDismissListeners.remove(dismissListener);
        AppMethodBeat.o(123547);
    }

    public void removeOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        AppMethodBeat.i(123499);
        this.mOnScrollListeners.remove(onScrollListener);
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(onScrollListener);
        }
        AppMethodBeat.o(123499);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.mAdapter = adapter;
    }

    public void setDefaultSelectedIndex(int defaultSelectedIndex) {
        this.mDefaultSelectIndex = defaultSelectedIndex;
    }

    public void setEndDecorationText(String endDecorationText) {
        this.mEndDecorationText = endDecorationText;
    }

    /**
     * Marks the transformer as chosen, so getPageTransformer returns it, including null, instead
     * of the default.
     */
    public void setPageTransformer(PageTransformer pageTransformer) {
        this.mPageTransformer = pageTransformer;
        this.isPageTransformerSet = true;
    }

    public void setStartDecorationText(String startDecorationText) {
        this.mStartDecorationText = startDecorationText;
    }

    /**
     * Wraps the base show; if it throws, the exception is discarded and 0 is returned in place of
     * the commit's id.
     */
    @Override
    public int show(FragmentTransaction transaction, String tag) {
        AppMethodBeat.i(123504);
        try {
            int show = super.show(transaction, tag);
            AppMethodBeat.o(123504);
            return show;
        } catch (Exception e) {
            AppMethodBeat.o(123504);
            return 0;
        }
    }

    /**
     * Adds the fragment with a commit that tolerates state loss, without going through the
     * state-saved checks in the show overrides below.
     */
    public void showAllowStateLoss(FragmentManager manager, String tag) {
        AppMethodBeat.i(123519);
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        AppMethodBeat.o(123519);
    }

    /**
     * Does nothing once the manager has saved its state and discards any exception from the base
     * call, so the dialog may simply not appear.
     */
    @Override
    public void showNow(FragmentManager manager, String tag) {
        AppMethodBeat.i(123514);
        if (!manager.isStateSaved()) {
            try {
                super.showNow(manager, tag);
            } catch (Exception e) {
            }
        }
        AppMethodBeat.o(123514);
    }

    /**
     * Same guard as showNow, for the asynchronous show.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        AppMethodBeat.i(123511);
        if (!manager.isStateSaved()) {
            try {
                super.show(manager, tag);
            } catch (Exception e) {
            }
        }
        AppMethodBeat.o(123511);
    }

    /**
     * 开头结尾的竖排文字
     */
    class EdgeTextDecoration extends RecyclerView.ItemDecoration {

        /**
         * Reused on each draw and reset before every text is drawn.
         */
        private Rect startRect;
        private Rect endRect;
        private Paint textPaint;
        private int charHeight;
        private int charWidth;

        EdgeTextDecoration() {
            AppMethodBeat.i(89852);
            startRect = new Rect();
            endRect = new Rect();
            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextSize(CommonUtils.dpToPxIntWithContext(getContext(), 12));
            textPaint.setColor(Color.WHITE);
            // 60% opacity: 255 * 60 / 100 = 153 in integer math.
            textPaint.setAlpha(255 * 60 / 100);
            new Path();
            Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
            // Full line height, from bottom to top metric, used as the vertical step between
            // stacked characters.
            charHeight = fm.bottom - fm.top;
            // Width of the single sample glyph, used to center each one-character column
            // horizontally.
            charWidth = (int) textPaint.measureText("起");
            AppMethodBeat.o(89852);
        }

        /**
         * Draws text one character per line from top to bottom, centered on the rect. For 3
         * characters with a 16 px line height the block is 48 px; with centerY 200 the block's top
         * is at 176. Subtracting the negative font top moves the first baseline below that edge.
         */
        private void drawVerticalText(Canvas canvas, Rect rect, @NonNull String text) {
            AppMethodBeat.i(89889);
            int textH = charHeight * text.length();
            int centerX = rect.centerX();
            int centerY = rect.centerY();
            int length = text.length();
            int x = centerX - charWidth / 2;
            int y = centerY - textH / 2 - textPaint.getFontMetricsInt().top;
            for (int i = 0; i < length; i++) {
                canvas.drawText(text.substring(i, i + 1), x, i * charHeight + y, textPaint);
            }
            AppMethodBeat.o(89889);
        }

        /**
         * Draws after the items, so the text sits on top of the pages.
         */
        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int left;
            AppMethodBeat.i(89877);
            if (!TextUtils.isEmpty(mStartDecorationText)) {
                left = parent.getPaddingLeft();
                if (parent.getChildCount() > 0) {
                    View firstChild = parent.getChildAt(0);
                    // The start text shows only while adapter position 0 is laid out as the first
                    // child.
                    if (parent.getChildAdapterPosition(firstChild) == 0) {
                        // The rect is the left padding strip that ends at the first page's left
                        // edge.
                        startRect.set(firstChild.getLeft() - left, firstChild.getTop(), firstChild.getLeft(), firstChild.getBottom());
                        // Skipped once that strip has scrolled fully past the left side.
                        if (startRect.right > 0) {
                            drawVerticalText(c, startRect, mStartDecorationText);
                        }
                    }
                }

            }

            if (!TextUtils.isEmpty(mEndDecorationText)) {
                left = parent.getPaddingRight();
                if (parent.getChildCount() > 0) {
                    View lastChild = parent.getChildAt(parent.getChildCount() - 1);
                    // Mirrors the start case: the end text shows only while the last adapter item
                    // is the last child laid out.
                    if (parent.getChildAdapterPosition(lastChild) == parent.getAdapter().getItemCount() - 1) {
                        // Here left holds the right padding, so the strip runs from the last
                        // page's right edge across that padding width.
                        endRect.set(lastChild.getRight(), lastChild.getTop(), lastChild.getRight() + left, lastChild.getBottom());
                        // Skipped while the strip starts at or beyond the right edge of the list.
                        if (endRect.left < parent.getWidth()) {
                            drawVerticalText(c, endRect, mEndDecorationText);
                        }
                    }
                }
            }
            AppMethodBeat.o(89877);
        }

    }

    /**
     * Scales pages uniformly about their centers, from 1 at progress 0 down to 0.9 at progress ±1.
     */
    private static class ScalePageTransformer implements PageTransformer {

        private TimeInterpolator interpolator = new FastOutLinearInInterpolator();
        private FloatEvaluator evaluator = new FloatEvaluator();

        private ScalePageTransformer() {
        }

        @Override
        public void transformPage(@NonNull View view, float position) {
            AppMethodBeat.i(127680);
            // Passes |position| through a fast-out-linear-in curve, then blends 1f toward 0.9f:
            // value = 1 + f * (0.9 - 1). So f = 0 gives 1 and f = 1 gives 0.9, and the slow start
            // of the curve keeps pages near full size close to the center.
            float value = evaluator.evaluate(interpolator.getInterpolation(Math.abs(position)), 1f, 0.9f);
            view.setPivotX(view.getWidth() / 2);
            view.setPivotY(view.getHeight() / 2);
            view.setScaleX(value);
            view.setScaleY(value);
            AppMethodBeat.o(127680);
        }

    }

    /**
     * Receives each visible page with its progress in [-1, 1], where 0 means centered.
     */
    public interface PageTransformer {
        void transformPage(@NonNull View page, float position);
    }

    /**
     * Clamps value into [min, max]; for example, constraint(-1, 1, 1.4) returns 1.
     */
    private static float constraint(float min, float max, float value) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

}
