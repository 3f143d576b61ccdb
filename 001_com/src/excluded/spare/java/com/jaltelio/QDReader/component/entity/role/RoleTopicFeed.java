/*
 * Carries one topic feed entry: the poster's name, id and head image URL, the content text and an
 * action URL. Each getter returns its field as stored.
 */
package com.jaltelio.QDReader.component.entity.role;

import com.android.internal.util.Predicate;

public class RoleTopicFeed {

    private String UserName;
    /**
     * UserId is an int, unlike the long ids used by RoleTagItem in this package.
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

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int UserId) {
        this.UserId = UserId;
    }

    public String getHeadImgUrl() {
        return HeadImgUrl;
    }

    public void setHeadImgUrl(String HeadImgUrl) {
        this.HeadImgUrl = HeadImgUrl;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getActionUrl() {
        return ActionUrl;
    }

    public void setActionUrl(String ActionUrl) {
        this.ActionUrl = ActionUrl;
    }

}
