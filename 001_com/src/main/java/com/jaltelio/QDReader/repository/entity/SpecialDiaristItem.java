/*
 * Holds one columnist entry taken from a JSON object. The constructor copies the ID, column count,
 * flag, avatar, nickname, follow state and frame fields, then passes the TitleInfoList array to
 * UserTag.parseFromJSONArray to get the tag list. sortType is never set here.
 */
package com.jaltelio.QDReader.repository.entity;

import org.json.JSONObject;

import java.util.List;

public class SpecialDiaristItem {
    public long userId;//大师id
    public int columnCount;//专栏数目
    public int flag;//类型
    public String headImage;//头像
    public String nickName;//昵称
    public int follow;//关注状态
    public int sortType;
    public long frameId;
    public String frameUrl;
    public List<UserTag> userTagList;

    public SpecialDiaristItem(JSONObject object) {
        // A null object leaves every field at its default, including a null userTagList.
        if (null != object) {
            userId = object.optLong("UserId");
            columnCount = object.optInt("ColumnCount");
            flag = object.optInt("Flag");
            headImage = object.optString("HeadImage");
            nickName = object.optString("NickName");
            follow = object.optInt("Follow");
            frameId = object.optLong("FrameId");
            frameUrl = object.optString("FrameUrl");
            userTagList = UserTag.parseFromJSONArray(object.optJSONArray("TitleInfoList"));
        }
    }
}
