/*
 * Maps the frame screen's header data from JSON: the tab list, a balance, the frame in current use
 * and a help URL. The current frame reuses ProfilePicFrameItem, so it is parsed with the same keys
 * as a list entry. No setters exist, so every value comes only from parsing.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProfilePicFrameTabInfo {
    /**
     * A single tab, an int id paired with its display name; both are read only through getters.
     */
    public static class TabListBean {
        @SerializedName(value = "TabId")
        private int mTabId;
        @SerializedName(value = "TabName")
        private String mTabName;

        public TabListBean() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public String getTabName() {
            return mTabName;
        }

        public int getTabId() {
            return mTabId;
        }
    }

    @SerializedName(value = "TabList")
    private List<TabListBean> mTabList;
    @SerializedName(value = "Balance")
    private int mBalance;

    /**
     * Null when the key is absent, so callers must check before reading any frame fields from it.
     */
    @SerializedName(value = "CurrentFrameInfo")
    private ProfilePicFrameItem mCurrentFrameInfo;
    @SerializedName(value = "HelpUrl")
    private String mHelpUrl;

    public ProfilePicFrameTabInfo() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public String getHelpUrl() {
        return mHelpUrl;
    }

    public int getBalance() {
        return mBalance;
    }

    public ProfilePicFrameItem getCurrentFrameInfo() {
        return mCurrentFrameInfo;
    }

    /**
     * Returns the parsed list itself, which is null when TabList is missing from the JSON.
     */
    public List<TabListBean> getTabList() {
        return mTabList;
    }

}
