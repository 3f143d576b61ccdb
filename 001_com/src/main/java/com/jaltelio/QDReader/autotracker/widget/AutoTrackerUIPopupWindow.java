/*
 * A plain platform PopupWindow version of the tracking popup, with only the attribute-set
 * constructors. Its configLayoutData with a view holder and its ignoreAutoPoint forward to
 * pointConfig when that is set, and the other configuration calls return null. Nothing in this
 * class assigns pointConfig, so a subclass has to set it before any forwarding happens.
 */
package com.jaltelio.QDReader.autotracker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltelio.QDReader.autotracker.AutoTrackConfigurable;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.TrackingLayoutInflater;

import java.util.ArrayList;
import java.util.Map;

public class AutoTrackerUIPopupWindow extends PopupWindow implements AutoTrackConfigurable {

    /**
     * The context given to the constructor, stored for subclasses.
     */
    protected Context context;

    /**
     * Stays null unless a subclass assigns it, and while it is null the forwarding methods do
     * nothing.
     */
    protected AutoTrackConfigurable pointConfig;

    public AutoTrackerUIPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initInflater();
    }

    public AutoTrackerUIPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initInflater();
    }

    private void initInflater() {
        if (AutoTracker.isEnabled()) {
            TrackingLayoutInflater.from(context);
        } else {
            LayoutInflater.from(context);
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
        // Returns this popup whether or not pointConfig is set, so callers always get a non-null
        // result from this overload.
        return this;
    }

    @Override
    public AutoTrackConfigurable configColumnData(@NonNull String columnId, @NonNull ArrayList<Object> moduleItems) {
        return null;
    }

    @Override
    public void ignoreAutoPoint(@NonNull View target) {
        // Without pointConfig the request is dropped and the target stays eligible for tracking by
        // whatever else handles it.
        if (pointConfig != null) {
            pointConfig.ignoreAutoPoint(target);
        }
    }
}
