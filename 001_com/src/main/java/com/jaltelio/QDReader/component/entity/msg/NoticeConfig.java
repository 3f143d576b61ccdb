/*
 * Maps one notice entry from a JSON object onto public fields, with absent keys giving 0 or an
 * empty string.
 */
package com.jaltelio.QDReader.component.entity.msg;

import org.json.JSONObject;

public class NoticeConfig {
    public long typeId;
    public int noticeMode;
    public int type;
    public String name;// 名字
    public long id;
    public String displayName;// 名称
    public String text;// 显示内容
    public String url;// 跳转地址
    public int limit;
    public long beginTime;
    public long endTime;

    public NoticeConfig(JSONObject json) {
        typeId = json.optLong("TypeId");
        noticeMode = json.optInt("NoticeMode");
        type = json.optInt("Type");
        name = json.optString("Name");
        id = json.optLong("Id");
        // Both name and displayName are read from the Name key, so after construction they hold
        // the same text.
        displayName = json.optString("Name");
        text = json.optString("Text");
        url = json.optString("Url");
        limit = json.optInt("Limit");
        beginTime = json.optLong("BeginTime");
        endTime = json.optLong("EndTime");
    }
}
