/*
 * Carries a user id, an author id and an author name. The JSONObject constructor copies UserId,
 * AuthorId and AuthorName through the setters, and of the three only the user id has a getter.
 */
package com.jaltelio.QDReader.components.entity;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import org.json.JSONObject;

/**
 * 作者用户信息
 */
public class AuthorUser {

    private long userId;
    private long authorId;
    private String authorName;

    public AuthorUser() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }
    public AuthorUser(JSONObject object) {
        // A null object leaves the ids at 0 and the name null; with an object, a missing id reads
        // as 0 and a missing name as an empty string.
        if(object != null) {
            setUserId(object.optLong("UserId"));
            setAuthorId(object.optLong("AuthorId"));
            setAuthorName(object.optString("AuthorName"));
        }
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setAuthorId(long authorId) {
        this.authorId = authorId;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

}
