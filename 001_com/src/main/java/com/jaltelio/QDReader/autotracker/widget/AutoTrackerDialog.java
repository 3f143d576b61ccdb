/*
 * A BaseDialog that joins auto-tracking when AutoTracker.isEnabled(). The constructor wraps the
 * inherited inflater with TrackingLayoutInflater. After the base show, each show variant attaches
 * the built dialog through AutoTracker.attachDialog and keeps the returned AutoTrackConfigurable
 * in mPointConfig. The activity, view-holder layout and ignore calls forward to that object when
 * it is present, so such calls made before showing do nothing. fragmentName, or the host
 * Activity's class name, is joined with the dialog class name to form the page tag for
 * impressions.
 */
package com.jaltelio.QDReader.autotracker.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltelio.QDReader.autotracker.AutoTrackConfigurable;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.TrackingLayoutInflater;
import com.jaltelio.QDReader.autotracker.TrackingWindowCallback;
import com.jaltelio.QDReader.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.Map;

public class AutoTrackerDialog extends BaseDialog implements AutoTrackConfigurable {

    protected String fragmentName;
    /**
     * Set only by wrapWindowCallbackForAutoPoint. It stays null until the dialog is shown with
     * tracking enabled and is replaced on every later show.
     */
    protected AutoTrackConfigurable mPointConfig;

    public AutoTrackerDialog(Context context) {
        this(context, 0);
    }

    public AutoTrackerDialog(Context context, int themeResId) {
        super(context, themeResId);
        if (AutoTracker.isEnabled()) {
            // Wrapping in the constructor takes effect before any subclass inflates through
            // mInflater.
            mInflater = TrackingLayoutInflater.wrap(mInflater);
        }
    }

    public AutoTrackerDialog(Context context, String fragmentName) {
        this(context);
        this.fragmentName = fragmentName;
    }

    public AutoTrackerDialog(Context context, String fragmentName, int themeResId) {
        this(context, themeResId);
        this.fragmentName = fragmentName;
    }

    @Override
    protected View getView() {
        throw null;
    }

    @Override
    public AutoTrackConfigurable configActivityData(@NonNull Object pageData, Map<String, ?> data) {
        if (mPointConfig != null) {
            mPointConfig.configActivityData(pageData, data);
        }
        // Returns the tracker object, or null before the dialog has been shown, rather than this
        // dialog.
        return mPointConfig;
    }

    @Override
    public AutoTrackConfigurable configLayoutData(@IdRes int[] ids, Map<String, Object> data) {
        return null;
    }

    @Override
    @Nullable
    public AutoTrackConfigurable configLayoutData(@IdRes int[] ids, @NonNull Object vHolder) {
        if (mPointConfig != null) {
            mPointConfig.configLayoutData(ids, vHolder);
        }
        return mPointConfig;
    }

    @Override
    public AutoTrackConfigurable configColumnData(@NonNull String columnId, @NonNull ArrayList<Object> moduleItems) {
        return null;
    }

    @Override
    public void ignoreAutoPoint(@NonNull View target) {
        if (mPointConfig != null) {
            mPointConfig.ignoreAutoPoint(target);
        }
    }

    /**
     * Falls back to the Activity's simple name only when fragmentName is empty and mContext is an
     * Activity. For example, "Reader" with class BuyDialog gives "Reader_BuyDialog", while no name
     * and a non-Activity context give "null_BuyDialog".
     */
    protected String getTag() {
        String tag = fragmentName;
        if (TextUtils.isEmpty(tag)) {
            if (mContext instanceof Activity) {
                Activity activity = (Activity) mContext;
                tag = activity.getClass().getSimpleName();
            }
        }
        tag = String.format("%s_%s", tag, getDialogName());
        return tag;
    }

    protected String getDialogName() {
        return this.getClass().getSimpleName();
    }

    protected void handleImpressionEvent() {
        if (this.mPointConfig != null) {
            ((TrackingWindowCallback) mPointConfig).trackPageData(this.getTag());
        }
    }

    @Override
    public void show() {
        // The order is base show first and attachment after, and every call attaches again, so
        // mPointConfig always holds the result of the latest show.
        super.show();

        if (AutoTracker.isEnabled()) {
            wrapWindowCallbackForAutoPoint();
        }
    }

    @Override
    public void showAtCenter() {
        super.showAtCenter();
        if (AutoTracker.isEnabled()) {
            wrapWindowCallbackForAutoPoint();
        }
    }

    @Override
    public void showAtCenter(int horizontalMargin) {
        super.showAtCenter(horizontalMargin);
        if (AutoTracker.isEnabled()) {
            wrapWindowCallbackForAutoPoint();
        }
    }

    public void wrapWindowCallbackForAutoPoint() {
        // Passes the dialog built by mBuilder, not this object, together with fragmentName, which
        // may be null.
        this.mPointConfig = AutoTracker.attachDialog(mBuilder.getDialog(), fragmentName);
    }
}
