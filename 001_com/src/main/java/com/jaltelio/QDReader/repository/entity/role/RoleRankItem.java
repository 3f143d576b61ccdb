/*
 * Holds one row of a role ranking: role and book ids and names, rank position, star value, image
 * link and a list of top fans. It is Parcelable, so a row can travel inside a RoleRank or on its
 * own. Fans are written with writeTypedList and read back with User.CREATOR, so User's own write
 * and read order sits nested inside this class's layout.
 */
package com.jaltelio.QDReader.repository.entity.role;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.internal.util.Predicate;

import java.util.List;

public class RoleRankItem implements Parcelable {
    /**
     * Primitive fields stay at 0 when a row is built with the no-arg constructor and never set.
     */
    private long RoleId;
    private int Rank;
    private String RoleName;
    private int StarValue;
    private String BookName;
    private long BookId;
    private String RoleImgUrl;
    /** The role's top fans. */
    private List<User> Users;

    public List<User> getUsers() {
        return Users;
    }

    public void setUsers(List<User> users) {
        Users = users;
    }

    public String getRoleImgUrl() {
        return RoleImgUrl;
    }

    public void setRoleImgUrl(String roleImgUrl) {
        RoleImgUrl = roleImgUrl;
    }

    /**
     * Returns the static CREATOR itself, the same object that Parcel uses.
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
     * Parcel layout: RoleId, Rank, RoleName, StarValue, BookName, BookId, RoleImgUrl, Users. A new field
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
        dest.writeTypedList(this.Users);
    }

    /**
     * Reads back in the order listed above writeToParcel; a null Users list comes back as null,
     * and an empty one comes back as an empty ArrayList.
     */
    protected RoleRankItem(Parcel in) {
        this.RoleId = in.readLong();
        this.Rank = in.readInt();
        this.RoleName = in.readString();
        this.StarValue = in.readInt();
        this.BookName = in.readString();
        this.BookId = in.readLong();
        this.RoleImgUrl = in.readString();
        this.Users = in.createTypedArrayList(User.CREATOR);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Used by RoleRank's createTypedArrayList and by any direct Parcel read of this class; it must
     * keep the name CREATOR to be found.
     */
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

    /**
     * One of the role's top fans: the id opens the profile, the icon is the avatar.
     */
    public static class User implements Parcelable {
        /**
         * A User is written as its UserId long followed by the UserIcon string, and the Parcel
         * constructor reads them back in that same order.
         */
        private long UserId;
        private String UserIcon;

        /**
         * Kept because declaring the Parcel constructor removes the implicit no-arg one, and
         * callers need it to build a User through the setters.
         */
        public User() {
        }

        public long getUserId() {
            return UserId;
        }

        public void setUserId(long userId) {
            UserId = userId;
        }

        public String getUserIcon() {
            return UserIcon;
        }

        public void setUserIcon(String userIcon) {
            UserIcon = userIcon;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.UserId);
            dest.writeString(this.UserIcon);
        }

        protected User(Parcel in) {
            this.UserId = in.readLong();
            this.UserIcon = in.readString();
        }

        public static final Creator<User> CREATOR = new Creator<User>() {
            @Override
            public User createFromParcel(Parcel source) {
                return new User(source);
            }

            @Override
            public User[] newArray(int size) {
                return new User[size];
            }
        };
    }
}
