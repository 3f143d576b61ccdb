/*
 * Collects story data for a role: three counts, a help link and title, two lists of users, and a
 * list of story items from the repository entity package. Every member is a plain field with a
 * getter and a setter, and no method derives one value from another.
 */
package com.jaltelio.QDReader.component.entity;

import com.jaltelio.QDReader.repository.entity.RoleStoryItem;

import java.util.List;

public class RoleStoryDetail {
    /**
     * StoryCount and ContributorCount are stored numbers, not computed from StoryInfoList or
     * ContributorList, so either can differ from the size of its list.
     */
    private int Count;
    private int StoryCount;
    private int ContributorCount;
    private String HelpActionUrl;
    private String HelpTitle;
    /**
     * The lists are held by reference, and the getters return the same List objects, so changes
     * made through them show up in this object.
     */
    private List<UserInfo> MasterList;
    private List<UserInfo> ContributorList;
    private List<RoleStoryItem> StoryInfoList;

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public int getStoryCount() {
        return StoryCount;
    }

    public void setStoryCount(int storyCount) {
        StoryCount = storyCount;
    }

    public int getContributorCount() {
        return ContributorCount;
    }

    public void setContributorCount(int contributorCount) {
        ContributorCount = contributorCount;
    }

    public String getHelpActionUrl() {
        return HelpActionUrl;
    }

    public void setHelpActionUrl(String helpActionUrl) {
        HelpActionUrl = helpActionUrl;
    }

    public String getHelpTitle() {
        return HelpTitle;
    }

    public void setHelpTitle(String helpTitle) {
        HelpTitle = helpTitle;
    }

    public List<UserInfo> getMasterList() {
        return MasterList;
    }

    public void setMasterList(List<UserInfo> masterList) {
        MasterList = masterList;
    }

    public List<UserInfo> getContributorList() {
        return ContributorList;
    }

    public void setContributorList(List<UserInfo> contributorList) {
        ContributorList = contributorList;
    }

    public List<RoleStoryItem> getStoryInfoList() {
        return StoryInfoList;
    }

    public void setStoryInfoList(List<RoleStoryItem> storyInfoList) {
        StoryInfoList = storyInfoList;
    }
}
