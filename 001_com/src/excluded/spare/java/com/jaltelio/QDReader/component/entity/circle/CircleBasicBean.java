/*
 * Models the basic circle data shared by several circle responses. Gson fills the fields, and
 * several fields accept either of two JSON keys. The getters shape the raw values before callers
 * see them: strings go through StringUtil.nullToEmpty, counts are clamped at zero, integer flags
 * become booleans, and the type is checked against CircleStaticValue. setIsJoin is the only
 * mutator that changes two fields at once, and it keeps the join flag and the member count in
 * step.
 */
package com.jaltelio.QDReader.component.entity.circle;

import com.jaltelio.QDReader.component.entity.richtext.circle.CircleStaticValue;
import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.framework.core.util.StringUtil;

import java.util.ArrayList;

public class CircleBasicBean {

    /**
     * With the alternate name, Gson fills this field from either an "Id" or a "CircleId" key, so
     * both response shapes share one bean; Type, Icon and Name work the same way.
     */
    @SerializedName(value = "Id",alternate = "CircleId")
    protected long Id;
    protected String RecommendTarget;
    @SerializedName(value = "Type",alternate = "CircleType")
    protected int Type;
    protected String StatId;
    @SerializedName(value = "Icon",alternate = "CircleHeadImg")
    protected String Icon;
    @SerializedName(value = "Name",alternate = "CircleName")
    protected String Name;
    protected String Desc;
    @SerializedName("MemberCount")
    protected int MemberCount;
    protected ArrayList<String> Labels;
    protected int PostCount;
    /**
     * Stored as an int flag; getIsJoin treats only the value 1 as joined, so any other value reads
     * as not joined.
     */
    protected int IsJoin;

    private long RoleId;
    private String RoleName;
    private long AuthorId;
    private String AuthorName;
    private WealInfoBean WealInfo;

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
     * @return  圈子类型
     * @see CircleStaticValue
     */
    public int getType() {
        // Returns the raw Type after CircleStaticValue.checkCircleType has checked it, so callers
        // get the checked value rather than whatever the server sent.
        return CircleStaticValue.checkCircleType(Type);
    }

    public String getStatId() {
        return StatId;
    }

    public String getIcon() {
        return StringUtil.nullToEmpty(Icon);
    }

    public String getName() {
        return StringUtil.nullToEmpty(Name);
    }

    public String getDesc() {
        return StringUtil.nullToEmpty(Desc);
    }

    /**
     * True only when the list exists and holds at least one entry, so callers can test this before
     * touching getLabels, which may return null.
     */
    public boolean hasLabel() {
        return Labels != null && Labels.size() > 0;
    }

    public ArrayList<String> getLabels() {
        return Labels;
    }

    public int getMemberCount() {
        // A negative value from the response is reported as 0; for example, -3 becomes 0.
        return Math.max(0, MemberCount);
    }

    public int getPostCount() {
        return Math.max(0, PostCount);
    }

    public boolean getIsJoin() {
        return IsJoin == 1;
    }

    /**
     * The member count moves by one on every call, whatever IsJoin held before. Calling it with
     * the same value twice therefore changes the count twice.
     */
    public void setIsJoin(boolean isJoin) {
        if(isJoin){
            IsJoin = 1;
            MemberCount ++;
        }else{
            IsJoin = 0;
            MemberCount --;
        }
        
        // Keeps the count non-negative after leaving. For example, MemberCount 0 with
        // setIsJoin(false) drops to -1 and is reset here to 0.
        MemberCount = Math.max(0,MemberCount);
    }

   

    public long getRoleId() {
        return RoleId;
    }

    public void setRoleId(long roleId) {
        RoleId = roleId;
    }

    public String getRoleName() {
        return StringUtil.nullToEmpty(RoleName);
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
        return StringUtil.nullToEmpty(AuthorName);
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


    /**
     * Nested object parsed from the WealInfo key. Its getIsOpen treats only the value 1 as open,
     * and its action URL is passed through nullToEmpty like the outer strings.
     */
    public static class WealInfoBean {
        private String ActionUrl;
        private int IsOpen;
        private int Status;

        public WealInfoBean() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public String getActionUrl() {
            return StringUtil.nullToEmpty(ActionUrl);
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
