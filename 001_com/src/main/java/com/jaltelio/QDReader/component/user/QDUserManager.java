/*
 * Keeps the signed-in user's identity and per-user bookkeeping. The user token is stored as a
 * string setting and parsed lazily into a cached UserTokenItem. saveUserToken rewrites that
 * setting and refreshes the cache, and getUserId, getNickName and isLoggedIn all read from the
 * cache. Timestamps and flags go to UserExtraDao, keyed by the current user id, so they follow
 * whichever account is signed in. The account key, guid, avatar addresses and site type live in
 * QDConfig settings. The lower group of methods are alternate names that forward to the main
 * getters and setters.
 */
package com.jaltelio.QDReader.component.user;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.jaltelio.QDReader.database.dao.UserExtraDao;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.FileUtil;
import com.jaltelio.QDReader.components.entity.UserProfile;
import com.jaltelio.QDReader.repository.entity.UserTokenItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.UUID;

public class QDUserManager {
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static QDUserManager instance = null;
    /**
     * Parsed cache of SettingUserToken, null until first read and reset by saveUserToken. It stays
     * null while the setting is empty or fails to parse, so getUserToken retries the parse on
     * every call until one succeeds.
     */
    private UserTokenItem userToken;
    /**
     * Built once from the user id on the first getTempAvatarPath call. It is not rebuilt when the
     * user changes, and setTempAvatarPath replaces it.
     */
    private String tempAvatarPath;

    public static QDUserManager getInstance() {
        AppMethodBeat.i(133313);
        if (instance == null) {
            instance = new QDUserManager();
        }
        QDUserManager qDUserManager = instance;
        AppMethodBeat.o(133313);
        return qDUserManager;
    }

    /**
     * Replaces one '|'-separated token field and returns null unless there are at least 7 fields
     * and index falls inside them. Example: "a|b|c|d|e|f|g" with index 2 and "x" gives
     * "a|b|x|d|e|f|g". split drops trailing empty fields, so a token ending in "||" counts fewer
     * fields.
     */
    private String replaceTokenField(String originalToken, int index, String name) {
        AppMethodBeat.i(133373);
        StringBuffer tempBuffer = new StringBuffer();
        if (originalToken == null || originalToken.length() <= 0) {
            AppMethodBeat.o(133373);
            return null;
        }
        String[] strings = originalToken.split("\\|");
        if (strings == null || strings.length < 7) {
            AppMethodBeat.o(133373);
            return null;
        } else if (index >= strings.length) {
            AppMethodBeat.o(133373);
            return null;
        } else {
            strings[index] = name;
            for (int ii = 0; ii < strings.length; ii++) {
                tempBuffer.append(strings[ii]);
                if (ii != strings.length - 1) {
                    tempBuffer.append("|");
                } else {
                    tempBuffer.append("");
                }
            }
            Logger.d("New UserToken : " + tempBuffer.toString());
            String newToken = tempBuffer.toString();
            AppMethodBeat.o(133373);
            return newToken;
        }
    }

    /**
     * Each save method stores the value as a decimal string under the current user id and returns
     * the DAO's success flag. With no user logged in, that id is 0.
     */
    public boolean saveLastChapterUpdateTime(long v) {
        AppMethodBeat.i(133349);
        boolean saveValue = UserExtraDao.saveValue(getUserId(), "UserExtraLastChapterUpdateTime",
                String.valueOf(v));
        AppMethodBeat.o(133349);
        return saveValue;
    }

    public boolean saveLastRefreshBaseInfoTime(long v) {
        AppMethodBeat.i(133341);
        boolean saveValue = UserExtraDao.saveValue(getUserId(), "UserExtraLastLastRefreshBaseInfoTime",
                String.valueOf(v));
        AppMethodBeat.o(133341);
        return saveValue;
    }

    public boolean saveLastRefreshUpdateInfoTime(long v) {
        AppMethodBeat.i(133345);
        boolean saveValue = UserExtraDao.saveValue(getUserId(), "UserExtraLastRefreshUpdateInfoTime",
                String.valueOf(v));
        AppMethodBeat.o(133345);
        return saveValue;
    }

