/*
 * Holds one activity link for a trend feed (its title, target URL and icon URL), read from a JSON
 * object.
 */
package com.jaltelio.QDReader.repository.entity.MicroBlog;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.core.util.StringUtil2;

import org.json.JSONObject;

public class MicroBlogTrendActivityItem {

    private String activityDesc;
    private String actionUrl;
    private String iconUrl;

    public MicroBlogTrendActivityItem(JSONObject jsonObject) {
        if (jsonObject != null) {
            activityDesc = jsonObject.optString("ActivityTitle", "");
            actionUrl = jsonObject.optString("ActivityUrl", "");
            iconUrl = jsonObject.optString("ActivityIcon", "");
        }
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public String getActivityDesc() {
        // Returns "" for null or empty, so a null JSON object passed to the constructor still
        // yields empty strings from all three getters.
        return StringUtil2.isEmpty(activityDesc) ? "" : activityDesc;
    }

    public String getActionUrl() {
        return StringUtil2.isEmpty(actionUrl) ? "" : actionUrl;
    }

    public String getIconUrl() {
        return StringUtil2.isEmpty(iconUrl) ? "" : iconUrl;
    }
}
