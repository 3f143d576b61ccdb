/*
 * Carries the result of composing a role card: book, role and card ids, card type and level, plus
 * the book name, image path and card name. It implements Parcelable so it can be passed through an
 * Intent or Bundle. writeToParcel writes the eight fields in a fixed order, and CREATOR rebuilds
 * the object by handing the Parcel to the protected constructor, which reads the fields back in
 * that same order. A field that is added or moved must be changed in both places together.
 */
package com.jaltelio.QDReader.component.entity.role;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.internal.util.Predicate;

public class RoleCardComposeResult implements Parcelable {

    private int BookId;                       //  书籍id
    private int RoleId;                       //  角色id
    private int CardId;                       //  卡牌id
    private int Type;                         //  卡牌类型
    private String BookName;                  //  书籍名称
    private int CurrentLevel;                 //  卡牌当前等级
    private String ImageUrl;                  //  图片路径
    private String CardName;                  //  卡牌名称

    /**
     * Reads must mirror writeToParcel exactly: four ints, a string, an int, then two strings. Any
     * mismatch shifts every later value.
     */
    protected RoleCardComposeResult(Parcel in) {
        BookId = in.readInt();
        RoleId = in.readInt();
        CardId = in.readInt();
        Type = in.readInt();
        BookName = in.readString();
        CurrentLevel = in.readInt();
        ImageUrl = in.readString();
        CardName = in.readString();
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Leaves the ints at 0 and the strings null, ready to be filled through the setters.
     */
    public RoleCardComposeResult() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public int getBookId() {
        return BookId;
    }

    public void setBookId(int bookId) {
        BookId = bookId;
    }

    public int getRoleId() {
        return RoleId;
    }

    public void setRoleId(int roleId) {
        RoleId = roleId;
    }

    public int getCardId() {
        return CardId;
    }

    public void setCardId(int cardId) {
        CardId = cardId;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getBookName() {
        return BookName;
    }

    public void setBookName(String bookName) {
        BookName = bookName;
    }

    public int getCurrentLevel() {
        return CurrentLevel;
    }

    public void setCurrentLevel(int currentLevel) {
        CurrentLevel = currentLevel;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getCardName() {
        return CardName;
    }

    public void setCardName(String cardName) {
        CardName = cardName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(BookId);
        dest.writeInt(RoleId);
        dest.writeInt(CardId);
        dest.writeInt(Type);
        dest.writeString(BookName);
        dest.writeInt(CurrentLevel);
        dest.writeString(ImageUrl);
        dest.writeString(CardName);
    }

    /**
     * Android finds this field by its name CREATOR when unparceling, so it must stay public,
     * static, final and named CREATOR.
     */
    public static final Creator<RoleCardComposeResult> CREATOR = new Creator<RoleCardComposeResult>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        @Override
        public RoleCardComposeResult createFromParcel(Parcel in) {
            return new RoleCardComposeResult(in);
        }

        @Override
        public RoleCardComposeResult[] newArray(int size) {
            return new RoleCardComposeResult[size];
        }
    };
}
