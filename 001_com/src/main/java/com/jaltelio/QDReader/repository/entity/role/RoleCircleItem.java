/*
 * Describes a circle tied to a role: its id, type, icon, name, description, fan, member and post
 * counts, an IsMember int and a list of posts. It implements Parcelable and writes and reads the
 * scalar and String fields in one fixed order, so an instance can cross a Bundle or Intent.
 * PostList is not written to the parcel, so an instance rebuilt through CREATOR has a null
 * PostList.
 */
package com.jaltelio.QDReader.repository.entity.role;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.repository.entity.richtext.post.PostBasicBean;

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
    private int IsMember;
    private List<PostBasicBean> PostList;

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

    /**
     * PostList has a getter but no setter in this class.
     */
    public List<PostBasicBean> getPostList() {
        return PostList;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is Id, Type, Icon, Name, Desc, FansCount, MemberCount, PostCount, IsMember,
        // and the constructor below must read in that same order. Each long count must be read
        // back with readLong, because reading one with readInt would shift every value after it.
        dest.writeLong(this.Id);
        dest.writeInt(this.Type);
        dest.writeString(this.Icon);
        dest.writeString(this.Name);
        dest.writeString(this.Desc);
        dest.writeLong(this.FansCount);
        dest.writeLong(this.MemberCount);
        dest.writeLong(this.PostCount);
        dest.writeInt(this.IsMember);
    }

    public RoleCircleItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Mirrors writeToParcel field by field; PostList keeps its default null.
     */
    protected RoleCircleItem(Parcel in) {
        this.Id = in.readLong();
        this.Type = in.readInt();
        this.Icon = in.readString();
        this.Name = in.readString();
        this.Desc = in.readString();
        this.FansCount = in.readLong();
        this.MemberCount = in.readLong();
        this.PostCount = in.readLong();
        this.IsMember = in.readInt();
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * CREATOR is the public static field Android uses to rebuild instances; newArray returns an
     * array of nulls of the requested size.
     */
    public static final Parcelable.Creator<RoleCircleItem> CREATOR = new Parcelable.Creator<RoleCircleItem>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        @Override
        public RoleCircleItem createFromParcel(Parcel source) {
            return new RoleCircleItem(source);
        }

        @Override
        public RoleCircleItem[] newArray(int size) {
            return new RoleCircleItem[size];
        }
    };
}
