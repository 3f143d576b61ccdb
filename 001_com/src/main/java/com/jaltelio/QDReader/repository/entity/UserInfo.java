/*
 * User record mapped by Gson. UserName and UserIcon each accept either of two JSON keys, and
 * UserTagList maps to the key TitleInfoList.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 用户模型
 */

public class UserInfo {

    public long UserId;
    /**
     * When reading JSON, either "UserName" or "NickName" fills this field; when writing, Gson uses
     * "UserName".
     */
    @SerializedName(alternate = {"NickName"}, value = "UserName")
    public String UserName;
    @SerializedName(alternate = {"UserHeadIcon"}, value = "UserIcon")
    public String UserIcon;
    public long FrameId;
    public String FrameUrl;
    public int TagValue;
    public String TagText;
    @SerializedName("TitleInfoList")
    public List<UserTag> UserTagList;

    /**
     * The constructor leaves UserTagList null.
     */
    public UserInfo(long userId, String userName, String userIcon, long frameId, String frameUrl, int tagValue, String tagText) {
        UserId = userId;
        UserName = userName;
        UserIcon = userIcon;
        FrameId = frameId;
        FrameUrl = frameUrl;
        TagValue = tagValue;
        TagText = tagText;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
