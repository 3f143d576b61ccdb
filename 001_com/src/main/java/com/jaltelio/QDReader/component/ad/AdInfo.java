package com.jaltelio.QDReader.component.ad;

import org.json.JSONObject;

/**
 * One ad of an ad position: its data (images, link) and the extra JSON that the position's
 * screen reads (text, actionUrl, position ...).
 */
public class AdInfo {
    private final JSONObject data;
    private final JSONObject extraJson;

    public AdInfo(JSONObject data, JSONObject extraJson) {
        this.data = data;
        this.extraJson = extraJson;
    }

    public JSONObject getData() {
        return data;
    }

    public JSONObject getExtraJson() {
        return extraJson;
    }
}
