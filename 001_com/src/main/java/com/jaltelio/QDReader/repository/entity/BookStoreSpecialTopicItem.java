/*
 * Topic entry built from JSON that maps ActionText to Title and ImageUrl to Pic. A null json
 * leaves the strings null, and Pos is never set here, so it stays 0.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

import org.json.JSONObject;

public class BookStoreSpecialTopicItem {

    public int Pos;
    public String Title;
    public String Pic;
    public String ActionUrl;

    public BookStoreSpecialTopicItem(JSONObject json)
    {
        if (json != null)
        {
            Title = json.optString("ActionText");
            Pic = json.optString("ImageUrl");
            ActionUrl = json.optString("ActionUrl");
        }
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

}
