package com.jaltelio.QDReader.autotracker;

import com.jaltelio.QDReader.autotracker.action.AutoTrackerAction;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.Logger;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.view.Window;
import android.widget.PopupWindow;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The entry for tracking records ("埋点"). A record built with AutoTrackerItem.Builder is handed
 * to the handler (debug listeners, post log) and reported to the beacon; the many names below
 * (trackClick, trackCol, report, ...) are the names the screens use for that one step. Automatic
 * actions (page and column impressions found by walking the views) run on a background thread.
 * isEnabled switches the automatic view tracking on and off; records tracked by hand are always
 * reported. The identity of the user (user id, guid, experiment ids) and the report address are
 * kept here for the records to carry.
 */
public class AutoTracker {

    private static final String TAG = "AutoTracker";

    private static volatile boolean enabled = true;
    private static volatile String baseUrl;
    private static volatile String userId = "";
    private static volatile String guid = "";
    private static volatile String ywGuid = "";
    private static volatile String expIds = "";

    private static final ExecutorService actionExecutor = Executors.newSingleThreadExecutor();

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    /** True in a debuggable build, where the tracker checks its configuration more strictly. */
    public static boolean isDebugMode() {
        return ApplicationContext.getInstance() != null
                && (ApplicationContext.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    /** The address the records are reported to, null before the application set it. */
    public static String getReportUrl() {
        return baseUrl;
    }

    public static void setUserId(String id) {
        userId = id == null ? "" : id;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setGuid(String value) {
        guid = value == null ? "" : value;
    }

    public static String getGuid() {
        return guid;
    }

    public static void setYwGuid(String value) {
        ywGuid = value == null ? "" : value;
    }

    public static String getYwGuid() {
        return ywGuid;
    }

    public static void updateExpIds(String ids) {
        expIds = ids == null ? "" : ids;
    }

    public static String getExpIds() {
        return expIds;
    }

    /** Reports one record. */
    public static void track(AutoTrackerItem item) {
        if (item == null) {
            return;
        }
        try {
            AutoTrackerHandler.getInstance().add(item);
            AutoTrackerAction.report2(item);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    public static void trackItems(List<AutoTrackerItem> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        try {
            AutoTrackerHandler.getInstance().addAll(items);
            AutoTrackerAction.reportAll(items);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /** Runs an automatic tracking action (which reports what it finds) off the main thread. */
    public static void track(AutoTrackerAction action) {
        if (action != null) {
            actionExecutor.execute(action);
        }
    }

    public static void trackAction(AutoTrackerAction action) {
        track(action);
    }

    public static void trackClick(AutoTrackerItem item) {
        track(item);
    }

    /**
     * A click given by its fields, in the order the screens pass them: page, page data type,
     * button, page data id, data id, data type, chapter id and two extras. Nulls stay unset.
     */
    public static void trackClick(String pn, String pdt, String btn, String pdid, String did, String dt,
                                  String chapid, String ex1, String ex2) {
        track(new AutoTrackerItem.Builder().setPn(pn).setPdt(pdt).setBtn(btn).setPdid(pdid).setDid(did)
                .setDt(dt).setChapid(chapid).setEx1(ex1).setEx2(ex2).buildClick());
    }

    /** A click given as page, button, data id, data type, column and one extra. */
    public static void trackClick(String pn, String btn, String did, String dt, String col, String ex1) {
        track(new AutoTrackerItem.Builder().setPn(pn).setBtn(btn).setDid(did).setDt(dt).setCol(col)
                .setEx1(ex1).buildClick());
    }

    /**
     * A search, in the order QDSearchActivity passes it: the click fields of
     * {@link #trackClick(String, String, String, String, String, String, String, String, String)} up to
     * the data type, then column, three extras and the searched keyword. Nulls stay unset.
     */
    public static void trackSearch(String pn, String pdt, String btn, String pdid, String did, String dt,
                                   String col, String ex1, String ex2, String ex3, String keyword) {
        track(new AutoTrackerItem.Builder().setPn(pn).setPdt(pdt).setBtn(btn).setPdid(pdid).setDid(did)
                .setDt(dt).setCol(col).setEx1(ex1).setEx2(ex2).setEx3(ex3).setKeyword(keyword).buildClick());
    }

    /** An event, with the fields of {@link #trackClick(String, String, String, String, String, String, String, String, String)}. */
    public static void trackEvent(String pn, String pdt, String btn, String pdid, String did, String dt,
                                  String chapid, String ex1, String ex2) {
        trackClick(pn, pdt, btn, pdid, did, dt, chapid, ex1, ex2);
    }

    public static void trackEvent(String pn, String pdt, String btn, String pdid, String did, String dt,
                                  String chapid) {
        trackClick(pn, pdt, btn, pdid, did, dt, chapid, null, null);
    }

    /** An event given as page, button, data id, data type, column and one extra. */
    public static void trackEvent(String pn, String btn, String did, String dt, String col, String ex1) {
        trackClick(pn, btn, did, dt, col, ex1);
    }

    public static void trackClickEvent(AutoTrackerItem item) {
        track(item);
    }

    public static void reportClick(AutoTrackerItem item) {
        track(item);
    }

    public static void trackCol(AutoTrackerItem item) {
        track(item);
    }

    public static void trackColumn(AutoTrackerItem item) {
        track(item);
    }

    public static void trackColumnExposure(AutoTrackerItem item) {
        track(item);
    }

    public static void trackColumnShow(AutoTrackerItem item) {
        track(item);
    }

    public static void reportColumn(AutoTrackerItem item) {
        track(item);
    }

    public static void reportColumnItem(AutoTrackerItem item) {
        track(item);
    }

    public static void trackPage(AutoTrackerItem item) {
        track(item);
    }

    public static void trackExposure(AutoTrackerItem item) {
        track(item);
    }

    public static void trackExpose(AutoTrackerItem item) {
        track(item);
    }

    public static void reportExpose(AutoTrackerItem item) {
        track(item);
    }

    public static void reportExposure(AutoTrackerItem item) {
        track(item);
    }

    public static void trackImpression(AutoTrackerItem item) {
        track(item);
    }

    public static void trackEvent(AutoTrackerItem item) {
        track(item);
    }

    public static void trackItem(AutoTrackerItem item) {
        track(item);
    }

    public static void trackCollection(AutoTrackerItem item) {
        track(item);
    }

    public static void trackOkr(AutoTrackerItem item) {
        track(item);
    }

    public static void collect(AutoTrackerItem item) {
        track(item);
    }

    public static void report(AutoTrackerItem item) {
        track(item);
    }

    public static void reportItem(AutoTrackerItem item) {
        track(item);
    }

    public static void s(AutoTrackerItem item) {
        track(item);
    }

    public static void o(AutoTrackerItem item) {
        track(item);
    }

    /**
     * Puts a tracking callback in front of the window's own: taps on the window are then tracked
     * with the data the screen registers on the returned config. A page name, when given, is
     * reported with the taps.
     */
    private static TrackingWindowCallback attachWindow(Window window, String pageName) {
        TrackingWindowCallback tracker = new TrackingWindowCallback(window.getDecorView(), window.getCallback());
        window.setCallback(tracker);
        if (!TextUtils.isEmpty(pageName)) {
            tracker.setPageName(pageName);
            tracker.setPageNameEnabled(true);
        }
        return tracker;
    }

    /** The tracker of an activity; call before its content is set. */
    public static AutoTrackConfigurable createTracker(Activity activity) {
        return attachWindow(activity.getWindow(), null);
    }

    /** The tracker of a dialog's window; null when the dialog has no window yet. */
    public static AutoTrackConfigurable attachDialog(Dialog dialog, String pageName) {
        if (dialog == null || dialog.getWindow() == null) {
            return null;
        }
        return attachWindow(dialog.getWindow(), pageName);
    }

    public static AutoTrackConfigurable create(Dialog dialog, String pageName) {
        return attachDialog(dialog, pageName);
    }

    public static AutoTrackConfigurable bindDialog(Dialog dialog, String pageName) {
        return attachDialog(dialog, pageName);
    }

    public static AutoTrackConfigurable trackDialog(Dialog dialog, String pageName) {
        return attachDialog(dialog, pageName);
    }

    /**
     * The tracker of a popup: a popup has no window callback, so its touches reach the tracker
     * through the popup's touch interceptor and go on to the popup unchanged.
     */
    public static AutoTrackConfigurable attachPopupWindow(PopupWindow popupWindow, String pageName) {
        final TrackingWindowCallback tracker = new TrackingWindowCallback(popupWindow.getContentView(), null);
        if (!TextUtils.isEmpty(pageName)) {
            tracker.setPageName(pageName);
            tracker.setPageNameEnabled(true);
        }
        popupWindow.setTouchInterceptor((view, event) -> {
            tracker.dispatchTouchEvent(event);
            return false;
        });
        return tracker;
    }
}
