/*
 * Holds the profile of a user shown in the micro-blog feed, filled either from a JSON object or
 * from a UserInfo. Its getters turn blank text into empty strings. Subclasses such as the author
 * entry reuse the JSON constructor, override the display getters, and read string resources
 * through the protected getString helper. The DATA_TYPE constants tag which kind of recommended
 * user an instance represents. The follow flag and fan count are changed together by setChased.
 */
package com.jaltelio.QDReader.repository.entity.MicroBlog;

import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.repository.entity.QDCommonItem;
import com.jaltelio.QDReader.repository.entity.UserTag;
import com.jaltelio.QDReader.repository.entity.follow.UserInfo;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

import org.json.JSONObject;

public class MicroBlogBaseUser extends QDCommonItem {
    public static int DATA_TYPE_AUTHOR = 1;//标志为推荐的作家
    public static int DATA_TYPE_SC_MASTER = 2;
    public static int DATA_TYPE_BRL_MASTER = 3;
    public static int DATA_TYPE_DEFAULT = -1;//默认的推荐用户
    public static int DATA_TYPE_RECOMMENDATION_ACCOUNT = 5;
    protected long frameId;
    protected String popularity;
    protected String information;
    protected long userId;
    protected String userName;
    protected String userIcon;
    protected String frameUrl;
    protected List<UserTag> mUserTagList;
    protected String introduction;//个人简介
    protected boolean beChased;
    protected long fansCount;
    protected String algInfo;
    protected String statId;
    protected int index;
    protected String titleStr;
    protected String rankName;
    protected int rankType;
    /**
     * Missing keys fall back to -1 for UserId, to empty strings for name, icon, Sign and AlgInfo,
     * and to 0 for counts. In the null branch only a subset is assigned: frameId, frameUrl,
     * rankName, rankType, introduction and mUserTagList keep Java defaults (0 or null), so
     * getRankName and getUserTagList can return null.
     */
    public MicroBlogBaseUser(JSONObject obj, int index) {
        AppMethodBeat.i(142318);
        if (obj != null) {
            userId = obj.optLong("UserId", -1);
            userName = obj.optString("Name", "");
            userIcon = obj.optString("HeadImage", "");
            frameId = obj.optLong("FrameId");
            frameUrl = obj.optString("FrameUrl");

            // Only the exact value 1 counts as followed; 0, 2 or a missing key all give false.
            beChased = obj.optInt("IsFollow", 0) == 1 ? true : false;
            // Read with optInt, so the value is limited to int range before it is widened into the
            // long field.
            fansCount = obj.optInt("FollowerCount", 0);
            introduction = obj.optString("Sign", "");
            algInfo = obj.optString("AlgInfo", "");
            statId = obj.optString("StatId");
            rankName = obj.optString("RankName");
            rankType = obj.optInt("RankType");
            mUserTagList = UserTag.parseFromJSONArray(obj.optJSONArray("TitleInfoList"));
            // Stored as given; comment parsing in this package passes -1.
            this.index = index;
        } else {
            userId = -1;
            userName = "";
            userIcon = "";
            beChased = false;
            fansCount = 0;
            algInfo = "";
            this.index = 0;
            statId = "";
        }
        AppMethodBeat.o(142318);
    }

    public long getFansCount() {
        return fansCount;
    }

    public long getFrameId() {
        return frameId;
    }

    public String getFrameUrl() {
        return frameUrl;
    }

    public int getIndex() {
        return index;
    }

    public String getInformation() {
        AppMethodBeat.i(142322);
        String res = StringUtils2.isBlank(information) ? "" : information;
        AppMethodBeat.o(142322);
        return res;
    }

    public String getIntroduction() {
        AppMethodBeat.i(142325);
        String res = StringUtils2.isBlank(introduction) ? "" : introduction;
        AppMethodBeat.o(142325);
        return res;
    }

    public String getPopularity() {
        AppMethodBeat.i(142323);
        String res = StringUtils2.isBlank(popularity) ? "" : popularity;
        AppMethodBeat.o(142323);
        return res;
    }

    public String getRankName() {
        return rankName;
    }

    public int getRankType() {
        return rankType;
    }

    /**
     * Resolves a string resource through the application-wide context, so subclasses can build
     * display text without a view or activity context.
     */
    protected String getString(int id) {
        AppMethodBeat.i(142324);
        String res = ApplicationContext.getInstance().getString(id);
        AppMethodBeat.o(142324);
        return res;
    }

    /**
     * Returned as stored, without the blank-to-empty normalisation that the other text getters
     * apply.
     */
    public String getTitle() {
        return titleStr;
    }

    public String getUserIcon() {
        AppMethodBeat.i(142321);
        String res = StringUtils2.isBlank(userIcon) ? "" : userIcon;
        AppMethodBeat.o(142321);
        return res;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        AppMethodBeat.i(142320);
        String res = StringUtils2.isBlank(userName) ? "" : userName;
        AppMethodBeat.o(142320);
        return res;
    }

    public List<UserTag> getUserTagList() {
        return mUserTagList;
    }

    public boolean isBeChased() {
        return beChased;
    }

    /**
     * Moves the local fan count by one so a follow toggle shows at once: true adds 1, false
     * subtracts 1, then the result is clamped at 0. For example, a count of 0 followed by an
     * unfollow gives -1, which is clamped to 0. The previous beChased value is not compared, so
     * every call moves the count.
     */
    public void setChased(boolean beChased) {
        this.beChased = beChased;

        if (beChased)
            fansCount = fansCount + 1;
        else
            fansCount = fansCount - 1;

        if (fansCount < 0)
            fansCount = 0;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    /**
     * Builds a user from a UserInfo. That source carries no follow state, fan count, sign or rank,
     * so those start at false, 0, empty and 0. The null branch mirrors the null branch of the JSON
     * constructor.
     */
    public MicroBlogBaseUser(UserInfo userInfo) {
        AppMethodBeat.i(142319);
        if (userInfo != null) {
            userId = userInfo.getUserId();
            userName = userInfo.getName();
            userIcon = userInfo.getHeadImage();
            frameId = userInfo.getFrameId();
            frameUrl = userInfo.getFrameUrl();
            beChased = false;
            fansCount = 0;
            introduction = "";
            algInfo = "";
            statId = "";
            rankName = "";
            rankType = 0;
            mUserTagList = userInfo.getUserTitles();
            index = 0;
        } else {
            userId = -1;
            userName = "";
            userIcon = "";
            beChased = false;
            fansCount = 0;
            algInfo = "";
            this.index = 0;
            statId = "";
        }
        AppMethodBeat.o(142319);
    }
}
