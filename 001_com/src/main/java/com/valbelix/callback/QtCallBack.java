package com.valbelix.callback;

import org.json.JSONObject;

/**
 * Told by Qt.init what the device-info module was started with.
 */
public interface QtCallBack {

    void uploadCallBack(JSONObject jsonObject);
}
