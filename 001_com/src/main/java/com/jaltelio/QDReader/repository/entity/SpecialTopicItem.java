/*
 * Holds one topic read from a JSON object, with a no-argument constructor that leaves every field
 * at its default. It implements Serializable, so instances can be written out in serialized form.
 */
package com.jaltelio.QDReader.repository.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 专栏话题
 */

public class SpecialTopicItem implements Serializable {
    public long columnCount;// 栏数目
    public String imageUrl;//图片
    public long columnId;//专栏id
    public long topicId;//专题id
    public String title;//标题
    public String desc;//描述
    public String col;
    /**
     * This field is filled from the "Proceeding" key, not from a key named after the field.
     */
    public int state;//进行状态
    public int sortType;
    public int enable;

    public SpecialTopicItem(JSONObject object) {
        // For a null object the fields stay at defaults, and col and sortType are never set by
        // either constructor.
        if (null != object) {
            topicId = object.optLong("TopicId");
            title = object.optString("Title");
            desc = object.optString("Desc");
            imageUrl = object.optString("ImageUrl");
            columnCount = object.optLong("ColumnCount");
            state = object.optInt("Proceeding");
            columnId = object.optLong("ColumnId");
            enable = object.optInt("Enable");
        }
    }

    public SpecialTopicItem() {
    }
}
