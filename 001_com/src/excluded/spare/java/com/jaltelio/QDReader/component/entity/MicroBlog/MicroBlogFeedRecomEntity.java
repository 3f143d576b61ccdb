/*
 * Holds a feed recommendation payload with three optional sections, mapped from the JSON keys
 * MyCircle, HotCircle and FavorModule through Gson's @SerializedName. Each section is a nested
 * bean with plain getters and setters and no logic beyond a null-safe size count. The hot-circle
 * section keeps a typed list of circle entries, while the favor section keeps its items as raw
 * org.json JSONObject values for the consumer to read. A section whose key is missing stays null
 * and a missing number stays 0, so callers check each section before use.
 */
package com.jaltelio.QDReader.component.entity.MicroBlog;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.component.entity.richtext.circle.CircleSquareMyCircleBean;

import java.util.List;

import org.json.JSONObject;

public class MicroBlogFeedRecomEntity {
    /**
     * Stays null when the payload has no MyCircle key, and getMyCircle hands that null back
     * unchanged.
     */
    @SerializedName("MyCircle")
    private MyCircleBean mMyCircle;

    /**
     * Null when HotCircle is absent; check it before calling getSize or the other getters on it.
     */
    @SerializedName("HotCircle")
    private HotCircleBean mHotCircle;

    /**
     * Null when FavorModule is absent; no default section is ever created here.
     */
    @SerializedName("FavorModule")
    private FavorModuleBean mFavorModule;

    public MicroBlogFeedRecomEntity() {
        // never runs; only keeps a reference to Predicate
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public MyCircleBean getMyCircle() {
        return mMyCircle;
    }

    public void setMyCircle(MyCircleBean myCircle) {
        this.mMyCircle = myCircle;
    }

    public HotCircleBean getHotCircle() {
        return mHotCircle;
    }

    public void setHotCircle(HotCircleBean hotCircle) {
        this.mHotCircle = hotCircle;
    }

    public FavorModuleBean getFavorModule() {
        return mFavorModule;
    }

    public void setFavorModule(FavorModuleBean favorModule) {
        this.mFavorModule = favorModule;
    }

    /**
     * Declares no fields of its own: it gives the MyCircle section a nested type while reusing
     * every member inherited from CircleSquareMyCircleBean.
     */
    public static class MyCircleBean extends CircleSquareMyCircleBean {
        public MyCircleBean() {
            // never runs; only keeps a reference to Predicate
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }
    }

    /**
     * One hot-circle module: a module title, a position, a link, a stat id and the list of circle
     * entries to show.
     */
    public static class HotCircleBean {

        @SerializedName("ModuleName")
        private String mModuleName;

        /**
         * A primitive, so a missing Position key leaves 0 rather than null.
         */
        @SerializedName("Position")
        private int mPosition;

        @SerializedName("ActionUrl")
        private String mActionUrl;

        /**
         * Null when ItemList is absent; getSize covers that case, but getHotCircleList returns the
         * null as is.
         */
        @SerializedName("ItemList")
        private List<HotCircleListBean> mHotCircleList;

        @SerializedName("StatId")
        private String mStatId;

        public HotCircleBean() {
            // never runs; only keeps a reference to Predicate
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public String getModuleName() {
            return mModuleName;
        }

        public void setModuleName(String moduleName) {
            this.mModuleName = moduleName;
        }

        public int getPosition() {
            return mPosition;
        }

        public void setPosition(int position) {
            this.mPosition = position;
        }

        public String getActionUrl() {
            return mActionUrl;
        }

        public void setActionUrl(String actionUrl) {
            this.mActionUrl = actionUrl;
        }

        public List<HotCircleListBean> getHotCircleList() {
            return mHotCircleList;
        }

        public void setHotCircleList(List<HotCircleListBean> hotCircleList) {
            this.mHotCircleList = hotCircleList;
        }

        public String getStatId() {
            return mStatId;
        }

        public void setStatId(String statId) {
            this.mStatId = statId;
        }

        /**
         * Treats a null list as empty: no ItemList gives 0, and a three-entry list gives 3, so a
         * caller can hide or loop over the module without its own null check.
         */
        public int getSize() {
            return mHotCircleList == null ? 0 : mHotCircleList.size();
        }

        /**
         * One circle entry from ItemList, with its name, link, head image, id, fan count and type.
         */
        public static class HotCircleListBean {
            private int Pos;
            @SerializedName("StatId")
            private String mStatId;

            @SerializedName("CircleName")
            private String mCircleName;

            @SerializedName("ActionUrl")
            private String mActionUrl;

            @SerializedName("CircleHeadImg")
            private String mCircleHeadImg;

            /**
             * Held as a long, so circle ids beyond the int range still fit.
             */
            @SerializedName("CircleId")
            private long mCircleId;

            @SerializedName("FansCount")
            private int mFansCount;

            @SerializedName("CircleType")
            private int mCircleType;

            public HotCircleListBean() {
                // never runs; only keeps a reference to Predicate
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            public int getPos() {
                return Pos;
            }

            public void setPos(int pos) {
                Pos = pos;
            }

            public String getStatId() {
                return mStatId;
            }

            public void setStatId(String statId) {
                this.mStatId = statId;
            }

            public String getCircleName() {
                return mCircleName;
            }

            public void setCircleName(String circleName) {
                this.mCircleName = circleName;
            }

            public String getActionUrl() {
                return mActionUrl;
            }

            public void setActionUrl(String actionUrl) {
                this.mActionUrl = actionUrl;
            }

            public String getCircleHeadImg() {
                return mCircleHeadImg;
            }

            public void setCircleHeadImg(String circleHeadImg) {
                this.mCircleHeadImg = circleHeadImg;
            }

            public long getCircleId() {
                return mCircleId;
            }

            public void setCircleId(long circleId) {
                this.mCircleId = circleId;
            }

            public int getFansCount() {
                return mFansCount;
            }

            public void setFansCount(int fansCount) {
                this.mFansCount = fansCount;
            }

            /**
             * No setter is declared for the type, so its value comes only from deserialization.
             */
            public int getCircleType() {
                return mCircleType;
            }

        }
    }

    /**
     * Same shape as HotCircleBean, but its items stay untyped JSONObject values, so whoever calls
     * getFavorList reads each item's fields.
     */
    public static class FavorModuleBean {
        @SerializedName("ModuleName")
        private String mModuleName;

        @SerializedName("Position")
        private int mPosition;

        @SerializedName("ActionUrl")
        private String mActionUrl;

        /**
         * Null when ItemList is absent; this bean has no size helper, so callers check for null
         * themselves.
         */
        @SerializedName("ItemList")
        private List<JSONObject> mFavorList;

        @SerializedName("StatId")
        private String mStatId;

        public FavorModuleBean() {
            // never runs; only keeps a reference to Predicate
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public String getModuleName() {
            return mModuleName;
        }

        public void setModuleName(String moduleName) {
            this.mModuleName = moduleName;
        }

        public int getPosition() {
            return mPosition;
        }

        public void setPosition(int position) {
            this.mPosition = position;
        }

        public String getActionUrl() {
            return mActionUrl;
        }

        public void setActionUrl(String actionUrl) {
            this.mActionUrl = actionUrl;
        }



        /**
         * Returns the stored list reference, so changes a caller makes to it are seen through this
         * bean too.
         */
        public List<JSONObject> getFavorList() {
            return mFavorList;
        }

        public void setFavorList(List<JSONObject> favorList) {
            this.mFavorList = favorList;
        }
        public String getStatId() {
            return mStatId;
        }

        public void setStatId(String statId) {
            this.mStatId = statId;
        }


    }
}
