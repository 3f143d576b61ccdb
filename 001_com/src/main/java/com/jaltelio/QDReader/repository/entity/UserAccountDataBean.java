/*
 * Java-serializable data holder for a user's account page. The outer bean groups a basic-info
 * record, a membership record, a two-level list of item entries, a recharge advertisement and
 * three URL strings. Each nested static class is itself Serializable, so the whole object graph
 * can be written and read with Java serialization. None of the classes computes or validates
 * anything: every getter returns the stored reference or value as-is, and every setter overwrites
 * it, so callers share the lists and nested beans they pass in. Fields start null or zero until a
 * setter or a deserializer fills them.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.repository.entity.recharge.RechargeAd;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes that value, and instances serialized before the change then fail to
 * deserialize.
 */
public class UserAccountDataBean implements Serializable {

    /**
     * Java serialization records fields by their declared names, so renaming one of these
     * capitalized fields changes the serialized form even if the accessors keep their names.
     */
    private UserBasicInfoBean UserBasicInfo;
    private MemberBean Member;
    /**
     * A list of lists: callers index the outer list first and then an inner list to reach one
     * ItemsBean. Nothing here fills or checks either level, so the outer list or any inner list
     * may be null or empty.
     */
    private List<List<ItemsBean>> Items;
    /**
     * The field shares its name with its type. In declarations such as the getter's return type
     * the name still resolves as the type, and in expressions it means the field. Serializing the
     * outer bean with a non-null value here requires RechargeAd to implement Serializable,
     * otherwise writeObject throws NotSerializableException.
     */
    private RechargeAd RechargeAd;
    /**
     * The three URL strings are plain values; nothing here checks their format, and each stays
     * null until set.
     */
    private String MonthUrl;
    private String RcmUrl;
    private String BalanceUrl;

    /**
     * Leaves every field null; values come only from the setters or from deserialization.
     */
    public UserAccountDataBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public UserBasicInfoBean getUserBasicInfo() {
        return UserBasicInfo;
    }

    /**
     * Stores the reference itself, so later changes to the passed object are visible through
     * getUserBasicInfo.
     */
    public void setUserBasicInfo(UserBasicInfoBean userBasicInfo) {
        UserBasicInfo = userBasicInfo;
    }

    public MemberBean getMember() {
        return Member;
    }

    public void setMember(MemberBean member) {
        Member = member;
    }

    public List<List<ItemsBean>> getItems() {
        return Items;
    }

    /**
     * Keeps the caller's list rather than copying it, so mutating that list afterwards changes
     * what getItems returns.
     */
    public void setItems(List<List<ItemsBean>> items) {
        Items = items;
    }

    public RechargeAd getRechargeAd() {
        return RechargeAd;
    }

    public void setRechargeAd(RechargeAd rechargeAd) {
        RechargeAd = rechargeAd;
    }

    public String getMonthUrl() {
        return MonthUrl;
    }

    public void setMonthUrl(String monthUrl) {
        MonthUrl = monthUrl;
    }

    public String getRcmUrl() {
        return RcmUrl;
    }

    public void setRcmUrl(String rcmUrl) {
        RcmUrl = rcmUrl;
    }

    public String getBalanceUrl() {
        return BalanceUrl;
    }

    public void setBalanceUrl(String balanceUrl) {
        BalanceUrl = balanceUrl;
    }

    /**
     * Flat record of profile and balance values. Numeric fields are int except UserId and FrameId,
     * which are long. An int left unset reads as 0, which cannot be told apart from a real zero.
     */
    public static class UserBasicInfoBean implements Serializable {

