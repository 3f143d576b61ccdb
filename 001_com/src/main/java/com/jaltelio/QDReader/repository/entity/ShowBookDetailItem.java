/*
 * Gathers a book's id, name, author, category, description, word count and stat fields from many
 * source types into one object for opening book details, and carries that object between Android
 * components as a Parcelable. Each constructor that takes a source object other than a JSONObject
 * or Parcel returns early on null, leaving every field at its Java default. Each of those
 * constructors copies only the fields its source supplies. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order. mBookMode and the three event fields
 * are never written, so after a round trip they come back as 0 and null.
 */
package com.jaltelio.QDReader.repository.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltelio.QDReader.components.entity.BookEntity;
import com.jaltelio.QDReader.components.entity.BookSummary2;
import com.jaltelio.QDReader.components.entity.MissBookItem;
import com.jaltelio.QDReader.components.entity.ReadingHistoryItem;
import com.jaltelio.QDReader.repository.entity.homepage.AuhtorBookListBean;
import com.jaltelio.QDReader.repository.entity.search.SearchItem;

import org.json.JSONObject;

public class ShowBookDetailItem implements Parcelable {
    public int IsOutBook;
    /**
     * Set by every constructor given non-null input; the long constructor sets only this field.
     */
    public long mQDBookId;
    public String mBookName;
    public String mAuthor;
    public String mCategoryName;
    public String mDescription;
    public int mWordsCount;
    public String mAlgInfo;
    public String mKeyWord;
    /**
     * Source tag. It is recommend for bookstore, daily reading, recommend-item and JSON input, and
     * search for search results. The other source constructors leave it null; the Parcel
     * constructor restores it.
     */
    public String mFrom;
    /**
     * No constructor here sets this field, and it is not parcelled.
     */
    public int mBookMode;
    /** The statistics parameter of the recommendation the book was opened from. */
    public String Sp;
    // Stat keys that the old bookstore rows read on click; not parcelled.
    public String eventM;
    public String eventType;
    public String eventKey;

    /**
     * Id-only form, used when nothing but the book id is known; every other field keeps its
     * default.
     */
    public ShowBookDetailItem(long qdBookId) {
        mQDBookId = qdBookId;
    }

    public ShowBookDetailItem(BookStoreItem item) {
        if (item == null) return;

        mQDBookId = item.BookId;
        mBookName = item.BookName;
        mAuthor = item.AuthorName;
        mCategoryName = item.CategoryName;
        mDescription = item.Description;
        mWordsCount = item.WordsCount;
        mAlgInfo = item.AlgInfo;
        mFrom = "recommend";    // 出现在书库的，都会定义为recommend
    }

    public ShowBookDetailItem(AuhtorBookListBean item) {
        if (item == null) return;

        this.mQDBookId = item.getBookId();
        this.mBookName = item.getBookName();
        this.mAuthor = item.getAuthorName();
        this.mDescription = item.getDescription();
        this.mCategoryName = item.getCategoryName();
        this.mWordsCount = item.getWordsCount();
    }

    public ShowBookDetailItem(SearchItem searchItem) {
        if (searchItem == null) return;

        mQDBookId = searchItem.BookId;
        mBookName = searchItem.BookName;
        mAuthor = searchItem.AuthorName;
        mCategoryName = searchItem.CategoryName;
        mDescription = searchItem.Description;
        // Cast to int to fit mWordsCount.
        mWordsCount = (int) searchItem.WordsCount;
        mAlgInfo = searchItem.AlgInfo;
        // Only this source constructor fills mKeyWord.
        mKeyWord = searchItem.keyword;
        mFrom = "search";
    }

    public ShowBookDetailItem(BookListLastWeekDetailBookItem book) {
        if (book == null) {
            return;
        }
        mQDBookId = book.QDBookId;
        mBookName = book.BookName;
        mAuthor = book.AuthorName;
        // The description comes from the Des field, while category, word count and source stay
        // unset.
        mDescription = book.Des;
    }

    public ShowBookDetailItem(DailyReadingItem task) {
        if (task == null) return;

        mQDBookId = task.BookId;
        mBookName = task.BookName;
        mAuthor = task.AuthorName;
        // The sub-category name fills mCategoryName here.
        mCategoryName = task.SubCategoryName;
        mDescription = task.Description;
        mAlgInfo = task.AlgInfo;
        mFrom = "recommend";    // 出现在每日阅读的，都会定义为recommend
    }

    public ShowBookDetailItem(RecommentItem recommentAtuhorItem) {
        if (recommentAtuhorItem == null) return;

        mQDBookId = recommentAtuhorItem.BookId;
        mBookName = recommentAtuhorItem.BookName;
        mAuthor = recommentAtuhorItem.AuthorName;
        mCategoryName = recommentAtuhorItem.CategoryName;
        mDescription = recommentAtuhorItem.Description;
    }

    public ShowBookDetailItem(BookLostItem item) {
        if (item == null) return;
        // Only the id and name come from this source.
        mQDBookId = item.BookId;
        mBookName = item.BookName;
    }

    public ShowBookDetailItem(BookItem item) {
        if (item == null) return;
        mQDBookId = item.QDBookId;
        mBookName = item.BookName;
        mAuthor = item.Author;
    }

