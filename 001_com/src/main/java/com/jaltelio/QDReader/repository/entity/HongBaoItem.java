/*
 * Holds the data for a single HongBao record, built from a server JSON object or rebuilt from a
 * Parcel. It covers the sender and book details, amounts and limits, and status flags such as
 * UseStatus and UsePieceStatus. The JSON constructor reads most fields. hongBaoType, totalCount,
 * hongBaoMsg, gender and resultActionUrl are filled only through setters or the Parcel.
 * writeToParcel and the Parcel constructor share one fixed field order that both must keep. Every
 * constructor starts UsePieceStatus at -1.
 */
package com.jaltelio.QDReader.repository.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

public class HongBaoItem implements Parcelable {
    private long bookId;
    private int getRuleType;

    private String nickName;
    private String message;
    private long expiredTime;

    private String headIconImage;

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    private String bookName;

    public int getType() {
        return type;
    }

    private int type;

    public long getHongBaoId() {
        return hongBaoId;
    }

    public long getUserId() {
        return userId;
    }

    private long hongBaoId;
    private long userId;

    private String resultActionUrl;
    public String getResultActionUrl() {
        return resultActionUrl;
    }

    public void setResultActionUrl(String url) {
        resultActionUrl = url;
    }

    private int totalMoney;         //礼金总数目
    private int hongBaoType;
    private int totalCount;         //可领取份数
    private float serviceFee;       //手续费
    private String hongBaoMsg;
    private int maxHongBaoNum;      //最大礼金数目
    private int minHongBaoNum;      //最小礼金数目
    private int singleMaxMoney;     //单份礼金最大值
    private int singleMinMoney;     //单份礼金最小值
    private int acoinBalance;

    private String checkHongBaoMsg;
    private String checkBtnText;
    private int gender;

