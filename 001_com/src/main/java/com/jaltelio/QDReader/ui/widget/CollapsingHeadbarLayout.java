/*
 * A FrameLayout that lives inside an AppBarLayout and animates an optional top bar and bottom bar
 * as the app bar scrolls. The two child ids come from XML attributes and are looked up once, with
 * the top bar pinned to the top and the bottom bar to the bottom. On every app bar offset change
 * it works out how far through the collapsible range the scroll has gone, slides and fades the
 * bars to match, sets its minimum height from the bars once, and passes that fraction to its
 * registered listeners. Listeners are cleared on detach, while window insets are stored only when
 * fitsSystemWindows is set.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ViewStyleables;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class CollapsingHeadbarLayout extends FrameLayout {

    private View topView;
    private int topViewId;
    private View bottomView;
    private int bottomViewId;

    /**
     * Last insets accepted by onApplyInsets; null when fitsSystemWindows is off.
     */
    WindowInsetsCompat lastInsets;

    /**
     * Guards resolveViews so the id lookup and gravity changes happen only once in this view's
     * lifetime.
     */
    private boolean viewsResolved;
    /**
     * The minimum height is set once, from the bar heights at the first offset callback, so later
     * size changes of the bars are not picked up.
     */
    private boolean minHeightApplied;
    private AppBarLayout.OnOffsetChangedListener offsetListener;
    private ArrayList<OnScrollOffsetListener> offsetListeners;

    public CollapsingHeadbarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollapsingHeadbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(12317);
        viewsResolved = false;
        minHeightApplied = false;
        final TypedArray attr =
                context.obtainStyledAttributes(attrs, ViewStyleables.CollapsingHeadbarLayout,
                        defStyleAttr, R.style.sl);
        // Attribute index 1 holds the top bar id and index 0 the bottom bar id; -1 marks an id
        // that was not given.
        topViewId = attr.getResourceId(1, -1);
        bottomViewId = attr.getResourceId(0, -1);
        attr.recycle();

        setWillNotDraw(false);

        ViewCompat.setOnApplyWindowInsetsListener(this,
                new androidx.core.view.OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                        AppMethodBeat.i(12937);
                        WindowInsetsCompat windowInsetsCompat = onApplyInsets(insets);
                        AppMethodBeat.o(12937);
                        return windowInsetsCompat;
                    }
                });
        AppMethodBeat.o(12317);
    }

    private void resolveViews() {
        AppMethodBeat.i(12327);
        if (viewsResolved) {
            AppMethodBeat.o(12327);
            return;
        }
        topView = null;
        bottomView = null;
        if (topViewId != -1) {
            topView = findViewById(topViewId);
            // A given id must name a descendant that has FrameLayout params, since the result is
            // used without a null check.
            final LayoutParams lp = (LayoutParams) topView.getLayoutParams();
            lp.gravity = Gravity.TOP;
        }

        if (bottomViewId != -1) {
            bottomView = findViewById(bottomViewId);
            final LayoutParams lp = (LayoutParams) bottomView.getLayoutParams();
            lp.gravity = Gravity.BOTTOM;
        }
        viewsResolved = true;
        AppMethodBeat.o(12327);
    }

    /**
     * Null-safe equality: two nulls count as equal, and otherwise a.equals(b) decides.
     */
    static boolean objectsEqual(Object a, Object b) {
        AppMethodBeat.i(12350);
        boolean objectsEqual = a == b || (a != null && a.equals(b));
        AppMethodBeat.o(12350);
        return objectsEqual;
    }


    private void updateMinimumHeight() {
        AppMethodBeat.i(12345);
        if (minHeightApplied) {
            AppMethodBeat.o(12345);
            return;
        }
        if (topView != null && bottomView != null) {
            // Example: a 56px top bar and a 48px bottom bar give a 104px minimum, which
            // AppBarLayout uses as the height this view collapses to.
            setMinimumHeight(topView.getHeight() + bottomView.getHeight());
        } else if (topView != null) {
            setMinimumHeight(topView.getHeight());
        } else if (bottomView != null) {
            setMinimumHeight(bottomView.getHeight());
        }
        minHeightApplied = true;
        AppMethodBeat.o(12345);
    }

    /**
     * The size is read once before the loop, so listeners must not add or remove others from
     * inside onScrollOffset.
     */
    void dispatchOffset(float verticalOffset) {
        AppMethodBeat.i(12338);
        if (offsetListeners != null) {
            int count = offsetListeners.size();
            for (int i = 0; i < count; i++) {
                OnScrollOffsetListener listener = offsetListeners.get(i);
                if (listener != null) listener.onScrollOffset(this, verticalOffset);
            }
        }
        AppMethodBeat.o(12338);
    }

    WindowInsetsCompat onApplyInsets(WindowInsetsCompat insets) {
        AppMethodBeat.i(12347);
        WindowInsetsCompat newInsets = null;
        // Insets are kept only when this view fits system windows, and a new layout is requested
        // only when they differ from the stored ones.
        if (ViewCompat.getFitsSystemWindows(this)) {
            newInsets = insets;
        }
        if (!objectsEqual(lastInsets, newInsets)) {
            lastInsets = newInsets;
            requestLayout();
        }
        // The system window insets are consumed every time, so they are not passed on to views
        // that handle insets after this one.
        insets = insets.consumeSystemWindowInsets();
        AppMethodBeat.o(12347);
        return insets;
    }

    /**
     * Null and duplicate listeners are ignored, and the list is created on first use.
     */
    public void addOffsetListener(OnScrollOffsetListener listener) {
        if (listener == null) {
            return;
        }
        if (offsetListeners == null) {
            offsetListeners = new ArrayList<>();
        }
        if (!offsetListeners.contains(listener)) {
            offsetListeners.add(listener);
        }
    }

    public void removeOffsetListener(OnScrollOffsetListener listener) {
        AppMethodBeat.i(12343);
        if (offsetListeners != null && listener != null) {
            offsetListeners.remove(listener);
        }
        AppMethodBeat.o(12343);
    }

    @Override
    protected void onAttachedToWindow() {
        AppMethodBeat.i(12333);
        super.onAttachedToWindow();
        resolveViews();
        ViewParent parent = getParent();
        // The offset animation only works when the direct parent is an AppBarLayout. The same
        // listener object is reused if the view is attached again.
        if (parent instanceof AppBarLayout) {
            if (offsetListener == null) {
                offsetListener = new AppBarOffsetListener();
            }
            ((AppBarLayout) parent).addOnOffsetChangedListener(offsetListener);
            ViewCompat.requestApplyInsets(this);
        }
        AppMethodBeat.o(12333);
    }

    @Override
    protected void onDetachedFromWindow() {
        AppMethodBeat.i(12335);
        ViewParent parent = getParent();
        if (offsetListener != null && parent instanceof AppBarLayout) {
            ((AppBarLayout) parent).removeOnOffsetChangedListener(offsetListener);
        }
        if (offsetListeners != null && offsetListeners.size() > 0) {
            // The loop walks a copy because removeOffsetListener changes the list. Every listener
            // is dropped on detach, so callers must add theirs again after a reattach.
            for (OnScrollOffsetListener offsetListener : new ArrayList<>(offsetListeners)) {
                removeOffsetListener(offsetListener);
            }
        }
        super.onDetachedFromWindow();
        AppMethodBeat.o(12335);
    }

    private class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

        AppBarOffsetListener() {
        }

        @Override
        public void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
            AppMethodBeat.i(12322);
            resolveViews();
            updateMinimumHeight();
            // fraction of the collapsible range scrolled so far; drives slide and fade of the bars
            float i = 0;
            if (topView != null && bottomView != null) {
                // At i = 0 the top bar sits one bar height above the visible area and the bottom
                // bar one height below it. At i = 1 both are in place and fully opaque.
                i = (-verticalOffset) / (float) (layout.getHeight() - topView.getHeight() - bottomView.getHeight());
                topView.setTranslationY(-verticalOffset + topView.getHeight() * (i - 1));
                bottomView.setTranslationY(bottomView.getHeight() * (1 - i));
                bottomView.setAlpha(i);
                topView.setAlpha(i);
            } else if (topView != null) {
                i = (-verticalOffset) / (float) (layout.getHeight() - topView.getHeight());
                topView.setTranslationY(-verticalOffset + topView.getHeight() * (i - 1));
                topView.setAlpha(i);
            } else if (bottomView != null) {
                i = (-verticalOffset) / (float) (layout.getHeight() - bottomView.getHeight());
                bottomView.setTranslationY(bottomView.getHeight() * (1 - i));
                bottomView.setAlpha(i);
            }
            // Listeners receive a fraction of 0 when neither bar is set.
            dispatchOffset(i);
            AppMethodBeat.o(12322);
        }
    }

    public interface OnScrollOffsetListener {
        void onScrollOffset(CollapsingHeadbarLayout layout, float fraction);
    }
}
