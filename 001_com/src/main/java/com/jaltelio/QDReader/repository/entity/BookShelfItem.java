/*
 * Represents one cell on the bookshelf, and its constructor decides what the cell holds: a single
 * book, a category group with its books, or a bare typed cell. mType holds one of the TYPE_
 * constants. isSingleBook depends only on whether bookItem was set. The class is Parcelable, so
 * writeToParcel and the Parcel constructor must handle the same fields in the same order.
 */
package com.jaltelio.QDReader.repository.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.internal.util.Predicate;

import java.util.List;

public class BookShelfItem implements Parcelable {

    public static final int TYPE_DEFAULT = 0;// 默认
    public static final int TYPE_LOCAL = 1;// 本地
    public static final int TYPE_GROUP = 2;// 分组
    public static final int TYPE_EMPTY = 3;// 占位

    private CategoryItem mCategory;
    private List<BookItem> mBookItems;
    private BookItem bookItem = null;
    private boolean mIsChecked = false;
    private long lastUpdateTime;
    private int mType;
    private boolean isPreloadBook = false;
    private boolean isComicWholeBook;
    private boolean isAudioWholeBook;
    private BookShelfActivityItem activityItem;
    private BookViewType viewType;
    private boolean isNewDevicePreloadBook = false;
    private boolean isFreeBook = false;

    public BookShelfItem(int type) {
        this.mType = type;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * If book.Type is null, mType stays at 0, which equals TYPE_DEFAULT. "qd" is matched
     * case-sensitively while audio and comic ignore case, so "QD" gives TYPE_LOCAL but "Audio"
     * gives TYPE_DEFAULT.
     */
    public BookShelfItem(BookItem book) {
        if (book.Type != null) {
            String bookType = book.Type;
            if (bookType.equals("qd") || bookType.equalsIgnoreCase("audio")
                    || bookType.equalsIgnoreCase("comic")) {
                mType = TYPE_DEFAULT;
            } else {
                mType = TYPE_LOCAL;
            }
        }
        bookItem = book;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public boolean isPreloadBook() {
        return isPreloadBook;
    }

    public boolean isNewDevicePreloadBook() {
        return isNewDevicePreloadBook;
    }

    public boolean isFreebook(){return isFreeBook;}

    public void setNewDevicePreloadBook(boolean newDevicePreloadBook) {
        isNewDevicePreloadBook = newDevicePreloadBook;
    }

    public void setIsPreloadBook(boolean preloadBook) {
        isPreloadBook = preloadBook;
    }

    public void setIsFreeBook(boolean isFree) {isFreeBook = isFree; }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }


    /**
     * mType becomes TYPE_GROUP only when a category is given. With a null category it stays 0
     * (TYPE_DEFAULT), but the book list is still kept. bookItem stays null in both cases, so
     * isSingleBook returns false.
     */
    public BookShelfItem(CategoryItem mCategory, List<BookItem> mBookItems) {
        if (mCategory != null) {
            mType = TYPE_GROUP;
        }

        this.mCategory = mCategory;
        this.mBookItems = mBookItems;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public boolean isChecked() {
        return mIsChecked;
    }

    public void setChecked(boolean checked) {
        mIsChecked = checked;
    }

    /**
     * True for items built from a BookItem, and for items read back from a parcel that carried a
     * book. Group items and bare typed items leave bookItem null.
     */
    public boolean isSingleBook() {
        return bookItem != null;
    }

    public BookItem getBookItem() {
        return bookItem;
    }

    public CategoryItem getCategoryItem() {
        return mCategory;
    }

    public List<BookItem> getBookItems() {
        return mBookItems;
    }

    public BookShelfActivityItem getActivityItem() {
        return activityItem;
    }

    public void setActivityItem(BookShelfActivityItem activityItem) {
        this.activityItem = activityItem;
    }

    public BookViewType getViewType() {
        return viewType;
    }

    public void setViewType(BookViewType viewType) {
        this.viewType = viewType;
    }

    public boolean isComicWholeBook() {
        return isComicWholeBook;
    }

    public boolean isAudioWholeBook() {
        return isAudioWholeBook;
    }

    public void setComicWholeBook(boolean comicWholeBook) {
        isComicWholeBook = comicWholeBook;
    }

    public void setAudioWholeBook(boolean audioWholeBook) {
        isAudioWholeBook = audioWholeBook;
    }

    /**
     * Chooses how the cell is drawn. A parcel stores its ordinal, so the order of the constants is
     * part of that format.
     */
    public enum BookViewType {
        EMPTY,
        ITEM;

        BookViewType() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.bookItem, flags);
        dest.writeTypedList(this.mBookItems);
        dest.writeParcelable(this.mCategory, flags);
        // Booleans are written as one byte: 1 for true, 0 for false.
        dest.writeByte(this.mIsChecked ? (byte) 1 : (byte) 0);
        dest.writeLong(this.lastUpdateTime);
        dest.writeInt(this.mType);
        dest.writeByte(this.isPreloadBook ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isNewDevicePreloadBook ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFreeBook ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.activityItem, flags);
        // A null viewType is written as -1, otherwise its ordinal is written, so ITEM becomes 1.
        // Reordering the constants would change which view type a stored value maps to.
        dest.writeInt(this.viewType == null ? -1 : this.viewType.ordinal());
    }

    protected BookShelfItem(Parcel in) {
        this.bookItem = in.readParcelable(BookItem.class.getClassLoader());
        // createTypedArrayList gives back null when writeTypedList was given a null list, so a
        // single-book item keeps a null list.
        this.mBookItems = in.createTypedArrayList(BookItem.CREATOR);
        this.mCategory = in.readParcelable(CategoryItem.class.getClassLoader());
        this.mIsChecked = in.readByte() != 0;
        this.lastUpdateTime = in.readLong();
        this.mType = in.readInt();
        this.isPreloadBook = in.readByte() != 0;
        this.isNewDevicePreloadBook = in.readByte() != 0;
        this.isFreeBook = in.readByte() != 0;
        this.activityItem = in.readParcelable(BookShelfActivityItem.class.getClassLoader());
        int tmpViewType = in.readInt();
        // -1 restores null; any other value indexes values(), so 0 gives EMPTY and 1 gives ITEM.
        this.viewType = tmpViewType == -1 ? null : BookViewType.values()[tmpViewType];
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Android uses this to rebuild items from a Parcel and to allocate typed arrays of them.
     */
    public static final Creator<BookShelfItem> CREATOR = new Creator<BookShelfItem>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        @Override
        public BookShelfItem createFromParcel(Parcel source) {
            return new BookShelfItem(source);
        }

        @Override
        public BookShelfItem[] newArray(int size) {
            return new BookShelfItem[size];
        }
    };
}
