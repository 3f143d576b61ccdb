/*
 * Base circle record decoded by Gson and extended by the card and basic-info records, which read
 * its protected fields directly. The getters normalise the raw payload: counts are clamped to at
 * least zero, text goes through StringUtil2.emptyIfNull, 0/1 integer flags become booleans, and
 * the type passes through CircleStaticValue.checkCircleType. setIsJoin is the one setter that
 * changes two fields together, keeping the join flag and the member count in step.
 */
package com.jaltelio.QDReader.repository.entity.richtext.circle;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.core.util.StringUtil2;

import java.util.ArrayList;

public class CircleBasicBean {

    /**
     * Gson fills this from either Id or CircleId; if both keys appear, Gson keeps the one it reads
     * last.
     */
    @SerializedName(value = "Id", alternate = "CircleId")
    protected long CircleId;

    @SerializedName(value = "Type", alternate = "CircleType")
    protected int CircleType;

    protected int CircleStatus;
    protected int CircleLevel;
    @SerializedName(value = "Icon", alternate = "CircleHeadImg")
    protected String Icon;

    @SerializedName(value = "Name", alternate = "CircleName")
    protected String Name;

    protected String Desc;
    protected int FansCount;
    protected long PostCount;
    protected ArrayList<String> Labels;
    protected int IsJoin; //1：已加入 0：未加入
    private long RoleId; //角色身份
    private String RoleName; //角色名称

    private long AuthorId;
    private String AuthorName;  //作者昵称

    @SerializedName(value = "MemberCount")
    protected int MemberCount;//成员数量
    protected String RecommendTarget;

    @SerializedName(value = "WealOn")
    protected int WealOn; //是否开启了月票争霸
    protected CircleWealInfoBean WealInfo; //月票争霸基本信息

    public CircleBasicBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public long getCircleId() {
        return CircleId;
    }

    public void setCircleId(long circleId) {
        CircleId = circleId;
    }

    public int getCircleType() {
        // Only this getter applies checkCircleType; subclasses that read CircleType directly see
        // the unchecked value.
        return CircleStaticValue.checkCircleType(CircleType);
    }

    public void setCircleType(int type) {
        CircleType = type;
    }

    public int getCircleStatus() {
        return CircleStatus;
    }

    public int getCircleLevel() {
        return CircleLevel;
    }

    public String getIcon() {
        return StringUtil2.emptyIfNull(Icon);
    }

    public String getName() {
        return StringUtil2.emptyIfNull(Name);
    }

    public String getDesc() {
        return StringUtil2.emptyIfNull(Desc);
    }

    public boolean hasLabel() {
        // Returns false both for a missing list and for an empty one, but getLabels can still
        // return null.
        return Labels != null && Labels.size() > 0;
    }

    public ArrayList<String> getLabels() {
        return Labels;
    }

    public int getMemberCount() {
        // Clamps a negative count from the payload, so -3 reads as 0.
        return Math.max(0, MemberCount);
    }

    public int getFansCount() {
        return Math.max(0, FansCount);
    }

    public long getPostCount() {
        return Math.max(0, PostCount);
    }

    /**
     * Only the value 1 counts as joined; 0 and any other integer read as not joined.
     */
    public boolean getIsJoin() {
        return IsJoin == 1;
    }

    /**
     * Does not look at the current flag, so calling this with true twice raises MemberCount by
     * two.
     */
    public void setIsJoin(boolean isJoin) {
        if (isJoin) {
            IsJoin = 1;
            ++MemberCount;
        } else {
            IsJoin = 0;
            --MemberCount;
        }
        // Keeps the count non-negative after leaving, so 0 members minus one stays 0.
        MemberCount = Math.max(0, MemberCount);
    }

    public String getRecommendTarget() {
        return RecommendTarget;
    }

    public boolean isWealOn() {
        return WealOn == 1;
    }

    public CircleWealInfoBean getWealInfo() {
        return WealInfo;
    }

    public long getRoleId() {
        return RoleId;
    }

    public String getRoleName() {
        return StringUtil2.emptyIfNull(RoleName);
    }

    public long getAuthorId() {
        return AuthorId;
    }

    public String getAuthorName() {
        return StringUtil2.emptyIfNull(AuthorName);
    }
}
