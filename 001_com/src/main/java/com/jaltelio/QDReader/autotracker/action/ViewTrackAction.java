package com.jaltelio.QDReader.autotracker.action;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.autotracker.TrackerConfigManager;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.autotracker.bean.GlobalNameItem;
import com.jaltelio.QDReader.autotracker.bean.PointConfigItem;
import com.jaltelio.QDReader.autotracker.utils.ViewNameUtil;
import com.jaltelio.QDReader.core.util.Logger;

import java.util.Map;

/**
 * Reports a tap on a tracked view. The view is named "page_layout_id" (the page name, or the
 * activity's simple class name without one; the namespace tag of the layout; the id's resource
 * name), the tracking config of that name says which fields of the data bound to the view become
 * which keys, and a click record is sent.
 */
public class ViewTrackAction extends AutoTrackerAction {

    private final View view;
    private final Object data;
    private final String pageName;
    private final boolean isMapData;

    private ViewTrackAction(View view, Object data, String pageName, boolean isMapData) {
        this.view = view;
        this.data = data;
        this.pageName = pageName;
        this.isMapData = isMapData;
    }

    /**
     * @param data      what the screen bound to the view: a param map (isMapData) or a data object
     * @param pageName  the page name to report, "" for the activity's own name
     */
    public static ViewTrackAction create(@NonNull View view, Object data, String pageName, boolean isMapData) {
        return new ViewTrackAction(view, data, pageName, isMapData);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        GlobalNameItem name = ViewNameUtil.createNameItem(view, pageName);
        if (name == null) {
            return;
        }
        String page = TextUtils.isEmpty(pageName) ? name.getActivityName() : pageName;
        String id = String.format("%s_%s_%s", page, name.getLayoutName(), name.getIdName());
        Pair<PointConfigItem, Map<String, Object>> pair = isMapData
                ? TrackerConfigManager.getInstance().buildPointEvent(id, (Map<String, Object>) data)
                : TrackerConfigManager.getInstance().buildPointEventFromLayout(id, data);
        if (pair == null || pair.first == null || pair.second == null) {
            return;
        }
        postClick(pair.first, page, name.getIdName(), pair.second);
    }

    private void postClick(PointConfigItem config, String page, String button, Map<String, Object> values) {
        AutoTrackerItem item = new AutoTrackerItem();
        item.setEvent("click");
        // Event type 3 marks a click.
        item.setEventType(3);
        item.setInstantPost(config.isInstantPost());
        item.setPn(page);
        item.setButton(button);
        item.setPdt(values.containsKey("pdt") ? toStringOrEmpty(values.get("pdt"))
                : config.getPageDataType() == 0 ? "" : String.valueOf(config.getPageDataType()));
        item.setDt(values.containsKey("dt") ? toStringOrEmpty(values.get("dt"))
                : config.getDataType() == 0 ? "" : String.valueOf(config.getDataType()));
        item.setSpdt(values.containsKey("spdt") ? toStringOrEmpty(values.get("spdt"))
                : config.getSpDataType() == 0 ? "" : String.valueOf(config.getSpDataType()));
        if (values.containsKey("pdid")) {
            item.setPdid(toStringOrZero(values.get("pdid")));
        }
        if (values.containsKey("did")) {
            item.setDid(toStringOrZero(values.get("did")));
        }
        if (values.containsKey("chapid")) {
            item.setChapid(toStringOrZero(values.get("chapid")));
        }
        if (values.containsKey("spdid")) {
            item.setSpdid(toStringOrZero(values.get("spdid")));
        }
        if (values.containsKey("col")) {
            item.setCol(toStringOrEmpty(values.get("col")));
        }
        if (values.containsKey("pos")) {
            item.setPos(toStringOrEmpty(values.get("pos")));
        }
        if (values.containsKey("keyword")) {
            item.setKeyword(toStringOrEmpty(values.get("keyword")));
        }
        if (values.containsKey("ex1")) {
            item.setEx1(toStringOrEmpty(values.get("ex1")));
        }
        if (values.containsKey("ex2")) {
            item.setEx2(toStringOrEmpty(values.get("ex2")));
        }
        if (values.containsKey("ex3")) {
            item.setEx3(toStringOrEmpty(values.get("ex3")));
        }
        if (values.containsKey("ex4")) {
            item.setEx4(toStringOrEmpty(values.get("ex4")));
        }
        if (values.containsKey("ex5")) {
            item.setEx5(toStringOrEmpty(values.get("ex5")));
        }
        addAndReport(item);
        Logger.d("AutoTracker", "点击 -> " + item.toPostString());
    }
}
