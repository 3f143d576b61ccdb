/*
 * Holds a role's story page data as a plain mutable bean: three counters, a help title and action
 * URL, two lists of users and one list of story items, passed in and out through setters and
 * getters with no checks, and unlike RoleStoryInfo it is not Serializable.
 */
package com.jaltelio.QDReader.repository.entity.role;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.repository.entity.RoleStoryItem;
import com.jaltelio.QDReader.repository.entity.UserInfo;

import java.util.List;

public class RoleStoryDetail {
    /**
     * Count, StoryCount and ContributorCount are stored as given, and nothing here derives them
     * from the lists, so StoryCount can differ from the size of StoryInfoList.
     */
    private int Count;
    private int StoryCount;
    private int ContributorCount;
    private String HelpActionUrl;
    private String HelpTitle;
    /**
     * The lists start null, and each getter hands back the stored reference itself, so a caller
     * that adds to a returned list changes this object.
     */
    private List<UserInfo> MasterList;
    private List<UserInfo> ContributorList;
    private List<RoleStoryItem> StoryInfoList;

    public RoleStoryDetail() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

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
