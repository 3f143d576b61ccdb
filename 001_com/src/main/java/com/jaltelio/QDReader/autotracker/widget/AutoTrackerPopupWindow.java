/*
 * A QDPopupWindow that prepares auto-tracking. Every constructor stores a context and picks a
 * TrackingLayoutInflater when AutoTracker.isEnabled() is true, otherwise a plain LayoutInflater,
 * for subclasses to inflate their content through. Tracking is not attached automatically: a
 * subclass must call bindPointConfig, and after that configLayoutData with a view holder and
 * ignoreAutoPoint forward to the object from AutoTracker.attachPopupWindow. The other
 * configuration calls return null.
 */
package com.jaltelio.QDReader.autotracker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltelio.QDReader.autotracker.AutoTrackConfigurable;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.TrackingLayoutInflater;
import com.jaltelio.QDReader.framework.widget.popupwindow.QDPopupWindow;

import java.util.ArrayList;
import java.util.Map;

public class AutoTrackerPopupWindow extends QDPopupWindow implements AutoTrackConfigurable {

    /**
     * Chosen once in initInflater from the enabled flag at construction, so switching tracking on
     * or off later does not change it.
     */
    protected LayoutInflater inflater;
    protected Context context;
    /**
     * Set only by the (View, String) constructor, and it is null otherwise when passed to
     * attachPopupWindow.
     */
    protected String fragmentName;

    /**
     * Null until bindPointConfig runs with tracking enabled.
     */
    protected AutoTrackConfigurable pointConfig;

    public AutoTrackerPopupWindow(Context context) {
        super(context);
        this.context = context;
        initInflater();
    }

    public AutoTrackerPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initInflater();
    }

    public AutoTrackerPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initInflater();
    }

    public AutoTrackerPopupWindow(View contentView) {
        super(contentView);
        this.context = contentView.getContext();
        initInflater();
    }

    public AutoTrackerPopupWindow(View contentView, String fragmentName) {
        this(contentView);
        this.fragmentName = fragmentName;
    }

    public AutoTrackerPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        this.context = contentView.getContext();
        initInflater();
    }

    private void initInflater() {
        if (AutoTracker.isEnabled()) {
            inflater = TrackingLayoutInflater.from(context);
        } else {
            inflater = LayoutInflater.from(context);
        }
    }

    @Override
    public AutoTrackConfigurable configActivityData(@NonNull Object pageData, Map<String, ?> data) {
        return null;
    }

    @Override
    public AutoTrackConfigurable configLayoutData(@IdRes int[] ids, Map<String, Object> data) {
        return null;
    }

    @Override
    @Nullable
    public AutoTrackConfigurable configLayoutData(@IdRes int[] ids, @NonNull Object vHolder) {
        if (pointConfig != null) {
            pointConfig.configLayoutData(ids, vHolder);
        }
        // Returns this popup even when nothing was forwarded, so this overload never yields null.
        return this;
    }

    @Override
    public AutoTrackConfigurable configColumnData(@NonNull String columnId, @NonNull ArrayList<Object> moduleItems) {
        return null;
    }

    /**
     * When tracking is off, pointConfig is left as it was. Calling this again replaces it with a
     * new attachment.
     */
    public void bindPointConfig() {
        if (AutoTracker.isEnabled()) {
            pointConfig = AutoTracker.attachPopupWindow(this, fragmentName);
        }
    }

    @Override
    public void ignoreAutoPoint(@NonNull View target) {
        if (pointConfig != null) {
            pointConfig.ignoreAutoPoint(target);
        }
    }
}
