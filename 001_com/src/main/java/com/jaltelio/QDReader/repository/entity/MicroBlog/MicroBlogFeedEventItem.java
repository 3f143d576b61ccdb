/*
 * Wraps a feed event banner parsed from JSON, together with a caller-supplied action URL, into a
 * QDADItem used for the click. The image and description are exposed with blank values turned into
 * empty strings. With a null json no QDADItem is created, so getAdItem returns null.
 */
package com.jaltelio.QDReader.repository.entity.MicroBlog;

import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.repository.entity.QDADItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

public class MicroBlogFeedEventItem {
    protected String eventImg;
    protected String eventDesc;
    protected QDADItem qdItem;

    /**
     * url comes from the caller, not from json, and becomes the ActionUrl. AdImage feeds both
     * eventImg and the image of the ad item.
     */
    public MicroBlogFeedEventItem(JSONObject json, String url) {
        AppMethodBeat.i(143290);
        if (json != null) {
            eventImg = json.optString("AdImage", "");
            eventDesc = json.optString("AdText", "");
            qdItem = new QDADItem();
            qdItem.ADImage = eventImg;
            qdItem.ActionUrl = url;
            qdItem.PositionMark = json.optString("PositionMark");
        }
        AppMethodBeat.o(143290);
    }

    public QDADItem getAdItem() {
        return qdItem;
    }

    public String getEventDesc() {
        AppMethodBeat.i(143292);
        String res = StringUtils2.isBlank(eventDesc) ? "" : eventDesc;
        AppMethodBeat.o(143292);
        return res;
    }

    public String getEventImg() {
        AppMethodBeat.i(143291);
        String res = StringUtils2.isBlank(eventImg) ? "" : eventImg;
        AppMethodBeat.o(143291);
        return res;
    }
}
