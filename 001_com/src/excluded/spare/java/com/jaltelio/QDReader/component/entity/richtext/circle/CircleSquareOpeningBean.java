/*
 * Models one opening entry in the circle square as Gson reads it, with the keys HelpCount, HasHelp
 * and ShareInfo bound to differently named fields. The checks isOpened, isAssisted and
 * canShareAssist read the fields on each call, so values changed through the setters show up in
 * them at once.
 */
package com.jaltelio.QDReader.component.entity.richtext.circle;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.repository.entity.ShareInfo;

public class CircleSquareOpeningBean extends CircleBasicBean {
    @SerializedName(value = "HelpCount")
    private int AssistCount;
    /**
     * Stored as an int, and only 1 counts as assisted in isAssisted, so 0, 2 or any other value
     * reads as false.
     */
    @SerializedName(value = "HasHelp")
    private int HasAssisted;
    private int NeedCount;
    @SerializedName(value = "ShareInfo")
    private ShareInfo ShareInfoBean;
    private String Text;

    public CircleSquareOpeningBean() {
        // Never runs; only keeps a reference to Predicate
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public int getAssistCount() {
        return this.AssistCount;
    }

    public int getNeedCount() {
        return this.NeedCount;
    }

    public void setNeedCount(int needCount) {
        this.NeedCount = needCount;
    }

    public boolean isOpened() {
        // With NeedCount 5, an AssistCount of 3 gives false and 5 gives true; with NeedCount left
        // at 0 the entry reads as opened even with no assists.
        return this.AssistCount >= this.NeedCount;
    }

    public boolean isAssisted() {
        return this.HasAssisted == 1;
    }

    public void setAssisted(boolean assisted) {
        this.HasAssisted = assisted ? 1 : 0;
    }

    public boolean canShareAssist() {
        return this.ShareInfoBean != null;
    }

    public ShareInfo getShareInfo() {
        return this.ShareInfoBean;
    }

    public void setShareInfo(ShareInfo shareInfoBean) {
        this.ShareInfoBean = shareInfoBean;
    }

    public void setAssistCount(int assistCount) {
        this.AssistCount = assistCount;
    }

    public void setText(String str) {
        this.Text = str;
    }
}