    public ShowBookDetailItem(MissBookWeekItem item) {
        if (item == null) return;
        mQDBookId = item.BookId;
        mBookName = item.BookName;
        mAuthor = item.Author;
        mDescription = item.Description;
        mCategoryName = item.CategoryName;
        mWordsCount = item.WordsCount;
    }

    public ShowBookDetailItem(RankingRightItem item) {
        if (item == null) return;
        mQDBookId = item.BookId;
        mBookName = item.BookName;
        mAuthor = item.AuthorName;
        mDescription = item.BookDescription;
        mCategoryName = item.BookCategory;
        mWordsCount = item.BookWords;
        // Only this source constructor sets IsOutBook; elsewhere it stays 0 unless it is read back
        // from a parcel.
        IsOutBook = item.IsOutBook;
    }

    public ShowBookDetailItem(BookStoreSanJiangItem item) {
        if (item == null) return;

        mQDBookId = item.QDBookId;
        mBookName = item.BookName;
        mAuthor = item.AuthorName;
        mDescription = item.BookDescription;
        mCategoryName = item.BookCategory;
        mWordsCount = item.BookWords;
    }

    public ShowBookDetailItem(JSONObject obj) {
        // There is no null check, so obj must be non-null. Missing keys give 0 or empty strings
        // rather than null.
        mQDBookId = obj.optLong("BookId");
        mBookName = obj.optString("BookName");
        mAuthor = obj.optString("AuthorName");
        mCategoryName = obj.optString("CategoryName");
        mDescription = obj.optString("Description");
        mWordsCount = obj.optInt("WordsCount");
        mAlgInfo = obj.optString("AlgInfo");
        mFrom = "recommend";
    }

    public ShowBookDetailItem(BookStoreRecommendItem item) {
        if (item == null) return;
        mQDBookId = item.getBookId();
        mBookName = item.getBookName();
        mAuthor = item.getAuthorName();
        mCategoryName = item.getCategoryName();
        mDescription = item.getDescription();
        mAlgInfo = item.getAlgInfo();
        mFrom = "recommend";    // 出现在书库的，都会定义为recommend
    }

    public ShowBookDetailItem(MissBookItem item) {
        if (item == null) return;
        mQDBookId = item.bookId;
        mBookName = item.bookName;
        mAuthor = item.author;
        mCategoryName = item.category;
        mDescription = item.description;
        mWordsCount = item.wordCount;
    }

    public ShowBookDetailItem(ReadingHistoryItem item) {
        if (item == null) return;
        mQDBookId = item.bookId;
        mBookName = item.bookName;
        mAuthor = item.authorName;
        mCategoryName = item.categoryName;
        mDescription = item.description;
    }

    public ShowBookDetailItem(BookSummary2 item) {
        if (item == null) return;
        mQDBookId = item.bookId;
        mBookName = item.name;
        mAuthor = item.author;
        mCategoryName = item.categoryName;
        mDescription = item.description;
        mWordsCount = item.wordsCount;
    }

    public ShowBookDetailItem(BookEntity item) {
        if (item == null) return;
        mQDBookId = item.bookId;
        mBookName = item.bookName;
        mAuthor = item.authorName;
        mCategoryName = item.categoryName;
        mDescription = item.description;
        mWordsCount = item.wordCount;
    }

    public ShowBookDetailItem(Parcel parcel) {
        // Reads fields in exactly the order writeToParcel writes them. Changing the order on one
        // side without the other shifts every later value into the wrong field or type.
        mQDBookId = parcel.readLong();
        mBookName = parcel.readString();
        mAuthor = parcel.readString();
        mCategoryName = parcel.readString();
        mDescription = parcel.readString();
        mWordsCount = parcel.readInt();
        mAlgInfo = parcel.readString();
        mKeyWord = parcel.readString();
        mFrom = parcel.readString();
        IsOutBook = parcel.readInt();
        Sp = parcel.readString();
    }


    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order: mQDBookId, mBookName, mAuthor, mCategoryName, mDescription, mWordsCount,
        // mAlgInfo, mKeyWord, mFrom, IsOutBook, Sp. A new field must be added at the same position
        // here and in the Parcel constructor.
        dest.writeLong(mQDBookId);
        dest.writeString(mBookName);
        dest.writeString(mAuthor);
        dest.writeString(mCategoryName);
        dest.writeString(mDescription);
        dest.writeInt(mWordsCount);
        dest.writeString(mAlgInfo);
        dest.writeString(mKeyWord);
        dest.writeString(mFrom);
        dest.writeInt(IsOutBook);
        dest.writeString(Sp);
    }

    /**
     * Required by Parcelable so Android can rebuild single items and arrays from a parcel.
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<ShowBookDetailItem> CREATOR = new Creator<ShowBookDetailItem>() {

        @Override
        public ShowBookDetailItem createFromParcel(Parcel source) {
            ShowBookDetailItem showBookDetailItem = new ShowBookDetailItem(source);
            return showBookDetailItem;
        }

        @Override
        public ShowBookDetailItem[] newArray(int size) {
            return new ShowBookDetailItem[size];
        }

    };

}
