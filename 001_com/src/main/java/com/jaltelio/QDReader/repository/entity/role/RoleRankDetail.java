/*
 * Holds a role ranking page as a Parcelable: a title and help link, two lists of banner entries,
 * and a nested RoleRank with its ranked RoleRankItem rows. In each class, writeToParcel and the
 * Parcel constructor must handle the fields in the same order. Parcel uses the static CREATOR
 * field to rebuild an instance, so those three members form one contract per class. The outer
 * class writes its lists with writeList and the rank with writeParcelable, while RoleRank writes
 * its rows as a typed list, and this changes how a null list comes back after unparcelling.
 */
package com.jaltelio.QDReader.repository.entity.role;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.internal.util.Predicate;

import java.util.ArrayList;
import java.util.List;

public class RoleRankDetail implements Parcelable {

    private String Title;
    private String HelpTitle;
    private String HelpActionUrl;
    /**
     * Written with writeList, so each element must be a type that Parcel.writeValue can handle; a
     * null list is read back as an empty ArrayList, not as null.
     */
    private List<RoleRankBannerItem> Banner;
    /** The ads shown in the banner after the champion. */
    private List<RoleRankBannerItem> Advs;
    private RoleRank Rank;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getHelpTitle() {
        return HelpTitle;
    }

    public void setHelpTitle(String helpTitle) {
        HelpTitle = helpTitle;
    }

    public String getHelpActionUrl() {
        return HelpActionUrl;
    }

    public void setHelpActionUrl(String helpActionUrl) {
        HelpActionUrl = helpActionUrl;
    }

    public List<RoleRankBannerItem> getBanner() {
        return Banner;
    }

    public void setBanner(List<RoleRankBannerItem> banner) {
        Banner = banner;
    }

    public List<RoleRankBannerItem> getAdvs() {
        return Advs;
    }

    public void setAdvs(List<RoleRankBannerItem> advs) {
        Advs = advs;
    }

    public RoleRank getRank() {
        return Rank;
    }

    public void setRank(RoleRank rank) {
        Rank = rank;
    }

    @Override
    public int describeContents() {
        // Zero declares that the flattened content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Title);
        dest.writeString(this.HelpTitle);
        dest.writeString(this.HelpActionUrl);
        dest.writeList(this.Banner);
        dest.writeList(this.Advs);
        // The flags are passed on so RoleRank is written with the same flags; writeParcelable also
        // records the class name, and a null Rank is read back as null.
        dest.writeParcelable(this.Rank, flags);
    }

    public RoleRankDetail() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Called only through CREATOR.createFromParcel, which Parcel uses to rebuild instances.
     */
    protected RoleRankDetail(Parcel in) {
        this.Title = in.readString();
        this.HelpTitle = in.readString();
        this.HelpActionUrl = in.readString();
        // A fresh list is created before readList because readList appends into the list it is
        // given; a Banner that was null when written therefore arrives as an empty list.
        this.Banner = new ArrayList<RoleRankBannerItem>();
        // The loader of RoleRankBannerItem resolves the element class names that writeList
        // recorded.
        in.readList(this.Banner, RoleRankBannerItem.class.getClassLoader());
        this.Advs = new ArrayList<RoleRankBannerItem>();
        in.readList(this.Advs, RoleRankBannerItem.class.getClassLoader());
        this.Rank = in.readParcelable(RoleRank.class.getClassLoader());
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Parcel finds this field by the exact name CREATOR when unparcelling; createFromParcel
     * delegates to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<RoleRankDetail> CREATOR = new Parcelable.Creator<RoleRankDetail>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        @Override
        public RoleRankDetail createFromParcel(Parcel source) {
            return new RoleRankDetail(source);
        }

        @Override
        public RoleRankDetail[] newArray(int size) {
            // Returns an array of nulls of the requested size for Parcel's array reads.
            return new RoleRankDetail[size];
        }
    };

    /**
     * Ranking section with week labels and ranked rows; it is parcelled inside the outer class
     * through writeParcelable.
     */
    public static class RoleRank implements Parcelable {

        private String Title;
        private String WeekName;
        private String WeekDesc;
        private String RefreshDesc;
        private List<RoleRankItem> Items;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getWeekName() {
            return WeekName;
        }

        public void setWeekName(String weekName) {
            WeekName = weekName;
        }

        public String getWeekDesc() {
            return WeekDesc;
        }

        public void setWeekDesc(String weekDesc) {
            WeekDesc = weekDesc;
        }

        public String getRefreshDesc() {
            return RefreshDesc;
        }

        public void setRefreshDesc(String refreshDesc) {
            RefreshDesc = refreshDesc;
        }

        public List<RoleRankItem> getItems() {
            return Items;
        }

        public void setItems(List<RoleRankItem> items) {
            Items = items;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.Title);
            dest.writeString(this.WeekName);
            dest.writeString(this.WeekDesc);
            dest.writeString(this.RefreshDesc);
            // writeTypedList writes each row through its own writeToParcel without a class name,
            // so the reader must use RoleRankItem.CREATOR; a null list is written as a marker.
            dest.writeTypedList(this.Items);
        }

        public RoleRank() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        protected RoleRank(Parcel in) {
            this.Title = in.readString();
            this.WeekName = in.readString();
            this.WeekDesc = in.readString();
            this.RefreshDesc = in.readString();
            // Gives a new ArrayList, or null when Items was null at write time, unlike Banner and
            // Advs in the outer class, which come back empty.
            this.Items = in.createTypedArrayList(RoleRankItem.CREATOR);
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public static final Parcelable.Creator<RoleRank> CREATOR = new Parcelable.Creator<RoleRank>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            @Override
            public RoleRank createFromParcel(Parcel source) {
                return new RoleRank(source);
            }

            @Override
            public RoleRank[] newArray(int size) {
                return new RoleRank[size];
            }
        };

        public static class ItemsBean {
            public ItemsBean() {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }
        }
    }
}