        private String Level;
        private int TodayReadTime;
        /**
         * Held as an int rather than a boolean; the class gives no meaning to particular values,
         * so whatever number is set is returned.
         */
        private int HasReadTimeReward;
        private int MonthTicket;
        private String NickName;
        private int RcmTicketMM;
        private int QdBalance;
        private int QdFreeBalance;
        private String Head;
        private int YdBalance;
        private String LevelName;
        private int RcmTicketMain;
        /**
         * Declared long rather than int, so identifiers above 2147483647 fit, and the setter and
         * getter keep that width.
         */
        private long UserId;
        private int YdWorthBalance;
        private int YdFreeBalance;
        private long FrameId;
        private String LevelActionUrl;
        private String FrameUrl;
        private int RcmTicketWX;
        private int QdWorthBalance;
        private String ChargeDesc;

        /**
         * Starts with both long ids at 0 and every String null.
         */
        public UserBasicInfoBean() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public String getLevel() {
            return Level;
        }

        public void setLevel(String level) {
            Level = level;
        }

        public int getTodayReadTime() {
            return TodayReadTime;
        }

        /**
         * The parameter has the same name as the field, so the this. qualifier is required.
         * Without it, the parameter would be assigned to itself and the field would stay 0; the
         * same holds for the setters below that follow this pattern.
         */
        public void setTodayReadTime(int TodayReadTime) {
            this.TodayReadTime = TodayReadTime;
        }

        public int getHasReadTimeReward() {
            return HasReadTimeReward;
        }

        public void setHasReadTimeReward(int HasReadTimeReward) {
            this.HasReadTimeReward = HasReadTimeReward;
        }

        public int getMonthTicket() {
            return MonthTicket;
        }

        public void setMonthTicket(int MonthTicket) {
            this.MonthTicket = MonthTicket;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String NickName) {
            this.NickName = NickName;
        }

        public int getRcmTicketMM() {
            return RcmTicketMM;
        }

        public void setRcmTicketMM(int RcmTicketMM) {
            this.RcmTicketMM = RcmTicketMM;
        }

        public int getQdBalance() {
            return QdBalance;
        }

        public void setQdBalance(int QdBalance) {
            this.QdBalance = QdBalance;
        }

        public int getQdFreeBalance() {
            return QdFreeBalance;
        }

        public void setQdFreeBalance(int QdFreeBalance) {
            this.QdFreeBalance = QdFreeBalance;
        }

        public String getHead() {
            return Head;
        }

        public void setHead(String Head) {
            this.Head = Head;
        }

        public int getYdBalance() {
            return YdBalance;
        }

        public void setYdBalance(int YdBalance) {
            this.YdBalance = YdBalance;
        }

        public String getLevelName() {
            return LevelName;
        }

        public void setLevelName(String LevelName) {
            this.LevelName = LevelName;
        }

        public int getRcmTicketMain() {
            return RcmTicketMain;
        }

        public void setRcmTicketMain(int RcmTicketMain) {
            this.RcmTicketMain = RcmTicketMain;
        }

        public long getUserId() {
            return UserId;
        }

        public void setUserId(long UserId) {
            this.UserId = UserId;
        }

        public int getYdWorthBalance() {
            return YdWorthBalance;
        }

        public void setYdWorthBalance(int YdWorthBalance) {
            this.YdWorthBalance = YdWorthBalance;
        }

        public int getYdFreeBalance() {
            return YdFreeBalance;
        }

        public void setYdFreeBalance(int YdFreeBalance) {
            this.YdFreeBalance = YdFreeBalance;
        }

        public long getFrameId() {
            return FrameId;
        }

        public void setFrameId(long FrameId) {
            this.FrameId = FrameId;
        }

        public String getLevelActionUrl() {
            return LevelActionUrl;
        }

        public void setLevelActionUrl(String LevelActionUrl) {
            this.LevelActionUrl = LevelActionUrl;
        }

        public String getFrameUrl() {
            return FrameUrl;
        }

        public void setFrameUrl(String FrameUrl) {
            this.FrameUrl = FrameUrl;
        }

        public int getRcmTicketWX() {
            return RcmTicketWX;
        }

        public void setRcmTicketWX(int RcmTicketWX) {
            this.RcmTicketWX = RcmTicketWX;
        }

        public int getQdWorthBalance() {
            return QdWorthBalance;
        }

