// Stand-in for the Dianle offer-wall SDK's internals (com.obmelor; an ad service, not rebuilt: its
// offer and score servers cannot be had here): one task of an offer (download, open, deep
// task). No task is ever served, so none is made here.
package com.obmelor;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

public class AdTask extends AdItem {

    public Handler handler;
    public int status;
    public int failCount;

    private final Map<String, String> values = new HashMap<>();
    private String adName;
    private String adId;
    private String actionName;
    private String tipMessage;
    private String quietFlag = "0";
    private String deepTaskKey;
    private int number;
    private int taskType;
    private int openDuration;

    public String getPackName() {
        return getPackageName();
    }

    public String getAdName() {
        return adName;
    }

    public String getAdId() {
        return adId;
    }

    public String getActionName() {
        return actionName;
    }

    public String getTipMessage() {
        return tipMessage;
    }

    public String getQuietFlag() {
        return quietFlag;
    }

    public String getDeepTaskKey() {
        return deepTaskKey;
    }

    public int getNumber() {
        return number;
    }

    public int getTaskType() {
        return taskType;
    }

    public int getOpenDuration() {
        return openDuration;
    }

    public void setValue(String key, String value) {
        values.put(key, value);
    }
}
