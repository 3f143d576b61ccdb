/*
 * Holds a user's id, name, avatar, frame id and frame URL, and a tag value with its text. The
 * constructor stores the seven arguments as given, with no checks.
 */
package com.jaltelio.QDReader.component.entity;

import com.android.internal.util.Predicate;

public class UserInfo {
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

    public long UserId;
    public String UserName;
    public String UserIcon;
    public long FrameId;
    public String FrameUrl;
    public int TagValue;
    public String TagText;
}
