/*
 * Sends one page-level impression. run asks TrackerConfigManager to turn the event name and the
 * caller's parameters into a config item plus a value map. postPageImpression copies the
 * recognised keys from that map into a single AutoTrackerItem, fills the data types from the
 * config, and passes the item to addAndReport. Unlike the column action, it keeps the caller's map
 * as given and takes instant-post from the config.
 */
package com.jaltelio.QDReader.autotracker.action;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.autotracker.bean.ImpressionConfigItem;
import com.jaltelio.QDReader.autotracker.TrackerConfigManager;
import com.jaltelio.QDReader.core.util.Logger;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.Map;

public class PageImpressionAction extends AutoTrackerAction {

    private String eventName;
    /**
     * Held by reference, so changes the caller makes before run() executes are seen.
     */
    private Map<String, Object> params;

    private PageImpressionAction(String eventName, Map<String, Object> params) {
        this.eventName = eventName;
        this.params = params;
    }

    /**
     * The constructor is private, so instances come only from this factory.
     */
    public static PageImpressionAction create(@NonNull String eventName, @NonNull Map<String, Object> params) {
        AppMethodBeat.i(42976);
        PageImpressionAction action = new PageImpressionAction(eventName, params);
        AppMethodBeat.o(42976);
        return action;
    }

    @Override
    public void run() {
        AppMethodBeat.i(42989);
        // Nothing is reported for an empty name, a null pair or a null config item.
        if (TextUtils.isEmpty(eventName)) {
            AppMethodBeat.o(42989);
            return;
        }
        Logger.d("AutoTracker", "impression -> " + eventName);

        Pair pair =
            TrackerConfigManager.getInstance().buildImpressionEvent(eventName, params);
        if (pair == null) {
            AppMethodBeat.o(42989);
            return;
        }
        ImpressionConfigItem impressionConfigItem = (ImpressionConfigItem) pair.first;
        if (impressionConfigItem == null) {
            AppMethodBeat.o(42989);
            return;
        }
        postPageImpression(impressionConfigItem, eventName, (Map) pair.second);
        AppMethodBeat.o(42989);
    }

    /**
     * Builds and reports one item with event type 1; report2 later sends it as REALTIME when the
     * config marks it instant-post.
     */
    private void postPageImpression(ImpressionConfigItem impressionConfigItem, @Nullable String eventKey, @Nullable Map<String, Object> values) {
        AppMethodBeat.i(43018);
        if (values == null) {
            AppMethodBeat.o(43018);
            return;
        }
        try {
            AutoTrackerItem autoTrackerItem = new AutoTrackerItem();
            autoTrackerItem.setEvent("impression");
            autoTrackerItem.setEventType(1);
            autoTrackerItem.setInstantPost(impressionConfigItem.isInstantPost());
            if(!TextUtils.isEmpty(eventKey)){
                String []e = eventKey.split("_");
                // Uses the same page-name rule as the column action: the text before the first
                // underscore, e.g. "detail_main" gives "detail".
                autoTrackerItem.setPn(e.length >1 ? e[0]: eventKey);
            }
            // A pdt in the values overrides the config page data type; a pdt that is present but
            // null is sent as an empty string.
            if (values.containsKey("pdt")) {
                autoTrackerItem.setPdt(toStringOrEmpty(values.get("pdt")));
            } else {
                autoTrackerItem.setPdt(impressionConfigItem.getPageDataType() == 0 ? "" : String.valueOf(impressionConfigItem.getPageDataType()));
            }
            if (values.containsKey("pdid")) {
                // Id fields use toStringOrZero, so a key present with a null value sends "0",
                // while an absent key leaves the item's default unchanged.
                autoTrackerItem.setPdid(toStringOrZero(values.get("pdid")));
            }
            if (values.containsKey("did")) {
                autoTrackerItem.setDid(toStringOrZero(values.get("did")));
            }
            // dt and spdt always come from the config here, with 0 becoming an empty string, even
            // if values holds its own dt or spdt.
            autoTrackerItem.setDt(impressionConfigItem.getDataType() == 0 ? "" : String.valueOf(impressionConfigItem.getDataType()));
            if (values.containsKey("chapid")) {
                autoTrackerItem.setChapid(toStringOrZero(values.get("chapid")));
            }
            if (values.containsKey("spdid")) {
                autoTrackerItem.setSpdid(toStringOrZero(values.get("spdid")));
            }
            autoTrackerItem.setSpdt(impressionConfigItem.getSpDataType() == 0 ? "" : String.valueOf(impressionConfigItem.getSpDataType()));
            // Text fields use toStringOrEmpty, so a null value is sent as an empty string.
            if (values.containsKey("col")) {
                autoTrackerItem.setCol(toStringOrEmpty(values.get("col")));
            }
            if (values.containsKey("keyword")) {
                autoTrackerItem.setKeyword(toStringOrEmpty(values.get("keyword")));
            }
            if (values.containsKey("ex1")) {
                autoTrackerItem.setEx1(toStringOrEmpty(values.get("ex1")));
            }
            if (values.containsKey("ex2")) {
                autoTrackerItem.setEx2(toStringOrEmpty(values.get("ex2")));
            }
            if (values.containsKey("ex3")) {
                autoTrackerItem.setEx3(toStringOrEmpty(values.get("ex3")));
            }
            if (values.containsKey("ex4")) {
                autoTrackerItem.setEx4(toStringOrEmpty(values.get("ex4")));
            }
            if (values.containsKey("ex5")) {
                autoTrackerItem.setEx5(toStringOrEmpty(values.get("ex5")));
            }
            if (values.containsKey("abtest")) {
                autoTrackerItem.setAbtest(toStringOrEmpty(values.get("abtest")));
            }
            if (values.containsKey("idfa")) {
                autoTrackerItem.setIdfa(toStringOrEmpty(values.get("idfa")));
            }
            addAndReport(autoTrackerItem);
            Logger.d("AutoTracker", "自动埋点 -> event:" + eventKey + ", value:" + values);
            Logger.d("AutoTracker", "页面曝光 -> " + autoTrackerItem.toPostString());

        } catch (Exception e) {
            // Any exception while building or reporting is printed and swallowed, and the closing
            // AppMethodBeat.o still runs.
            e.printStackTrace();
        }
        AppMethodBeat.o(43018);
    }

}
