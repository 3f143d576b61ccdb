/*
 * Holds one role's story page as a plain bean: three counts, a help title and action URL, two user
 * lists and a list of story items. Each field is read and written only through its own getter and
 * setter, and no method reads any other field. The object starts with all fields at Java defaults,
 * so counts are 0 and strings and lists are null until set.
 */
package com.jaltelio.QDReader.component.entity.role;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.repository.entity.RoleStoryItem;
import com.jaltelio.QDReader.component.entity.UserInfo;

import java.util.List;

public class RoleStoryDetail {

    /**
     * Count, StoryCount and ContributorCount are set apart from the lists, so they can differ from
     * the lists' sizes.
     */
    private int Count;
    private int StoryCount;
    private int ContributorCount;
    private String HelpActionUrl;
    private String HelpTitle;
    /**
     * MasterList and ContributorList share the UserInfo type but are stored and returned
     * separately.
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

    public void setCount(int Count) {
        this.Count = Count;
    }

    public int getStoryCount() {
        return StoryCount;
    }

    public void setStoryCount(int StoryCount) {
        this.StoryCount = StoryCount;
    }

    public int getContributorCount() {
        return ContributorCount;
    }

    public void setContributorCount(int ContributorCount) {
        this.ContributorCount = ContributorCount;
    }

    public String getHelpActionUrl() {
        return HelpActionUrl;
    }

    public void setHelpActionUrl(String HelpActionUrl) {
        this.HelpActionUrl = HelpActionUrl;
    }

    public String getHelpTitle() {
        return HelpTitle;
    }

    public void setHelpTitle(String HelpTitle) {
        this.HelpTitle = HelpTitle;
    }

    public List<UserInfo> getMasterList() {
        return MasterList;
    }

    /**
     * The setter keeps the caller's list reference itself, so later changes the caller makes to
     * that list show through getMasterList; the other list setters behave the same way.
     */
    public void setMasterList(List<UserInfo> MasterList) {
        this.MasterList = MasterList;
    }

    public List<UserInfo> getContributorList() {
        return ContributorList;
    }

    public void setContributorList(List<UserInfo> ContributorList) {
        this.ContributorList = ContributorList;
    }

    public List<RoleStoryItem> getStoryInfoList() {
        return StoryInfoList;
    }

    public void setStoryInfoList(List<RoleStoryItem> StoryInfoList) {
        this.StoryInfoList = StoryInfoList;
    }

}
