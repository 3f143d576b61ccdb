/*
 * Holds one comic's detail record, which Gson fills from JSON using the keys chosen by the
 * SerializedName annotations, and passes it between Android components as a Parcelable. Callers
 * fill and read it through plain getters and setters that do no checks and no copying. The parcel
 * form covers only part of the fields. writeToParcel and the Parcel constructor handle the same
 * subset in the same order, and CREATOR rebuilds instances through that constructor. Fields
 * outside the subset come back as null or 0 after a parcel round trip: the ad links, counts,
 * price, tag list, and the review, peripheral, around and recommendation data.
 */
package com.jaltelio.QDReader.comic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.qd.ui.component.modules.imagepreivew.ImageGalleryItem;
import com.jaltelio.QDReader.repository.entity.BookAroundItem;
import com.jaltelio.QDReader.repository.entity.BookCircleScope;
import com.jaltelio.QDReader.repository.entity.BookPeripheralItem;
import com.jaltelio.QDReader.repository.entity.BookTagInfo;
import com.jaltelio.QDReader.repository.entity.ComicRecommend;
import com.jaltelio.QDReader.repository.entity.richtext.post.PostBasicBean;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class ComicBase implements Parcelable {
    /**
     * Fields with no SerializedName, such as ADActionUrl, are matched by Gson against a JSON key
     * spelled exactly like the field name, so renaming one of them also changes the key it reads.
     */
    private String ADActionUrl;
    private int ActionStatus;
    private String AdImageUrl;
    @SerializedName("Author")
    private String Author;
    private long AuthorPostCount;
    private int BookForumCount;
    /**
     * BookPeripheralItems and BookReviewList are filled only from JSON or their setters and are
     * never written to a Parcel.
     */
    private List<BookPeripheralItem> BookPeripheralItems;
    private ArrayList<PostBasicBean> BookReviewList;
    @SerializedName("BuyType")
    private int BuyType;
    @SerializedName("CategoryName")
    private String CategoryName;
    @SerializedName("CheckLevel")
    private String CheckLevel;
    @SerializedName("CmId")
    private String CmId;
    /**
     * The JSON key ComicAround lands in ComicAroundItems. This list and ComicCircleScope are
     * outside the parcel form, so both are null in a copy rebuilt from a Parcel.
     */
    @SerializedName("ComicAround")
    private List<BookAroundItem> ComicAroundItems;
    @SerializedName("ComicCircleScope")
    private BookCircleScope ComicCircleScope;
    @SerializedName("ComicName")
    private String ComicName;
    /**
     * ComicRecommends has no annotation and is not parceled, so a ComicBase received through a
     * Parcel carries null here even if the sender's object had a list.
     */
    private List<ComicRecommend> ComicRecommends;
    @SerializedName("CopyRight")
    private String CopyRight;
    @SerializedName("CoverUrl")
    private String CoverUrl;
    /**
     * Bound to the HasLimitFree key, so that JSON value is exposed through getDiscount and
     * setDiscount. Renaming the Java field does not change the key it reads.
     */
    @SerializedName("HasLimitFree")
    private int Discount;
    @SerializedName("HeadImage")
    private String HeadImage;
    @SerializedName("Intro")
    private String Intro;
    @SerializedName("IntroImages")
    private ArrayList<ImageGalleryItem> IntroImages = null;
    @SerializedName("IsVip")
    private int IsVip;
    @SerializedName("LastUpdateSectionId")
    private long LastUpdateSectionId;
    @SerializedName("LastUpdateSectionName")
    private String LastUpdateSectionName;
    @SerializedName("LastUpdateSectionUpdateTime")
    private long LastUpdateSectionUpdateTime;
    /**
     * Read from the Price key but not parceled, so a copy rebuilt from a Parcel reports 0.
     */
    @SerializedName("Price")
    private int price;
    @SerializedName("ReadAll")
    private int ReadAll;
    @SerializedName("SectionCount")
    private int SectionCount;
    @SerializedName("SubCategory")
    private String SubCategory;
    @SerializedName("SubCategoryName")
    private String SubCategoryName;
    @SerializedName("TagList")
    private ArrayList<BookTagInfo> TagList;
    @SerializedName("TagName")
    private String TagName;
    /**
     * discountend and discountstart take the LimitFreeEnd and LimitFreeStart keys. Both are
     * parceled as longs directly after Discount, start first.
     */
    @SerializedName("LimitFreeEnd")
    private long discountend;
    @SerializedName("LimitFreeStart")
    private long discountstart;

    /**
     * Factory Android uses to rebuild instances. createFromParcel hands all reading to the
     * protected Parcel constructor, between Matrix trace enter and exit markers that share one id.
     */
    public static final Creator<ComicBase> CREATOR = new Creator<ComicBase>() {
        public ComicBase createFromParcel(Parcel parcel) {
            AppMethodBeat.i(86082);
            ComicBase comicBase = new ComicBase(parcel);
            AppMethodBeat.o(86082);
            return comicBase;
        }

        // Returns an array of the requested size with every slot null, as the Parcelable contract
        // expects when unmarshalling typed arrays.
        public ComicBase[] newArray(int i) {
            return new ComicBase[i];
        }
    };

    public ComicBase() {
    }

    /**
     * Returns 0 because none of the written fields is a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the same static CREATOR instance, for callers that use an accessor instead of the
     * field.
     */
    public static Creator<ComicBase> getCREATOR() {
        return CREATOR;
    }

    public String getADActionUrl() {
        return this.ADActionUrl;
    }

    public int getActionStatus() {
        return this.ActionStatus;
    }

    public String getAdImageUrl() {
        return this.AdImageUrl;
    }

    public String getAuthor() {
        return this.Author;
    }

    public long getAuthorPostCount() {
        return this.AuthorPostCount;
    }

    public int getBookForumCount() {
        return this.BookForumCount;
    }

    public List<BookPeripheralItem> getBookPeripheralItems() {
        return this.BookPeripheralItems;
    }

    public ArrayList<PostBasicBean> getBookReviewList() {
        return this.BookReviewList;
    }

    public int getBuyType() {
        return this.BuyType;
    }

    public String getCategoryName() {
        return this.CategoryName;
    }

    public String getCheckLevel() {
        return this.CheckLevel;
    }

    public String getCmId() {
        return this.CmId;
    }

    public List<BookAroundItem> getComicAroundItems() {
        return this.ComicAroundItems;
    }

    public BookCircleScope getComicCircleScope() {
        return this.ComicCircleScope;
    }

    public String getComicName() {
        return this.ComicName;
    }

    public List<ComicRecommend> getComicRecommends() {
        return this.ComicRecommends;
    }

    public String getCopyRight() {
        return this.CopyRight;
    }

    public String getCoverUrl() {
        return this.CoverUrl;
    }

    public int getDiscount() {
        return this.Discount;
    }

    public long getDiscountend() {
        return this.discountend;
    }

    public long getDiscountstart() {
        return this.discountstart;
    }

    public String getHeadImage() {
        return this.HeadImage;
    }

    public String getIntro() {
        return this.Intro;
    }

    public ArrayList<ImageGalleryItem> getIntroImages() {
        return this.IntroImages;
    }

    public int getIsVip() {
        return this.IsVip;
    }

    public long getLastUpdateSectionId() {
        return this.LastUpdateSectionId;
    }

    public String getLastUpdateSectionName() {
        return this.LastUpdateSectionName;
    }

    public long getLastUpdateSectionUpdateTime() {
        return this.LastUpdateSectionUpdateTime;
    }

    public int getPrice() {
        return this.price;
    }

    public int getReadAll() {
        return this.ReadAll;
    }

    public int getSectionCount() {
        return this.SectionCount;
    }

    public String getSubCategory() {
        return this.SubCategory;
    }

    public String getSubCategoryName() {
        return this.SubCategoryName;
    }

    public ArrayList<BookTagInfo> getTagList() {
        return this.TagList;
    }

    public String getTagName() {
        return this.TagName;
    }

    public void setADActionUrl(String adActionUrl) {
        this.ADActionUrl = adActionUrl;
    }

    public void setActionStatus(int actionStatus) {
        this.ActionStatus = actionStatus;
    }

    public void setAdImageUrl(String adImageUrl) {
        this.AdImageUrl = adImageUrl;
    }

    public void setAuthor(String author) {
        this.Author = author;
    }

    public void setAuthorPostCount(long authorPostCount) {
        this.AuthorPostCount = authorPostCount;
    }

    public void setBookForumCount(int bookForumCount) {
        this.BookForumCount = bookForumCount;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show through getBookPeripheralItems.
     */
    public void setBookPeripheralItems(List<BookPeripheralItem> list) {
        this.BookPeripheralItems = list;
    }

    public void setBookReviewList(ArrayList<PostBasicBean> arrayList) {
        this.BookReviewList = arrayList;
    }

    public void setBuyType(int buyType) {
        this.BuyType = buyType;
    }

    public void setCategoryName(String categoryName) {
        this.CategoryName = categoryName;
    }

    public void setCheckLevel(String checkLevel) {
        this.CheckLevel = checkLevel;
    }

    public void setCmId(String cmId) {
        this.CmId = cmId;
    }

    public void setComicAroundItems(List<BookAroundItem> list) {
        this.ComicAroundItems = list;
    }

    public void setComicCircleScope(BookCircleScope bookCircleScope) {
        this.ComicCircleScope = bookCircleScope;
    }

    public void setComicName(String comicName) {
        this.ComicName = comicName;
    }

    public void setComicRecommends(List<ComicRecommend> list) {
        this.ComicRecommends = list;
    }

    public void setCopyRight(String copyRight) {
        this.CopyRight = copyRight;
    }

    public void setCoverUrl(String coverUrl) {
        this.CoverUrl = coverUrl;
    }

    public void setDiscount(int discount) {
        this.Discount = discount;
    }

    public void setDiscountend(long discountend) {
        this.discountend = discountend;
    }

    public void setDiscountstart(long discountstart) {
        this.discountstart = discountstart;
    }

    public void setHeadImage(String headImage) {
        this.HeadImage = headImage;
    }

    public void setIntro(String intro) {
        this.Intro = intro;
    }

    public void setIntroImages(ArrayList<ImageGalleryItem> arrayList) {
        this.IntroImages = arrayList;
    }

    public void setIsVip(int isVip) {
        this.IsVip = isVip;
    }

    public void setLastUpdateSectionId(long lastUpdateSectionId) {
        this.LastUpdateSectionId = lastUpdateSectionId;
    }

    public void setLastUpdateSectionName(String lastUpdateSectionName) {
        this.LastUpdateSectionName = lastUpdateSectionName;
    }

    public void setLastUpdateSectionUpdateTime(long lastUpdateSectionUpdateTime) {
        this.LastUpdateSectionUpdateTime = lastUpdateSectionUpdateTime;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setReadAll(int readAll) {
        this.ReadAll = readAll;
    }

    public void setSectionCount(int sectionCount) {
        this.SectionCount = sectionCount;
    }

    public void setSubCategory(String subCategory) {
        this.SubCategory = subCategory;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.SubCategoryName = subCategoryName;
    }

    public void setTagList(ArrayList<BookTagInfo> arrayList) {
        this.TagList = arrayList;
    }

    public void setTagName(String tagName) {
        this.TagName = tagName;
    }

    /**
     * Writes the parceled subset in a fixed order, and the Parcel constructor reads it back
     * position by position. Adding, removing or moving one write without the matching read shifts
     * every later value, so a string could end up read where a long was written. The flags
     * argument is not used.
     */
    public void writeToParcel(Parcel parcel, int i) {
        AppMethodBeat.i(113430);
        parcel.writeString(this.Author);
        parcel.writeInt(this.IsVip);
        parcel.writeInt(this.BuyType);
        parcel.writeString(this.CategoryName);
        parcel.writeString(this.CheckLevel);
        parcel.writeString(this.CmId);
        parcel.writeString(this.ComicName);
        parcel.writeString(this.CoverUrl);
        parcel.writeString(this.HeadImage);
        parcel.writeString(this.Intro);
        // writeTypedList records a length and then each item's own parcel form. A null list is
        // recorded as length -1, so it reads back as null.
        parcel.writeTypedList(this.IntroImages);
        parcel.writeLong(this.LastUpdateSectionId);
        parcel.writeString(this.LastUpdateSectionName);
        parcel.writeLong(this.LastUpdateSectionUpdateTime);
        parcel.writeInt(this.SectionCount);
        parcel.writeString(this.SubCategory);
        parcel.writeString(this.TagName);
        parcel.writeString(this.CopyRight);
        // Discount holds the value that Gson filled from the HasLimitFree key.
        parcel.writeInt(this.Discount);
        parcel.writeLong(this.discountstart);
        parcel.writeLong(this.discountend);
        parcel.writeInt(this.ReadAll);
        parcel.writeString(this.SubCategoryName);
        parcel.writeInt(this.ActionStatus);
        AppMethodBeat.o(113430);
    }

    /**
     * Restores fields in exactly the order writeToParcel wrote them. Every field outside that
     * subset keeps its default, null for references and 0 for numbers, because only this
     * constructor runs.
     */
    protected ComicBase(Parcel parcel) {
        AppMethodBeat.i(113453);
        this.Author = parcel.readString();
        this.IsVip = parcel.readInt();
        this.BuyType = parcel.readInt();
        this.CategoryName = parcel.readString();
        this.CheckLevel = parcel.readString();
        this.CmId = parcel.readString();
        this.ComicName = parcel.readString();
        this.CoverUrl = parcel.readString();
        this.HeadImage = parcel.readString();
        this.Intro = parcel.readString();
        // Builds a new ArrayList, using ImageGalleryItem.CREATOR for each element, or returns null
        // when the stored length is -1.
        this.IntroImages = parcel.createTypedArrayList(ImageGalleryItem.CREATOR);
        this.LastUpdateSectionId = parcel.readLong();
        this.LastUpdateSectionName = parcel.readString();
        this.LastUpdateSectionUpdateTime = parcel.readLong();
        this.SectionCount = parcel.readInt();
        this.SubCategory = parcel.readString();
        this.TagName = parcel.readString();
        this.CopyRight = parcel.readString();
        this.Discount = parcel.readInt();
        this.discountstart = parcel.readLong();
        this.discountend = parcel.readLong();
        this.ReadAll = parcel.readInt();
        this.SubCategoryName = parcel.readString();
        this.ActionStatus = parcel.readInt();
        AppMethodBeat.o(113453);
    }
}
