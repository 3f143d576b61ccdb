/*
 * Receives parsed results from JsonResultCallback and HongBaoResultCallback; which methods fire,
 * and with which null arguments, depends on the callback class used.
 */
package com.jaltelio.QDReader.components.api;

import com.jaltelio.QDReader.core.network.QDHttpResp;

import org.json.JSONArray;
import org.json.JSONObject;

public interface JsonResultListener {
    void onArrayData(JSONArray array);
    void onObjectData(JSONObject object);
    void onResultError(String errorMessage);
    void onErrorMessage(String errorMessage);
    void onHttpError(QDHttpResp qdHttpResp);
}
