/*
 * Describes a circle as Gson fills it from JSON, where several fields accept either a short key or
 * a Circle-prefixed alternate key. Getters shape the raw fields for callers: counts are clamped to
 * zero or above (a stored -3 reads as 0), integer flags become booleans by comparing with 1, and
 * most text fields go through StringUtil.emptyIfNull. setIsJoin is the one method that updates two
 * fields together, keeping the join flag and member count in step. Subclasses add fields and may
 * override getIcon.
 */
package com.jaltelio.QDReader.component.entity.richtext.circle;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.framework.core.util.StringUtil;

import java.util.ArrayList;

public class CircleBasicBean {

    /**
     * Gson reads either "Id" or "CircleId" into this field and writes it back as "Id"; the same
     * value/alternate rule applies to Type, Icon and Name.
     */
    @SerializedName(value = "Id", alternate = {"CircleId"})
    protected long Id;
    protected String RecommendTarget;
    /**
     * @see CircleStaticValue
     */
    @SerializedName(value = "Type", alternate = {"CircleType"})
    protected int Type;
    protected String StatId;
    @SerializedName(value = "Icon", alternate = {"CircleHeadImg"})
    protected String Icon;
    @SerializedName(value = "Name", alternate = {"CircleName"})
    protected String Name;
    protected String Desc;
    /**
     * Stored as an integer flag; getIsJoin treats only 1 as joined, so 0, 2 or -1 all read as not
     * joined.
     */
    protected int IsJoin;
    protected ArrayList<String> Labels;
    @SerializedName("MemberCount")
    protected int MemberCount;
    protected int PostCount;
    private long RoleId;
    private String RoleName;
    private long AuthorId;
    private String AuthorName;
    private CircleBasicBean.WealInfoBean WealInfo;

    public CircleBasicBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public long getId() {
        return Id;
    }

    public String getRecommendTarget() {
        return RecommendTarget;
    }

    /**
     * Returns whatever CircleStaticValue.checkCircleType makes of the raw field; subclasses that
     * read Type directly skip this check.
     */
    public int getType() {
        return CircleStaticValue.checkCircleType(Type);
    }

    public String getStatId() {
        return StatId;
    }

    public String getIcon() {
        return StringUtil.emptyIfNull(Icon);
    }

    public String getName() {
        return StringUtil.emptyIfNull(Name);
    }

    public String getDesc() {
        return StringUtil.emptyIfNull(Desc);
    }

    /**
     * False for both a null and an empty list, so callers can test this before using getLabels,
     * which returns the field even when it is null.
     */
    public boolean hasLabel() {
        return Labels != null && Labels.size() > 0;
    }

    public ArrayList<String> getLabels() {
        return Labels;
    }

    public int getMemberCount() {
        return Math.max(0, MemberCount);
    }

    public int getPostCount() {
        return Math.max(0, PostCount);
    }

    public boolean getIsJoin() {
        return IsJoin == 1;
    }

    /**
     * Moves the flag and the count together: joining at 10 members gives 11, leaving gives 9. The
     * count changes even if the flag already had that value, so two calls in a row count twice;
     * the final clamp keeps a leave at 0 members at 0 rather than -1.
     */
    public void setIsJoin(boolean isJoin) {
        if (isJoin) {
            IsJoin = 1;
            MemberCount++;
        } else {
            IsJoin = 0;
            MemberCount--;
        }
        MemberCount = Math.max(0, MemberCount);
    }

    public long getRoleId() {
        return RoleId;
    }

    public void setRoleId(long roleId) {
        RoleId = roleId;
    }

    public String getRoleName() {
        return StringUtil.emptyIfNull(RoleName);
    }

    public void setRoleName(String roleName) {
        RoleName = roleName;
    }


    public long getAuthorId() {
        return AuthorId;
    }

    public void setAuthorId(long authorId) {
        AuthorId = authorId;
    }

    public String getAuthorName() {
        return StringUtil.emptyIfNull(AuthorName);
    }

    public void setAuthorName(String authorName) {
        AuthorName = authorName;
    }

    public WealInfoBean getWealInfo() {
        return WealInfo;
    }

    public void setWealInfo(WealInfoBean wealInfo) {
        WealInfo = wealInfo;
    }

    public static class WealInfoBean {
        private int Status;
        private String ActionUrl;
        private int IsOpen;

        public WealInfoBean() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public String getActionUrl() {
            return StringUtil.emptyIfNull(ActionUrl);
        }

        public void setActionUrl(String actionUrl) {
            ActionUrl = actionUrl;
        }

        public boolean getIsOpen() {
            return IsOpen == 1;
        }

        public void setIsOpen(int isOpen) {
            IsOpen = isOpen;
        }


        public int getStatus() {
            return Status;
        }

        public void setStatus(int status) {
            Status = status;
        }
    }
}
