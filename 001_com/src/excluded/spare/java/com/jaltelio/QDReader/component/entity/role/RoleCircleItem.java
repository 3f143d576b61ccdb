/*
 * Describes a role's circle: id, type, icon, name, description, fan, member and post counts,
 * whether the user has joined, and a list of posts as CommentItem objects. It implements
 * Parcelable. writeToParcel writes the ten fields in order, and the protected Parcel constructor,
 * reached through CREATOR, reads them back in the same order. The post list goes through
 * CommentItem's own CREATOR.
 */
package com.jaltelio.QDReader.component.entity.role;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.component.entity.CommentItem;

import java.util.List;

public class RoleCircleItem implements Parcelable {
    private long Id;
    private int Type;
    private String Icon;
    private String Name;
    private String Desc;
    private long FansCount;
    private long MemberCount;
    private long PostCount;
    private int IsMember;//是否加入
    /**
     * Sent with writeTypedList. A null list is written as a length of -1 and read back as null, so
     * null stays null after the round trip instead of becoming an empty list.
     */
    private List<CommentItem> PostList;//帖子列表

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public long getFansCount() {
        return FansCount;
    }

    public void setFansCount(long fansCount) {
        FansCount = fansCount;
    }

    public long getMemberCount() {
        return MemberCount;
    }

    public void setMemberCount(long memberCount) {
        MemberCount = memberCount;
    }

    public long getPostCount() {
        return PostCount;
    }

    public void setPostCount(long postCount) {
        PostCount = postCount;
    }

    public int getIsMember() {
        return IsMember;
    }

    public void setIsMember(int isMember) {
        IsMember = isMember;
    }

    public List<CommentItem> getPostList() {
        return PostList;
    }

    public void setPostList(List<CommentItem> postList) {
        PostList = postList;
    }

    public RoleCircleItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Reads must match writeToParcel field for field: a long, an int, three strings, three longs,
     * an int, then the typed list.
     */
    protected RoleCircleItem(Parcel in) {
        Id = in.readLong();
        Type = in.readInt();
        Icon = in.readString();
        Name = in.readString();
        Desc = in.readString();
        FansCount = in.readLong();
        MemberCount = in.readLong();
        PostCount = in.readLong();
        IsMember = in.readInt();
        // createTypedArrayList builds a new ArrayList, so the rebuilt object never shares its post
        // list with the one that was written.
        PostList = in.createTypedArrayList(CommentItem.CREATOR);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Must stay public, static, final and named CREATOR so Android can find it when unparceling.
     */
    public static final Creator<RoleCircleItem> CREATOR = new Creator<RoleCircleItem>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        @Override
        public RoleCircleItem createFromParcel(Parcel in) {
            return new RoleCircleItem(in);
        }

        @Override
        public RoleCircleItem[] newArray(int size) {
            return new RoleCircleItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(Id);
        dest.writeInt(Type);
        dest.writeString(Icon);
        dest.writeString(Name);
        dest.writeString(Desc);
        dest.writeLong(FansCount);
        dest.writeLong(MemberCount);
        dest.writeLong(PostCount);
        dest.writeInt(IsMember);
        dest.writeTypedList(PostList);
    }
}