    public boolean saveLastSyncTime(long v) {
        AppMethodBeat.i(133338);
        boolean saveValue = UserExtraDao.saveValue(getUserId(), "UserExtraLastSyncTime",
                String.valueOf(v));
        AppMethodBeat.o(133338);
        return saveValue;
    }

    /**
     * A non-null result of replaceTokenField is passed to saveUserToken; null leaves the token as is.
     */
    public void setUserTokenField(int field, String name) {
        AppMethodBeat.i(133374);
        String newToken = replaceTokenField(QDConfig.getInstance().GetSetting("SettingUserToken", ""), field, name);
        if (newToken != null) {
            saveUserToken(newToken);
        }
        AppMethodBeat.o(133374);
    }

    /**
     * Writes "0" as UserExtraLastSyncTime through updateValue, which takes no user id, and returns
     * that call's result.
     */
    public boolean hasNeverSynced() {
        AppMethodBeat.i(133364);
        boolean updateValue = UserExtraDao.updateValue("UserExtraLastSyncTime", "0");
        AppMethodBeat.o(133364);
        return updateValue;
    }

    public int getSiteType() {
        AppMethodBeat.i(133377);
        // Only the stored string "0", which is also the default when unset, gives 0. Any other
        // value gives 1.
        int to = "0".equals(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0")) ? 0 : 1;
        AppMethodBeat.o(133377);
        return to;
    }

    public String getRealAvatarPath() {
        AppMethodBeat.i(133362);
        // Per-user file name made of the image path, the user id and "_real.jpg", for example
        // 12345_real.jpg. setHeadImageUrl deletes this file when the address changes.
        String path = StoragePaths2.getImagePath() + getUserId() + "_real.jpg";
        AppMethodBeat.o(133362);
        return path;
    }

    public String getTempAvatarPath() {
        AppMethodBeat.i(133359);
        if (tempAvatarPath == null) {
            tempAvatarPath = StoragePaths2.getImagePath() + getUserId() + "_temp.jpg";
        }
        String str = tempAvatarPath;
        AppMethodBeat.o(133359);
        return str;
    }

    public long getLastChapterUpdateTime() {
        AppMethodBeat.i(133347);
        String value = UserExtraDao.queryValue(getUserId(), "UserExtraLastChapterUpdateTime");
        // An absent or empty stored value reads as 0, and the other time getters follow the same
        // rule. A non-numeric value throws NumberFormatException.
        long lt = (value == null || value.length() <= 0) ? 0 : Long.parseLong(value);
        AppMethodBeat.o(133347);
        return lt;
    }

    public long getLastRefreshBaseInfoTime() {
        AppMethodBeat.i(133340);
        String value = UserExtraDao.queryValue(getUserId(), "UserExtraLastLastRefreshBaseInfoTime");
        long lt = (value == null || value.length() <= 0) ? 0 : Long.parseLong(value);
        AppMethodBeat.o(133340);
        return lt;
    }

    public long getLastRefreshUpdateInfoTime() {
        AppMethodBeat.i(133343);
        String value = UserExtraDao.queryValue(getUserId(), "UserExtraLastRefreshUpdateInfoTime");
        long lt = (value == null || value.length() <= 0) ? 0 : Long.parseLong(value);
        AppMethodBeat.o(133343);
        return lt;
    }

    public String getGUID() {
        AppMethodBeat.i(133375);
        // Returns a new random UUID on every call, so a caller that needs a stable id must store
        // it.
        UUID uuid = UUID.randomUUID();
        Logger.d("----QDUserManager---GUID:" + uuid.toString());
        String uuid2 = uuid.toString();
        AppMethodBeat.o(133375);
        return uuid2;
    }

    public long getLastSyncTime() {
        AppMethodBeat.i(133335);
        String value = UserExtraDao.queryValue(getUserId(), "UserExtraLastSyncTime");
        long lt = (value == null || value.length() <= 0) ? 0 : Long.parseLong(value);
        AppMethodBeat.o(133335);
        return lt;
    }

    public String getNickName() {
        AppMethodBeat.i(133319);
        // Returns "" rather than null when no token is parsed.
        if (getUserToken() != null) {
            String str = getUserToken().NickName;
            AppMethodBeat.o(133319);
            return str;
        }
        AppMethodBeat.o(133319);
        return "";
    }

    public long getUserId() {
        AppMethodBeat.i(133317);
        // 0 means there is no usable token, and per-user storage and avatar paths then use id 0.
        if (getUserToken() != null) {
            long j = getUserToken().UserId;
            AppMethodBeat.o(133317);
            return j;
        }
        AppMethodBeat.o(133317);
        return 0;
    }

    public String getHeadFrameUrl() {
        AppMethodBeat.i(133372);
        String GetSetting = QDConfig.getInstance().GetSetting("SettingHeadFrameUrl", "");
        AppMethodBeat.o(133372);
        return GetSetting;
    }

    /**
     * An empty url is returned as given and the setting is left alone. Otherwise the setting is
     * written only if it differs, and the stored value is returned.
     */
    public String setHeadFrameUrl(String url) {
        AppMethodBeat.i(133370);
        if (TextUtils.isEmpty(url)) {
            AppMethodBeat.o(133370);
            return url;
        }
        if (!url.equals(QDConfig.getInstance().GetSetting("SettingHeadFrameUrl", ""))) {
            QDConfig.getInstance().SetSetting("SettingHeadFrameUrl", url);
        }
        String headFrameUrl = getHeadFrameUrl();
        AppMethodBeat.o(133370);
        return headFrameUrl;
    }

    public String getHeadImageUrl() {
        AppMethodBeat.i(133366);
        String GetSetting = QDConfig.getInstance().GetSetting("SettingHeadImageUrl", "");
        AppMethodBeat.o(133366);
        return GetSetting;
    }

    public String setHeadImageUrl(String url) {
        AppMethodBeat.i(133368);
        if (TextUtils.isEmpty(url)) {
            AppMethodBeat.o(133368);
            return url;
        }
        // A changed head image address makes the saved real avatar file stale, so that file is
        // deleted before the new address is stored.
        if (!url.equals(QDConfig.getInstance().GetSetting("SettingHeadImageUrl", ""))) {
            FileUtil.deleteFile(getInstance().getRealAvatarPath());
            QDConfig.getInstance().SetSetting("SettingHeadImageUrl", url);
        }
        String headImageUrl = getHeadImageUrl();
        AppMethodBeat.o(133368);
        return headImageUrl;
    }

    public UserTokenItem getUserToken() {
        AppMethodBeat.i(133322);
        // Parse errors are logged and leave the cache null, so the next call tries again.
        if (userToken == null) {
            try {
                String GetSetting = QDConfig.getInstance().GetSetting("SettingUserToken", "");
                if (GetSetting != null && GetSetting.length() > 0) {
                    userToken = UserTokenItem.ParseToken(GetSetting);
                }
            } catch (Exception e) {
Logger.exception(e);
            }
        }
        UserTokenItem userTokenItem = userToken;
        AppMethodBeat.o(133322);
        return userTokenItem;
    }

    public String getYWGuid() {
        AppMethodBeat.i(133331);
        String GetSetting = QDConfig.getInstance().GetSetting("SettingYWGuid", "");
        AppMethodBeat.o(133331);
        return GetSetting;
    }

    public String getYWKey() {
        AppMethodBeat.i(133328);
        String GetSetting = QDConfig.getInstance().GetSetting("SettingYWKey", "");
        AppMethodBeat.o(133328);
        return GetSetting;
    }

    public boolean hasFixedBookInfo() {
        AppMethodBeat.i(133351);
        // The flag is stored as "1" or "0". Any other value, including one that does not parse,
        // reads as false.
        String value = UserExtraDao.queryValue(getUserId(), "UserExtraHasFixBookInfoOnV7_98");
        boolean z = false;
        if (value != null && value.length() > 0) {
            try {
                if (Integer.parseInt(value) == 1) {
                    z = true;
                }
} catch (Exception ignored) {
            }
        }
        AppMethodBeat.o(133351);
        return z;
    }

    public boolean isActiveAdded() {
        AppMethodBeat.i(133376);
        // Matches "YES" without regard to case, and an unset value defaults to "NO".
        boolean equalsIgnoreCase = "YES".equalsIgnoreCase(QDConfig.getInstance().GetSetting("isActiveAdd", "NO"));
        AppMethodBeat.o(133376);
        return equalsIgnoreCase;
    }

    public boolean isLoggedIn() {
        AppMethodBeat.i(133324);
        boolean z = getUserToken() != null;
        AppMethodBeat.o(133324);
        return z;
    }

    /**
     * Clearing the cache before calling getUserToken forces a reparse of the new string. Without
     * it, the previous account's parsed token would stay cached.
     */
    public void saveUserToken(String origin) {
        AppMethodBeat.i(133326);
        QDConfig.getInstance().SetSetting("SettingUserToken", origin);
        userToken = null;
        getUserToken();
        AppMethodBeat.o(133326);
    }


    /**
     * Undoes markActiveSiteType. Once SettingSiteTypeId is deleted, getSiteType falls back to 0.
     */
    public void clearActiveSiteType() {
        AppMethodBeat.i(133379);
        QDConfig.getInstance().SetSetting("isActiveAdd", "NO");
        QDConfig.getInstance().DeleteSetting("SettingSiteTypeId");
        AppMethodBeat.o(133379);
    }

    /**
     * The annotation expects 0 or 1, and getSiteType maps any stored value other than "0" to 1.
     */
    public void markActiveSiteType(@IntRange(from = 0, to = 1) int siteType) {
        AppMethodBeat.i(133378);
        QDConfig.getInstance().SetSetting("isActiveAdd", "YES");
        QDConfig.getInstance().SetSetting("SettingSiteTypeId", String.valueOf(siteType));
        AppMethodBeat.o(133378);
    }

    public boolean saveHasFixedBookInfo(boolean has) {
        AppMethodBeat.i(133353);
        boolean saveValue = UserExtraDao.saveValue(getUserId(), "UserExtraHasFixBookInfoOnV7_98",
                String.valueOf(has ? 1 : 0));
        AppMethodBeat.o(133353);
        return saveValue;
    }

    /**
     * Replaces the cached temp path and returns the same path.
     */
    public String setTempAvatarPath(String path) {
        tempAvatarPath = path;
        return path;
    }

    // The names other callers use for the values above.
    public String getUserIdStr() {
        return String.valueOf(getUserId());
    }

    public String getUserKey() {
        return getYWKey();
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    public UserTokenItem getUserTokenItem() {
        return getUserToken();
    }

    public boolean setLastSyncTime(long v) {
        return saveLastSyncTime(v);
    }

    public String getUserHeadIcon() {
        return getHeadImageUrl();
    }

    public String getUserAvatar() {
        return getHeadImageUrl();
    }

    public String getAvatarUrl() {
        return getHeadImageUrl();
    }

    public String getUserName() {
        return getNickName();
    }

    public long getCurrentUserId() {
        return getUserId();
    }

    public long getQDUserId() {
        return getUserId();
    }

    public String getDeviceGuid() {
        return getGUID();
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

    /** Where the camera writes a new avatar before it is resized and uploaded. */
    public String getAvatarPath() {
        return getTempAvatarPath();
    }

    public long getLatestChapterTime() {
        return getLastChapterUpdateTime();
    }

    public boolean setLatestChapterTime(long time) {
        return saveLastChapterUpdateTime(time);
    }

    /**
     * Builds a new snapshot on each call from the id, nickname and head image address.
     */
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
