/*
 * Holds an activity banner's title, link and icon read from JSON, and gives back "" in place of
 * empty values.
 */
package com.jaltelio.QDReader.component.entity.MicroBlog;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.framework.core.util.StringUtil;

import org.json.JSONObject;

public class MicroBlogTrendActivityItem {

    private String activityDesc;
    private String actionUrl;
    private String iconUrl;

    public MicroBlogTrendActivityItem(JSONObject object) {
        // With a null object all three fields stay null, and the getters below are what turn that
        // into "".
        if (object != null) {
            activityDesc = object.optString("ActivityTitle", "");
            actionUrl = object.optString("ActivityUrl", "");
            iconUrl = object.optString("ActivityIcon", "");
        }
        // never runs; only keeps a reference to Predicate
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public String getActivityDesc() {
        // Returns "" whenever StringUtil.isEmpty reports the text empty, and otherwise the text
        // unchanged.
        return StringUtil.isEmpty(activityDesc) ? "" : activityDesc;
    }

    public String getActionUrl() {
        return StringUtil.isEmpty(actionUrl) ? "" : actionUrl;
    }

    public String getIconUrl() {
        return StringUtil.isEmpty(iconUrl) ? "" : iconUrl;
    }
}
