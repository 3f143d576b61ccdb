/*
 * Gson model for the feed's recommendation block, mapped through @SerializedName keys: the user's
 * circles, hot circles and a favourites module. Gson fills the fields directly after calling the
 * no-argument constructors, so a key missing from the response leaves its field null (or 0 for
 * mPosition). The setters let callers build or change the same structure by hand. FavorModuleBean
 * holds the module's name, position, action URL, stat id and raw item objects, which are left as
 * JSONObject for later parsing.
 */
package com.jaltelio.QDReader.repository.entity.MicroBlog;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleBasicBean;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleModuleBean;
import com.jaltelio.QDReader.repository.entity.richtext.circle.MyCircleBean;

import java.util.List;

import org.json.JSONObject;

public class MicroBlogFeedRecomEntity {

    @SerializedName("MyCircle")
    private CircleModuleBean<MyCircleBean> mMyCircle;
    @SerializedName("HotCircle")
    private CircleModuleBean<CircleBasicBean> mHotCircle;
    @SerializedName("FavorModule")
    private FavorModuleBean mFavorModule;

    public MicroBlogFeedRecomEntity() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public CircleModuleBean<MyCircleBean> getMyCircle() {
        return mMyCircle;
    }

    public void setMyCircle(CircleModuleBean<MyCircleBean> myCircle) {
        mMyCircle = myCircle;
    }

    public CircleModuleBean<CircleBasicBean> getHotCircle() {
        return mHotCircle;
    }

    public void setHotCircle(CircleModuleBean<CircleBasicBean> hotCircle) {
        mHotCircle = hotCircle;
    }

    /**
     * Nested model for the "FavorModule" key. Its items stay unparsed in mFavorList.
     */
    public static class FavorModuleBean {

        @SerializedName("ModuleName")
        private String mModuleName;
        @SerializedName("Position")
        private int mPosition;
        @SerializedName("ActionUrl")
        private String mActionUrl;
        @SerializedName("StatId")
        private String mStatId;
        /**
         * Items are kept as org.json objects rather than typed beans, so each consumer parses the
         * fields it needs.
         */
        @SerializedName("ItemList")
        private List<JSONObject> mFavorList;

        public FavorModuleBean() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public String getModuleName() {
            return mModuleName;
        }

        public void setModuleName(String moduleName) {
            mModuleName = moduleName;
        }

        public int getPosition() {
            return mPosition;
        }

        public void setPosition(int position) {
            mPosition = position;
        }

        public String getActionUrl() {
            return mActionUrl;
        }

        public void setActionUrl(String actionUrl) {
            mActionUrl = actionUrl;
        }

        public List<JSONObject> getFavorList() {
            return mFavorList;
        }

        public void setFavorList(List<JSONObject> favorList) {
            mFavorList = favorList;
        }

        public String getStatId() {
            return mStatId;
        }

        public void setStatId(String statId) {
            mStatId = statId;
        }
    }

    public FavorModuleBean getFavorModule() {
        return mFavorModule;
    }

    public void setFavorModule(FavorModuleBean favorModule) {
        mFavorModule = favorModule;
    }
}