    public String getHeadIconImage() {
        return headIconImage;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public String getNickName() {
        return nickName;
    }

    public String getMessage() {
        return message;
    }

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    /**
     * Returns "" when hongBaoMsg is null. The JSON constructor never sets this field, so an
     * instance built from JSON gives "" until setHongBaoMsg is called.
     */
    public String getHongBaoMsg() {
        if (hongBaoMsg == null) {
            return "";
        }
        return hongBaoMsg;
    }

    public void setHongBaoMsg(String hongBaoMsg) {
        this.hongBaoMsg = hongBaoMsg;
    }

    public int getSingleMinMoney() {
        return singleMinMoney;
    }

    public void setSingleMinMoney(int singleMinMoney) {
        this.singleMinMoney = singleMinMoney;
    }

    public int getSingleMaxMoney() {
        return singleMaxMoney;
    }

    public void setSingleMaxMoney(int singleMaxMoney) {
        this.singleMaxMoney = singleMaxMoney;
    }

    public int getHongBaoType() {
        return hongBaoType;
    }

    public void setHongBaoType(int hongBaoType) {
        this.hongBaoType = hongBaoType;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(int totalMoney) {
        this.totalMoney = totalMoney;
    }

    public float getServiceFee() {
        return serviceFee;
    }

    public int getMaxHongBaoNum() {
        return maxHongBaoNum;
    }

    public int getMinHongBaoNum() {
        return minHongBaoNum;
    }


    public String getCheckBtnText() {
        return checkBtnText;
    }

    public String getCheckHongBaoMsg() {
        return checkHongBaoMsg;
    }

    /**
     * True only when IsAuthor is exactly 1. For example, 0 and 2 both give false.
     */
    public boolean getIsAuthor() {
        return IsAuthor == 1;
    }

    /**
     * Alias of getIsAuthor, so both names always give the same answer.
     */
    public boolean isAuthor() {
        return getIsAuthor();
    }

    public String getUserRankName() {
        return UserRankName;
    }

    private int isPopUp;
    public int getIsPopUp() {
        return isPopUp;
    }

    private String hongBaoSign;
    public String getHongBaoSign() {
        return hongBaoSign;
    }

    private int UseStatus;
    public int getUseStatus() {
        return UseStatus;
    }

    private int UsePieceStatus;
    public int getUsePieceStatus() {
        return UsePieceStatus;
    }

    private int UsePieceId;
    public int getUsePieceId() {
        return UsePieceId;
    }

    private int IsAuthor;
    private int UserRankLevel;
    private String UserRankName;
    public int getUserRankLevel() {
        return UserRankLevel;
    }

    private String moneyDesc;

    public String getMoneyDesc() {
        return moneyDesc;
    }

    public void setMoneyDesc(String msg) {
        moneyDesc = msg;
    }

    private int HasBeta;
    public int getHasBeta() {
        return HasBeta;
    }

    public void setHasBeta(int hasBeta) {
        this.HasBeta = hasBeta;
    }

    public int getGetRuleType() {
        return getRuleType;
    }

    public void setGetRuleType(int getRuleType) {
        this.getRuleType = getRuleType;
    }

    /**
     * The default constructor sets only UsePieceStatus, to -1, and leaves every other field at its
     * Java default.
     */
    public HongBaoItem() {
        UsePieceStatus = -1;
    }

    /**
     * Most keys are read with opt* calls, so missing keys give defaults instead of exceptions.
     * optLong and optInt give 0, and optString gives "", so string fields become "" rather than
     * null.
     */
    public HongBaoItem(JSONObject jsonObject) {
        AppMethodBeat.i(139811);
        UsePieceStatus = -1;
        // With a null object, the exit trace call is made before returning, so the entry call
        // above is always paired. The object then keeps UsePieceStatus at -1.
        if (jsonObject == null) {
            AppMethodBeat.o(139811);
            return;
        }
        hongBaoId = jsonObject.optLong("HongBaoId");
        userId = jsonObject.optLong("UserId");

        // The JSON key HeadIconImg below fills headIconImage. JSON key and field names are not
        // always identical here, so match them by the key strings.
        bookId = jsonObject.optLong("BookId");
        getRuleType = jsonObject.optInt("GetRuleType");
        nickName = jsonObject.optString("NickName");
        message = jsonObject.optString("Message");
        expiredTime = jsonObject.optLong("ExpiredTime");
        headIconImage = jsonObject.optString("HeadIconImg");
        bookName = jsonObject.optString("BookName");
        type = jsonObject.optInt("Type");

        totalMoney = jsonObject.optInt("TotalMoney");
        // optDouble returns NaN when ServiceFee is missing or not numeric. The float cast keeps
        // NaN, so serviceFee can be NaN rather than 0.
        serviceFee = (float) jsonObject.optDouble("ServiceFee");
        acoinBalance = jsonObject.optInt("AcoinBalance");
        maxHongBaoNum = jsonObject.optInt("MaxHongBaoNum");
        minHongBaoNum = jsonObject.optInt("MinHongBaoNum");
        singleMinMoney = jsonObject.optInt("SingleMinMoney");
        singleMaxMoney = jsonObject.optInt("SingleMaxMoney");
        checkBtnText = jsonObject.optString("CheckBtnText");
        checkHongBaoMsg = jsonObject.optString("CheckHongBaoMsg");
        isPopUp = jsonObject.optInt("IsPopUp");
        hongBaoSign = jsonObject.optString("HongBaoSign");
        UseStatus = jsonObject.optInt("UseStatus");
        // optInt returns 0 for a missing key, so the -1 set above survives only on the null-object
        // path. For example, a JSON without UsePieceStatus gives 0, not -1.
        UsePieceStatus = jsonObject.optInt("UsePieceStatus");
        UsePieceId = jsonObject.optInt("UsePieceId");
        IsAuthor = jsonObject.optInt("IsAuthor");
        UserRankLevel = jsonObject.optInt("UserRankLevel");
        UserRankName = jsonObject.optString("UserRankName");
        moneyDesc = jsonObject.optString("MoneyDesc");
        HasBeta = jsonObject.optInt("HasBeta");
        AppMethodBeat.o(139811);
    }

    /**
     * Includes only nickName, message and expiredTime. The other fields do not appear in the text.
     */
    @Override
    public String toString() {
        AppMethodBeat.i(139826);
        String text = "HongBaoItem{" +
                "nickName='" + nickName + '\'' +
                ", message='" + message + '\'' +
                ", expiredTime=" + expiredTime +
                '}';
        AppMethodBeat.o(139826);
        return text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the wire format read by HongBaoItem(Parcel). Strings may be null.
     * serviceFee is written as a float, so its value, NaN included, round-trips unchanged.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        AppMethodBeat.i(139828);
        dest.writeLong(this.bookId);
        dest.writeInt(this.getRuleType);
        dest.writeInt(this.totalMoney);
        dest.writeInt(this.hongBaoType);
        dest.writeInt(this.totalCount);
        dest.writeFloat(this.serviceFee);
        dest.writeString(this.hongBaoMsg);
        dest.writeInt(this.maxHongBaoNum);
        dest.writeInt(this.minHongBaoNum);
        dest.writeInt(this.singleMaxMoney);
        dest.writeInt(this.singleMinMoney);
        dest.writeInt(this.acoinBalance);
        dest.writeString(this.checkHongBaoMsg);
        dest.writeString(this.checkBtnText);

        // The fields from gender onward include resultActionUrl, which is filled only through its
        // setter. It is still written, so a value set before parceling survives the trip.
        dest.writeInt(this.gender);
        dest.writeLong(this.hongBaoId);
        dest.writeLong(this.userId);
        dest.writeString(this.nickName);
        dest.writeString(this.headIconImage);
        dest.writeString(this.bookName);
        dest.writeString(this.message);
        dest.writeInt(this.type);
        dest.writeLong(this.expiredTime);
        dest.writeString(this.resultActionUrl);
        dest.writeInt(this.isPopUp);
        dest.writeString(this.hongBaoSign);
        dest.writeInt(this.UseStatus);
        dest.writeInt(this.UsePieceId);
        dest.writeInt(this.IsAuthor);
        dest.writeInt(this.UserRankLevel);
        dest.writeString(this.UserRankName);
        // UsePieceStatus is written after UserRankName rather than next to UseStatus. The reader
        // mirrors this exact position.
        dest.writeInt(this.UsePieceStatus);
        dest.writeString(this.moneyDesc);
        dest.writeInt(this.HasBeta);
        AppMethodBeat.o(139828);
    }

    /**
     * Reads the fields in the same order and with the same types that writeToParcel used. A long
     * read where an int was written, or a swapped pair, shifts every later field.
     */
    public HongBaoItem(Parcel in) {
        AppMethodBeat.i(139810);
        // This -1 is always replaced by the readInt for UsePieceStatus further down. It mirrors
        // the default used by the other constructors.
        this.UsePieceStatus = -1;
        this.bookId = in.readLong();
        this.getRuleType = in.readInt();
        this.totalMoney = in.readInt();
        this.hongBaoType = in.readInt();
        this.totalCount = in.readInt();
        this.serviceFee = in.readFloat();
        this.hongBaoMsg = in.readString();
        this.maxHongBaoNum = in.readInt();
        this.minHongBaoNum = in.readInt();
        this.singleMaxMoney = in.readInt();
        this.singleMinMoney = in.readInt();
        this.acoinBalance = in.readInt();
        this.checkHongBaoMsg = in.readString();
        this.checkBtnText = in.readString();

        this.gender = in.readInt();
        this.hongBaoId = in.readLong();
        this.userId = in.readLong();
        this.nickName = in.readString();
        this.headIconImage = in.readString();
        this.bookName = in.readString();
        this.message = in.readString();
        this.type = in.readInt();
        this.expiredTime = in.readLong();
        this.resultActionUrl = in.readString();
        this.isPopUp = in.readInt();
        this.hongBaoSign = in.readString();
        this.UseStatus = in.readInt();
        this.UsePieceId = in.readInt();
        this.IsAuthor = in.readInt();
        this.UserRankLevel = in.readInt();
        this.UserRankName = in.readString();
        this.UsePieceStatus = in.readInt();
        this.moneyDesc = in.readString();
        this.HasBeta = in.readInt();
        AppMethodBeat.o(139810);
    }

    public static final Creator<HongBaoItem> CREATOR;

    static {
        AppMethodBeat.i(139830);
        // createFromParcel forwards to the public Parcel constructor. newArray lets Parcel create
        // typed HongBaoItem arrays.
        CREATOR = new Creator<HongBaoItem>() {
            @Override
            public HongBaoItem createFromParcel(Parcel source) {
                AppMethodBeat.i(143131);
                HongBaoItem hongBaoItem = new HongBaoItem(source);
                AppMethodBeat.o(143131);
                return hongBaoItem;
            }

            @Override
            public HongBaoItem[] newArray(int size) {
                return new HongBaoItem[size];
            }
        };
        AppMethodBeat.o(139830);
    }
}
