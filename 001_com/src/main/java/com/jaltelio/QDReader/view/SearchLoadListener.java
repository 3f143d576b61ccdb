/*
 * Notified with a loaded search reply, or that there is nothing to show.
 */
package com.jaltelio.QDReader.view;

import org.json.JSONObject;

public interface SearchLoadListener {
    void onLoaded(JSONObject json);

    void onEmpty();
}
