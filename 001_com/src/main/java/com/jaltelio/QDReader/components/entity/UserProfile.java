package com.jaltelio.QDReader.components.entity;

/**
 * The logged-in user's id, name and head image, as a post or comment shows its author.
 */
public class UserProfile {
    public long userId;
    public String userName;
    public String headImageUrl;

    public UserProfile(long userId, String userName, String headImageUrl) {
        this.userId = userId;
        this.userName = userName;
        this.headImageUrl = headImageUrl;
    }
}