        public void setQdWorthBalance(int QdWorthBalance) {
            this.QdWorthBalance = QdWorthBalance;
        }

        public String getChargeDesc() {
            return ChargeDesc;
        }

        public void setChargeDesc(String ChargeDesc) {
            this.ChargeDesc = ChargeDesc;
        }
    }

    /**
     * Membership record with int flag-style fields, two long fields (ExpireTime, NextFeeTime)
     * whose units this class does not fix, display strings, and a list of ProfitBean entries.
     */
    public static class MemberBean implements Serializable {

        private int IsAuto;
        private String Title;
        private int IsMember;
        private int NextPayFee;
        /**
         * Stored as a long with no conversion, so callers must agree on the unit between
         * themselves.
         */
        private long ExpireTime;
        private int MemberType;
        private String ActionUrl;
        private String CardId;
        private String IconUrl;
        private String SubTitle;
        private long NextFeeTime;
        private String Advertising;
        /** The line shown under the member's expiry. */
        private String ExpireTips;
        /**
         * Reached through getProfitBeanList and setProfitBeanList, whose names differ from the
         * field. Java serialization uses the field name ProfitList, so renaming the accessors does
         * not change the serialized form.
         */
        private List<ProfitBean> ProfitList;

        public MemberBean() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public int getIsAuto() {
            return IsAuto;
        }

        public void setIsAuto(int IsAuto) {
            this.IsAuto = IsAuto;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public int getIsMember() {
            return IsMember;
        }

        public void setIsMember(int IsMember) {
            this.IsMember = IsMember;
        }

        public int getNextPayFee() {
            return NextPayFee;
        }

        public void setNextPayFee(int NextPayFee) {
            this.NextPayFee = NextPayFee;
        }

        public long getExpireTime() {
            return ExpireTime;
        }

        public void setExpireTime(long ExpireTime) {
            this.ExpireTime = ExpireTime;
        }

        /**
         * Only accessor for ExpireTips. No method in this class assigns the field, so it holds
         * whatever deserialization restored, or null.
         */
        public String getExpireTips() {
            return ExpireTips;
        }

        public int getMemberType() {
            return MemberType;
        }

        public void setMemberType(int MemberType) {
            this.MemberType = MemberType;
        }

        public String getActionUrl() {
            return ActionUrl;
        }

        public void setActionUrl(String ActionUrl) {
            this.ActionUrl = ActionUrl;
        }

        public String getCardId() {
            return CardId;
        }

        public void setCardId(String CardId) {
            this.CardId = CardId;
        }

        public String getIconUrl() {
            return IconUrl;
        }

        public void setIconUrl(String IconUrl) {
            this.IconUrl = IconUrl;
        }

        public String getSubTitle() {
            return SubTitle;
        }

        public void setSubTitle(String SubTitle) {
            this.SubTitle = SubTitle;
        }

        public long getNextFeeTime() {
            return NextFeeTime;
        }

        public void setNextFeeTime(long NextFeeTime) {
            this.NextFeeTime = NextFeeTime;
        }

        public String getAdvertising() {
            return Advertising;
        }

        public void setAdvertising(String Advertising) {
            this.Advertising = Advertising;
        }


        /**
         * Returns the list reference itself, so callers that add or remove entries change the
         * member's profit list in place.
         */
        public List<ProfitBean> getProfitBeanList() {
            return ProfitList;
        }

        public void setProfitBeanList(List<ProfitBean> profitBeanList) {
            ProfitList = profitBeanList;
        }

    }

    /**
     * Pair of strings, an icon and a title, used as the element type of MemberBean's profit list;
     * both are null until set.
     */
    public static class ProfitBean implements Serializable {
        private String Icon;
        private String Title;

        public ProfitBean() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public String getIcon() {
            return Icon;
        }

        public void setIcon(String icon) {
            Icon = icon;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }
    }

