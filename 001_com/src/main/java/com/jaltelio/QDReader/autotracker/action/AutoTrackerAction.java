/*
 * Base for tracking actions that run as Runnables. Subclasses build AutoTrackerItem objects, then
 * addAndReport or addAllAndReport hand them first to the AutoTrackerHandler singleton and then to
 * report2, which sends each item to BeaconReport with the item's map as its parameters. The static
 * report methods also work without an action instance. The string helpers give subclasses a fixed
 * default for null values.
 */
package com.jaltelio.QDReader.autotracker.action;

import android.text.TextUtils;

import com.jaltelio.QDReader.autotracker.AutoTrackerHandler;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.autotracker.utils.AutoTrackerUtil;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.Logger;
import com.tencent.nywbeacon.event.open.BeaconEvent;
import com.tencent.nywbeacon.event.open.BeaconReport;
import com.tencent.nywbeacon.event.open.EventType;

import java.lang.reflect.Field;
import java.util.List;

public abstract class AutoTrackerAction implements Runnable {

    protected String toStringOrEmpty(Object o) {
        return o == null ? "" : o.toString();
    }

    /**
     * Used where a missing id should be sent as "0" rather than as an empty string.
     */
    protected String toStringOrZero(Object o) {
        return o == null ? "0" : o.toString();
    }

    /**
     * Logs the item, picks the event code and sends it. Instant-post items go out as REALTIME
     * events and all others as NORMAL. A null item is dropped without logging.
     */
    public static void report2(AutoTrackerItem item) {
        if(item==null) return;
        String event = item.getEvent();
        Logger.e("AutoTracker", "event -> " + event + " value -> " + item.toMap());
        String pn = item.getPn();

        // Pages prefixed with OKR_ report under a generic OKR_ event code
        if(pn!=null && pn.startsWith("OKR_")){
            String s_ = pn.startsWith("OKR_")?"OKR_":"";
            if (!TextUtils.isEmpty(s_)) {
                // For example, pn "OKR_home" with event type 3 is reported as "OKR_click", and
                // with any other type as "OKR_impression"; other pages keep item.getEvent().
                event = s_+ (item.getEventType() == 3 ? "click":"impression");
            }
        }
        BeaconReport.getInstance().report(BeaconEvent.builder()
                        .withCode(event)
                        .withType(item.isInstantPost() ? EventType.REALTIME : EventType.NORMAL)
                        .withParams(item.toMap())
                        .withIsSucceed(true)
                        .build());
    }

    /**
     * Reports items in list order and skips null entries; the list itself must not be null.
     */
    public static void reportAll(List<AutoTrackerItem> list) {
        for (int i = 0; i < list.size(); i++) {
            AutoTrackerItem  item = list.get(i);
            if (item != null) {
                report2(item);
            }
        }
    }

      /**
       * The handler stores the item before the Beacon report, and both receive the same instance.
       */
      protected void addAndReport(AutoTrackerItem item) {
            AutoTrackerHandler.getInstance().add(item);
            report2(item);
    }

    protected void addAllAndReport(List<AutoTrackerItem> list) {
        AutoTrackerHandler.getInstance().addAll(list);
        reportAll(list);
    }

    /**
     * On a debuggable build only, logs the runtime class's own declared fields, not inherited
     * ones, e.g. "自动埋点 fields -> Foo (a,b,)" with a trailing comma. Any exception is logged, not
     * thrown.
     */
    protected void logDeclaredFields(Object o) {
        try {
            if (!AutoTrackerUtil.isDebuggable(ApplicationContext.getInstance())) {
                return;
            }
            Class<?> clz = o.getClass();
            Field[] fields = clz.getDeclaredFields();
            StringBuilder sb = new StringBuilder();
            sb.append("自动埋点 fields -> ")
                    .append(clz.getSimpleName())
                    .append(" (");
            for (int i = 0; i < fields.length; i++) {
                sb.append(fields[i].getName())
                        .append(",");
            }
            sb.append(")");
            Logger.d("AutoTracker", sb.toString());
        } catch (Exception e) {
            Logger.exception(e);
        }
    }
}
