/*
 * A FrameLayout that tells one optional observer when a child is added and when a removal leaves
 * it empty. All of ViewGroup's addView overloads end in the three-argument addView overridden
 * here, so each addition reaches onViewAdded. On the removal side, only removeView(View) is
 * overridden. The observer is kept in one field set by setIViewObserver; while it is null, both
 * hooks do nothing.
 */
package com.jaltelio.QDReader.readerengine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class QDEngineViewFloatManager extends FrameLayout {
    private ViewObserver viewObserver;

    public QDEngineViewFloatManager(@NonNull Context context) {
        this(context,null);
    }

    public QDEngineViewFloatManager(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QDEngineViewFloatManager(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        AppMethodBeat.i(81845);
        super.addView(child, index, params);
        if (viewObserver != null) {
            viewObserver.onViewAdded();
        }
        AppMethodBeat.o(81845);
    }

    @Override
    public void removeView(View view) {
        AppMethodBeat.i(81851);
        super.removeView(view);
        // The count is read after super.removeView, so it no longer includes the removed child;
        // removing the only child gives 0 and fires onAllViewsRemoved.
        if (getChildCount() == 0 && viewObserver != null) {
            viewObserver.onAllViewsRemoved();
        }
        AppMethodBeat.o(81851);
    }

    public void setIViewObserver(ViewObserver viewObserver) {
        this.viewObserver = viewObserver;
    }

    public interface ViewObserver {
        void onAllViewsRemoved();

        void onViewAdded();
    }
}
