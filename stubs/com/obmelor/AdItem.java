// Stand-in for the Dianle offer-wall SDK's internals (com.obmelor; an ad service, not rebuilt: its
// offer and score servers cannot be had here): an offer app the SDK follows, known by its package.
package com.obmelor;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

public class AdItem implements Serializable {

    private String packageName;

    public String getPackageName() {
        return packageName;
    }

    /** One entry of the stored app list (AppUtils.loadAppList): its package under "pack". */
    static AdItem fromJson(String json) {
        AdItem item = new AdItem();
        try {
            item.packageName = new JSONObject(json).optString("pack", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }
}
