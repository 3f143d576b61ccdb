package com.jaltelio.QDReader.components.user;

import com.jaltelio.QDReader.components.entity.UserProfile;

/**
 * The older name of the user manager: every call reads the one
 * com.jaltelio.QDReader.component.user.QDUserManager, so both see the same user.
 */
public class QDUserManager {
    private static QDUserManager instance;

    private final com.jaltelio.QDReader.component.user.QDUserManager user =
            com.jaltelio.QDReader.component.user.QDUserManager.getInstance();

    public static synchronized QDUserManager getInstance() {
        if (instance == null) {
            instance = new QDUserManager();
        }
        return instance;
    }

    public long getUserId() {
        return user.getUserId();
    }

    public long getCurrentUserId() {
        return getUserId();
    }

    public long getQDUserId() {
        return getUserId();
    }

    public boolean isLoggedIn() {
        return user.isLoggedIn();
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    public String getNickName() {
        return user.getNickName();
    }

    public String getUserName() {
        return getNickName();
    }

    public String getGUID() {
        return user.getGUID();
    }

    public String getGuid() {
        return getGUID();
    }

    public String getDeviceGuid() {
        return getGUID();
    }

    public String getHeadImageUrl() {
        return user.getHeadImageUrl();
    }

    public String getUserHeadIcon() {
        return getHeadImageUrl();
    }

    public String getUserHeadUrl() {
        return getHeadImageUrl();
    }

    public String getUserHeadImage() {
        return getHeadImageUrl();
    }

    public String getHeadImg() {
        return getHeadImageUrl();
    }

    public String getHeadIcon() {
        return getHeadImageUrl();
    }

    public String getAvatarUrl() {
        return getHeadImageUrl();
    }

    /** Where the camera writes a new avatar before it is resized and uploaded. */
    public String getAvatarPath() {
        return user.getTempAvatarPath();
    }

    public long getLatestChapterTime() {
        return user.getLastChapterUpdateTime();
    }

    public boolean setLatestChapterTime(long time) {
        return user.saveLastChapterUpdateTime(time);
    }

    public UserProfile getUserProfile() {
        return new UserProfile(getUserId(), getNickName(), getHeadImageUrl());
    }

    /**
     * A head image address from the server: a full address stays, a path ("/..." or without a
     * scheme) is joined to the https scheme; empty gives "".
     */
    public String buildImageUrl(String url) {
        if (url == null || url.length() == 0) {
            return "";
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return url.startsWith("//") ? "https:" + url : "https://" + (url.startsWith("/") ? url.substring(1) : url);
    }
}