    /**
     * One entry inside the nested Items lists. Besides strings, it holds int fields (DataSource,
     * GroupId, ShowType, HasChild), long fields (PointVersion, ConfigId, ExpiredTime) and a nested
     * RedDot object. Nothing checks that GroupId agrees with the inner list the item sits in.
     */
    public static class ItemsBean implements Serializable {

        private int DataSource;
        private String CardId;
        private String KeyName;
        private String ShowName;
        private int GroupId;
        private int ShowType;
        private String IconUrl;
        private String SubTitle;
        private String SubIconUrl;
        private String ActionUrl;
        private String ActionName;
        private String Content;
        private String Description;
        /**
         * A long that is stored and returned unchanged; this class does no comparison on it.
         */
        private long PointVersion;
        private int HasChild;
        private String CornerMark;
        /**
         * Named like its type, as with RechargeAd above. A non-null value must be Serializable for
         * the enclosing bean to serialize.
         */
        private RedDot RedDot;
        private long ConfigId;
        /**
         * A long with no unit conversion here; it reads 0 both when unset and when set to zero.
         */
        private long ExpiredTime;
        private String PositionMark;

        /**
         * Leaves RedDot null, so callers reading its nested fields must check getRedDot first.
         */
        public ItemsBean() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public int getDataSource() {
            return DataSource;
        }

        public void setDataSource(int DataSource) {
            this.DataSource = DataSource;
        }

        public String getCardId() {
            return CardId;
        }

        public void setCardId(String CardId) {
            this.CardId = CardId;
        }

        public String getKeyName() {
            return KeyName;
        }

        public void setKeyName(String KeyName) {
            this.KeyName = KeyName;
        }

        public String getShowName() {
            return ShowName;
        }

        public void setShowName(String ShowName) {
            this.ShowName = ShowName;
        }

        public int getGroupId() {
            return GroupId;
        }

        public void setGroupId(int GroupId) {
            this.GroupId = GroupId;
        }

        public int getShowType() {
            return ShowType;
        }

        public void setShowType(int ShowType) {
            this.ShowType = ShowType;
        }

        public String getIconUrl() {
            return IconUrl;
        }

        public void setIconUrl(String IconUrl) {
            this.IconUrl = IconUrl;
        }

        public String getSubTitle() {
            return SubTitle;
        }

        public void setSubTitle(String SubTitle) {
            this.SubTitle = SubTitle;
        }

        public String getSubIconUrl() {
            return SubIconUrl;
        }

        public void setSubIconUrl(String SubIconUrl) {
            this.SubIconUrl = SubIconUrl;
        }

        public String getActionUrl() {
            return ActionUrl;
        }

        public void setActionUrl(String ActionUrl) {
            this.ActionUrl = ActionUrl;
        }

        public String getActionName() {
            return ActionName;
        }

        public void setActionName(String ActionName) {
            this.ActionName = ActionName;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public long getPointVersion() {
            return PointVersion;
        }

        public void setPointVersion(long PointVersion) {
            this.PointVersion = PointVersion;
        }

        public int getHasChild() {
            return HasChild;
        }

        public void setHasChild(int HasChild) {
            this.HasChild = HasChild;
        }

        public String getCornerMark() {
            return CornerMark;
        }

        public void setCornerMark(String CornerMark) {
            this.CornerMark = CornerMark;
        }

        public RedDot getRedDot() {
            return RedDot;
        }

        /**
         * The this. qualifier is needed because the parameter also carries the type's name; the
         * parameter's declared type RedDot still resolves as a type.
         */
        public void setRedDot(RedDot RedDot) {
            this.RedDot = RedDot;
        }

        public long getConfigId() {
            return ConfigId;
        }

        public void setConfigId(long ConfigId) {
            this.ConfigId = ConfigId;
        }

        public long getExpiredTime() {
            return ExpiredTime;
        }

        public void setExpiredTime(long ExpiredTime) {
            this.ExpiredTime = ExpiredTime;
        }

        public String getPositionMark() {
            return PositionMark;
        }

        public void setPositionMark(String PositionMark) {
            this.PositionMark = PositionMark;
        }
    }
}
