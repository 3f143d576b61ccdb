/*
 * Gson target for the discovery red-point response: a list of items, each with a card id, key
 * name, show name and point version. All fields are private and reached through getters and
 * setters. Gson leaves mItems null when "Items" is absent, so getItems can return null.
 */
package com.jaltelio.QDReader.repository.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiscoverRedPointResponse {
    @SerializedName("Items")
    private List<ItemsBean> mItems;

    public List<ItemsBean> getItems() {
        return mItems;
    }

    public void setItems(List<ItemsBean> items) {
        mItems = items;
    }

    public static class ItemsBean {
        @SerializedName("CardId")
        private String mCardId;
        @SerializedName("KeyName")
        private String mKeyName;
        @SerializedName("ShowName")
        private String mShowName;
        @SerializedName("PointVersion")
        private long mPointVersion;

        public String getCardId() {
            return mCardId;
        }

        public void setCardId(String cardId) {
            mCardId = cardId;
        }

        public String getKeyName() {
            return mKeyName;
        }

        public void setKeyName(String keyName) {
            mKeyName = keyName;
        }

        public String getShowName() {
            return mShowName;
        }

        public void setShowName(String showName) {
            mShowName = showName;
        }

        public long getPointVersion() {
            return mPointVersion;
        }

        public void setPointVersion(long pointVersion) {
            mPointVersion = pointVersion;
        }
    }
}
