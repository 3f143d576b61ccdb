/*
 * Describes one circle in the opening list, adding assist progress and optional share data to the
 * base circle bean. The "HasHelp" and "HelpCount" keys are read into HasAssisted and AssistCount.
 * isOpened compares that count against NeedCount, and setAssisted and setAssistCount let the
 * client update progress locally.
 */
package com.jaltelio.QDReader.repository.entity.richtext.circle;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.repository.entity.ShareInfo;

public class CircleSquareOpeningBean extends CircleBasicBean {
    @SerializedName("HasHelp")
    private int HasAssisted;
    @SerializedName("HelpCount")
    private int AssistCount;
    private int NeedCount;
    private String Text;
    @SerializedName("ShareInfo")
    private ShareInfo ShareInfoBean;

    public CircleSquareOpeningBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public int getAssistCount() {
        return AssistCount;
    }

    public int getNeedCount() {
        return NeedCount;
    }

    public boolean isOpened() {
        // Opened once the count reaches the target: 3 of 3 is opened and 2 of 3 is not. When both
        // fields are absent, 0 >= 0 also reports opened.
        return AssistCount >= NeedCount;
    }

    public boolean isAssisted() {
        return HasAssisted == 1;
    }

    public void setAssisted(boolean assisted) {
        HasAssisted = assisted ? 1 : 0;
    }

    public boolean canShare() {
        // Whether sharing is offered depends only on ShareInfo being present, either from the
        // "ShareInfo" key or from setShareInfo.
        return ShareInfoBean != null;
    }

    public ShareInfo getShareInfo() {
        return ShareInfoBean;
    }

    public void setShareInfo(ShareInfo info) {
        ShareInfoBean = info;
    }

    public void setAssistCount(int assistCount) {
        AssistCount = assistCount;
    }

    public void setText(String text) {
        Text = text;
    }
}
