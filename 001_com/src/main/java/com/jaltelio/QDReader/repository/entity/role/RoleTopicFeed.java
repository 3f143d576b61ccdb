/*
 * Holds one feed entry (a user's name, id and head image URL, content text and an action URL) as a
 * mutable Serializable bean with plain accessors.
 */
package com.jaltelio.QDReader.repository.entity.role;

import com.android.internal.util.Predicate;
import java.io.Serializable;

public class RoleTopicFeed implements Serializable {

    private String UserName;
    /**
     * An int, so it can hold ids only up to 2,147,483,647, unlike the long ids used elsewhere,
     * such as RoleTagItem's RoleId.
     */
    private int UserId;
    private String HeadImgUrl;
    private String Content;
    private String ActionUrl;

    public RoleTopicFeed() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getHeadImgUrl() {
        return HeadImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        HeadImgUrl = headImgUrl;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getActionUrl() {
        return ActionUrl;
    }

    public void setActionUrl(String actionUrl) {
        ActionUrl = actionUrl;
    }
}
