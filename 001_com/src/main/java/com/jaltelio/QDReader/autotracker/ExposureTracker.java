package com.jaltelio.QDReader.autotracker;

import android.app.Dialog;
import android.widget.PopupWindow;

import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracking of a dialog or popup as it is shown: its page impression (the page name with params,
 * reported as the tracking config of that page says) and the taps on the given view ids, which are
 * reported with the item's data. Nothing is tracked while the tracker is off.
 */
public class ExposureTracker {

    public static AutoTrackConfigurable trackDialog(Dialog dialog, String pageName, boolean pageNameEnabled,
                                                    Map<String, ?> params, int[] ids, SingleTrackerItem item) {
        if (!AutoTracker.isEnabled() || dialog == null) {
            return null;
        }
        AutoTrackConfigurable tracker = AutoTracker.attachDialog(dialog, pageNameEnabled ? pageName : null);
        return configure(tracker, pageName, params, ids, item);
    }

    public static AutoTrackConfigurable trackDialog(Dialog dialog, String pageName, Map<String, ?> params,
                                                    int[] ids, SingleTrackerItem item) {
        return trackDialog(dialog, pageName, true, params, ids, item);
    }

    public static AutoTrackConfigurable trackExposure(Dialog dialog, String pageName, boolean pageNameEnabled,
                                                      Map<String, ?> params, int[] ids, SingleTrackerItem item) {
        return trackDialog(dialog, pageName, pageNameEnabled, params, ids, item);
    }

    public static AutoTrackConfigurable trackExposure(Dialog dialog, String pageName, Map<String, ?> params,
                                                      int[] ids, SingleTrackerItem item) {
        return trackDialog(dialog, pageName, params, ids, item);
    }

    public static AutoTrackConfigurable trackDialogExposure(Dialog dialog, String pageName, Map<String, ?> params,
                                                            int[] ids, SingleTrackerItem item) {
        return trackDialog(dialog, pageName, params, ids, item);
    }

    public static AutoTrackConfigurable bind(Dialog dialog, String pageName, Map<String, ?> params,
                                             int[] ids, SingleTrackerItem item) {
        return trackDialog(dialog, pageName, params, ids, item);
    }

    public static AutoTrackConfigurable bindExposure(Dialog dialog, String pageName, Map<String, ?> params,
                                                     int[] ids, SingleTrackerItem item) {
        return trackDialog(dialog, pageName, params, ids, item);
    }

    public static AutoTrackConfigurable a(Dialog dialog, String pageName, Map<String, ?> params,
                                          int[] ids, SingleTrackerItem item) {
        return trackDialog(dialog, pageName, params, ids, item);
    }

    public static AutoTrackConfigurable trackPopupWindow(PopupWindow popupWindow, String pageName,
                                                         Map<String, ?> params, int[] ids, SingleTrackerItem item) {
        if (!AutoTracker.isEnabled() || popupWindow == null || popupWindow.getContentView() == null) {
            return null;
        }
        AutoTrackConfigurable tracker = AutoTracker.attachPopupWindow(popupWindow, pageName);
        return configure(tracker, pageName, params, ids, item);
    }

    public static AutoTrackConfigurable trackPopupShow(PopupWindow popupWindow, String pageName,
                                                       Map<String, ?> params, int[] ids, SingleTrackerItem item) {
        return trackPopupWindow(popupWindow, pageName, params, ids, item);
    }

    private static AutoTrackConfigurable configure(AutoTrackConfigurable tracker, String pageName,
                                                   Map<String, ?> params, int[] ids, SingleTrackerItem item) {
        if (tracker == null) {
            return null;
        }
        if (ids != null && ids.length > 0 && item != null) {
            tracker.configLayoutData(ids, item);
        }
        if (pageName != null && params != null) {
            tracker.configActivityData(pageName, new HashMap<String, Object>(params));
            if (tracker instanceof TrackingWindowCallback) {
                ((TrackingWindowCallback) tracker).trackPageData(pageName);
            }
        }
        return tracker;
    }
}
