/*
 * A key/value pair that converts itself either to ContentValues for a database row or to a
 * JSONObject, both using the keys Key and Value.
 */
package com.jaltelio.QDReader.repository.entity;

import android.content.ContentValues;

import com.jaltelio.QDReader.core.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingItem {
    public String Key;
    public String Value;

    public ContentValues getContentValues() {
        ContentValues value = new ContentValues();
        value.put("Key", Key);
        value.put("Value", Value);
        return value;
    }

    public JSONObject getJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Key", Key);
            // org.json removes the mapping when the value put is null, so a null Value leaves the
            // JSON without a Value key.
            jsonObject.put("Value", Value);
        } catch (JSONException e) {
            Logger.exception(e);
        }
        return jsonObject;
    }
}
