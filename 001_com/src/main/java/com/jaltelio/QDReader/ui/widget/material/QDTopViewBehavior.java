package com.jaltelio.QDReader.ui.widget.material;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Keeps a view (such as a filter bar laid over the list) right below the AppBarLayout: as the
 * app bar collapses or expands, the view follows its bottom edge.
 */
public class QDTopViewBehavior extends CoordinatorLayout.Behavior<View> {

    public QDTopViewBehavior() {
        super();
    }

    public QDTopViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        float offset = dependency.getBottom() - child.getTop();
        if (child.getTranslationY() != offset) {
            child.setTranslationY(offset);
            return true;
        }
        return false;
    }
}
