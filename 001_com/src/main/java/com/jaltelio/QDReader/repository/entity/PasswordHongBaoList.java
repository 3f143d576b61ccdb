/*
 * Converts between a JSON object and an action URL plus a list of PasswordHongBao entries.
 * parseFromJSON reads the ActionUrl and HongBaoList keys and builds each entry through
 * PasswordHongBao's JSON constructor. parseToJSON writes the same two keys back by calling each
 * entry's own parseToJSON.
 */
package com.jaltelio.QDReader.repository.entity;

import com.jaltelio.QDReader.core.util.Logger;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PasswordHongBaoList {
    private String actionUrl;
    private ArrayList<PasswordHongBao> hongBaoList;

    public PasswordHongBaoList() {
    }

    public PasswordHongBaoList(JSONObject object) {
        AppMethodBeat.i(142994);
        parseFromJSON(object);
        AppMethodBeat.o(142994);
    }

    public String getActionUrl() {
        return this.actionUrl;
    }

    public ArrayList<PasswordHongBao> getHongBaoList() {
        return this.hongBaoList;
    }

    public void parseFromJSON(JSONObject object) {
        AppMethodBeat.i(142995);
        // Null input leaves both fields unchanged, and the exit call comes before returning so the
        // tracing calls stay paired.
        if (object == null) {
            AppMethodBeat.o(142995);
            return;
        }
        try {
            setActionUrl(object.optString("ActionUrl"));
            JSONArray array = object.optJSONArray("HongBaoList");
            // If the array key is absent, any existing list is kept rather than cleared.
            if (array != null) {
                int length = array.length();
                this.hongBaoList = new ArrayList();
                for (int i = 0; i < length; i++) {
                    // getJSONObject throws if an element is not an object; the catch then logs it,
                    // and the list keeps only the entries added before that element.
                    this.hongBaoList.add(new PasswordHongBao(array.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(142995);
    }

    public JSONObject parseToJSON() {
        AppMethodBeat.i(142996);
        JSONObject object = new JSONObject();
        try {
            object.put("ActionUrl", this.actionUrl);
            JSONArray array = new JSONArray();
            // A null or empty list still writes an empty array under HongBaoList.
            if (this.hongBaoList != null && this.hongBaoList.size() > 0) {
                Iterator it = this.hongBaoList.iterator();
                while (it.hasNext()) {
                    array.put(((PasswordHongBao) it.next()).parseToJSON());
                }
            }
            object.put("HongBaoList", array);
        } catch (JSONException e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(142996);
        return object;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setHongBaoList(ArrayList<PasswordHongBao> hongBaoList) {
        this.hongBaoList = hongBaoList;
    }
}
