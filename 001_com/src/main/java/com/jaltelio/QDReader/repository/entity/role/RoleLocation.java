/*
 * Holds a role mention tied to chapter text: the server sends the role id, name and action url,
 * and the reader adds where in a chapter the mention sits. The fields marked with the project's
 * Exclude annotation hold that placement and change state next to the server data.
 */
package com.jaltelio.QDReader.repository.entity.role;

import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.repository.json.Exclude;

public class RoleLocation {

    @SerializedName(value = "RoleId")
    private long mRoleId;
    /**
     * The name and url start as empty strings. Gson runs the implicit no-arg constructor, so they
     * stay empty rather than null when a key is absent, but an explicit JSON null still overwrites
     * them.
     */
    @SerializedName(value = "RoleName")
    private String mRoleName = "";
    @SerializedName(value = "ActionUrl")
    private String mActionUrl = "";
    /**
     * The chapter id and content offset start at -1, a value distinct from id 0 and offset 0,
     * until a caller sets them.
     */
    @Exclude
    private long mChapterId = -1;
    @Exclude
    private int mChapterContentOffset = -1;
    /**
     * Exposed as isValuesChanged and setValueChanged; the flag is only stored here, and nothing in
     * this class sets it by itself.
     */
    @Exclude
    private boolean mValueChanged;
    @Exclude
    private int mRepairOffset;
    /**
     * The kind of an extra link the reader adds to a chapter: 1 the monthly-ticket entry, 2 the
     * recommendation-ticket entry; 0 for a role link from the server.
     */
    @Exclude
    private int mLocationType;

    public int getLocationType() {
        return mLocationType;
    }

    public void setLocationType(int locationType) {
        this.mLocationType = locationType;
    }

    public long getRoleId() {
        return mRoleId;
    }

    public void setRoleId(long roleId) {
        this.mRoleId = roleId;
    }

    public String getRoleName() {
        return mRoleName;
    }

    public void setRoleName(String roleName) {
        this.mRoleName = roleName;
    }

    public String getActionUrl() {
        return mActionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.mActionUrl = actionUrl;
    }

    public long getChapterId() {
        return mChapterId;
    }

    public void setChapterId(long chapterId) {
        this.mChapterId = chapterId;
    }

    public int getChapterContentOffset() {
        return mChapterContentOffset;
    }

    public void setChapterContentOffset(int chapterContentOffset) {
        this.mChapterContentOffset = chapterContentOffset;
    }

    public boolean isValuesChanged() {
        return mValueChanged;
    }

    public void setValueChanged(boolean valueChanged) {
        this.mValueChanged = valueChanged;
    }

    public int getRepairOffset() {
        return mRepairOffset;
    }

    public void setRepairOffset(int repairOffset) {
        this.mRepairOffset = repairOffset;
    }
}
