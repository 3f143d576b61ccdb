/*
 * Handles the server response to the panel's bookmark request. It rebuilds the panel's bookmarks
 * list from the "TopBookMarkList" array, one BookNote per JSON object, then sends message 1 so the
 * panel refreshes its list.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.components.json.JsonHelper;
import com.jaltelio.QDReader.components.entity.BookNote;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.JsonHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class BookmarkListCallback extends JsonHttpCallback
{
    final BookmarkPanel host;

    BookmarkListCallback(BookmarkPanel paramBookmarkPanel)
    {
        this.host = paramBookmarkPanel;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
    }

    @Override
    public void onJsonSuccess(JSONObject paramJSONObject, String paramString, int paramInt)
    {
        JSONArray localJSONArray = JsonHelper.getJsonArray(paramJSONObject, "TopBookMarkList");
        // An existing list is cleared and refilled instead of appended to, so a repeated request
        // replaces the earlier entries.
        if (this.host.bookmarks == null)
            this.host.bookmarks = new ArrayList();
        else {
            this.host.bookmarks.clear();
        }
        for (int i = 0; i < localJSONArray.length(); i++)
        {
            JSONObject localJSONObject = localJSONArray.optJSONObject(i);
            // optJSONObject returns null for array items that are not JSON objects, so those items
            // are skipped.
            if (localJSONObject == null)
                continue;
            this.host.bookmarks.add(new BookNote(localJSONObject));
        }
        this.host.handler.sendEmptyMessage(1);
    }

    /**
     * A failed request changes nothing and sends no refresh, so the list keeps what it had.
     */
    @Override
    public void onFailure(QDHttpResp paramQDHttpResp, String paramString)
    {
    }
}
