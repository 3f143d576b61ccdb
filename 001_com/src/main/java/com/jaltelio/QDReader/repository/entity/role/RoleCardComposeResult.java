/*
 * Carries a card result's ids, type, book and card names, current level and image URL. It
 * implements Parcelable so it can travel inside a Bundle or Intent. writeToParcel flattens the
 * fields, and CREATOR hands the parcel to the protected constructor, which reads them back.
 */
package com.jaltelio.QDReader.repository.entity.role;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.internal.util.Predicate;

public class RoleCardComposeResult implements Parcelable {

    private int BookId;
    private int RoleId;
    private int CardId;
    private int Type;
    private String BookName;
    private int CurrentLevel;
    private String ImageUrl;
    private String CardName;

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
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly: BookId,
        // RoleId, CardId, Type, BookName, CurrentLevel, ImageUrl, CardName. Parcel values carry no
        // names, so moving CurrentLevel ahead of BookName, for example, would make the reader take
        // an int where a string was written and misassign every later field.
        dest.writeInt(this.BookId);
        dest.writeInt(this.RoleId);
        dest.writeInt(this.CardId);
        dest.writeInt(this.Type);
        dest.writeString(this.BookName);
        dest.writeInt(this.CurrentLevel);
        dest.writeString(this.ImageUrl);
        dest.writeString(this.CardName);
    }

    public RoleCardComposeResult() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Reads fields in the order writeToParcel wrote them; a null String written with writeString
     * comes back as null.
     */
    protected RoleCardComposeResult(Parcel in) {
        this.BookId = in.readInt();
        this.RoleId = in.readInt();
        this.CardId = in.readInt();
        this.Type = in.readInt();
        this.BookName = in.readString();
        this.CurrentLevel = in.readInt();
        this.ImageUrl = in.readString();
        this.CardName = in.readString();
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild instances.
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array of the
     * requested size filled with nulls.
     */
    public static final Parcelable.Creator<RoleCardComposeResult> CREATOR = new Parcelable.Creator<RoleCardComposeResult>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        @Override
        public RoleCardComposeResult createFromParcel(Parcel source) {
            return new RoleCardComposeResult(source);
        }

        @Override
        public RoleCardComposeResult[] newArray(int size) {
            return new RoleCardComposeResult[size];
        }
    };
}
