package com.jaltelio.QDReader.repository.entity.role;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.internal.util.Predicate;

/**
 * One ranked role entry. It is parcelled inside RoleRank.Items with writeTypedList.
 */
public class RoleRankItem implements Parcelable {
    private long RoleId;
    private int Rank;
    private String RoleName;
    private int StarValue;
    private String BookName;
    private long BookId;
    private String RoleImgUrl;

    public String getRoleImgUrl() {
        return RoleImgUrl;
    }

    public void setRoleImgUrl(String roleImgUrl) {
        RoleImgUrl = roleImgUrl;
    }

    /**
     * Static getter for CREATOR, for callers that reach it through an accessor.
     */
    public static Creator<RoleRankItem> getCREATOR() {
        return CREATOR;
    }

    public void setRoleId(long roleId) {
        RoleId = roleId;
    }

    public void setBookId(long bookId) {
        BookId = bookId;
    }

    public int getRank() {
        return Rank;
    }

    public void setRank(int rank) {
        Rank = rank;
    }

    public String getRoleName() {
        return RoleName;
    }

    public void setRoleName(String roleName) {
        RoleName = roleName;
    }

    public int getStarValue() {
        return StarValue;
    }

    public void setStarValue(int starValue) {
        StarValue = starValue;
    }

    public String getBookName() {
        return BookName;
    }

    public void setBookName(String bookName) {
        BookName = bookName;
    }

    public long getRoleId() {
        return RoleId;
    }

    public long getBookId() {
        return BookId;
    }

    public RoleRankItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel layout: RoleId, Rank, RoleName, StarValue, BookName, BookId, RoleImgUrl. A new field
     * must be written and read at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.RoleId);
        dest.writeInt(this.Rank);
        dest.writeString(this.RoleName);
        dest.writeInt(this.StarValue);
        dest.writeString(this.BookName);
        dest.writeLong(this.BookId);
        dest.writeString(this.RoleImgUrl);
    }

    /**
     * Ids are read with readLong and Rank and StarValue with readInt. Changing one width shifts
     * every field after it.
     */
    protected RoleRankItem(Parcel in) {
        this.RoleId = in.readLong();
        this.Rank = in.readInt();
        this.RoleName = in.readString();
        this.StarValue = in.readInt();
        this.BookName = in.readString();
        this.BookId = in.readLong();
        this.RoleImgUrl = in.readString();
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public static final Creator<RoleRankItem> CREATOR = new Creator<RoleRankItem>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        @Override
        public RoleRankItem createFromParcel(Parcel source) {
            return new RoleRankItem(source);
        }

        @Override
        public RoleRankItem[] newArray(int size) {
            return new RoleRankItem[size];
        }
    };
}
