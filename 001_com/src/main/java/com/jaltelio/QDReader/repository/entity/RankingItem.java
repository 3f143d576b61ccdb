/*
 * Maps a ranking category response with Gson. @SerializedName ties the server keys Message, Result
 * and Data to the m-prefixed fields. Data holds one entry per site, and each entry lists
 * categories as id and name pairs.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RankingItem {


    @SerializedName("Message")
    private String mMessage;
    @SerializedName("Result")
    private int mResult;
    @SerializedName("Data")
    private List<DataBean> mData = new ArrayList<>();

    public RankingItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String Message) {
        this.mMessage = Message;
    }

    public int getResult() {
        return mResult;
    }

    public void setResult(int Result) {
        this.mResult = Result;
    }

    public List<DataBean> getData() {
        return mData;
    }

    public void setData(List<DataBean> Data) {
        this.mData = Data;
    }

    /**
     * One site's entry: the site id and that site's category list.
     */
    public static class DataBean {
        @SerializedName("SiteId")
        private int mSiteId;
        @SerializedName("CategoryList")
        private ArrayList<CategoryListBean> mCategoryList = new ArrayList<>();

        public DataBean() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public int getSiteId() {
            return mSiteId;
        }

        public void setSiteId(int SiteId) {
            this.mSiteId = SiteId;
        }

        public ArrayList<CategoryListBean> getCategoryList() {
            return mCategoryList;
        }

        public void setCategoryList(ArrayList<CategoryListBean> CategoryList) {
            this.mCategoryList = CategoryList;
        }

        /**
         * Implements Serializable, unlike the classes that contain it, so single categories can go
         * through Java serialization on their own.
         */
        public static class CategoryListBean implements Serializable {
            @SerializedName("Id")
            private int mId;
            @SerializedName("Name")
            private String mName;

            public CategoryListBean() {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            public int getId() {
                return mId;
            }

            public void setId(int Id) {
                this.mId = Id;
            }

            public String getName() {
                return mName;
            }

            public void setName(String Name) {
                this.mName = Name;
            }
        }
    }
}
