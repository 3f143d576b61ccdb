/*
 * Holds a book summary that is filled from a JSON object and passed between Android components as
 * a Parcelable. The JSON constructor sets only the fields whose keys are present, while
 * writeToParcel and the Parcel constructor move all eight fields in one fixed order; CREATOR calls
 * that Parcel constructor to rebuild instances.
 */
package com.jaltelio.QDReader.components.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import org.json.JSONObject;

/**
 * Summary for a book
 * 
 */
public class BookSummary implements Parcelable {

	private String coverUrl; // cover image url
	private String description; // brief description
	private String authorName; // author name
	private String bookName; // book name
	private String remark; // extra remark
	private int totalAmount; // total amount
	private long bookId; // book id
    private int topNo; // rank top number

	public BookSummary(JSONObject jsonObj) {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
		// Each field is assigned only when its key exists, so a missing key keeps the default, for
		// example 0 for bookId and null for bookName.
		if(jsonObj.has("BookId")) {
			bookId = jsonObj.optLong("BookId");
		}
		if(jsonObj.has("CoverUrl")) {
			coverUrl = jsonObj.optString("CoverUrl");
		}
		if(jsonObj.has("AuthorName")) {
			authorName = jsonObj.optString("AuthorName");
		}
		if(jsonObj.has("BookName")) {
			bookName = jsonObj.optString("BookName");
		}
		if(jsonObj.has("TotalAmount")) {
			totalAmount = jsonObj.optInt("TotalAmount");
		}
        if(jsonObj.has("TopNo")) {
            topNo = jsonObj.optInt("TopNo");
        }
	}

    public int getTopNo() {
        return topNo;
    }

    public String getAuthorName() {
		return authorName;
	}

	public String getBookName() {
		return bookName;
	}

	public int getTotalAmount() {
		return totalAmount;
	}

	public long getBookId() {
		return bookId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(coverUrl);
		dest.writeString(description);
		dest.writeString(authorName);
		dest.writeString(bookName);
		dest.writeString(remark);
		dest.writeInt(totalAmount);
		dest.writeLong(bookId);
        dest.writeInt(topNo);
	}

	public static final Parcelable.Creator<BookSummary> CREATOR = new BookSummaryCreator();

	/**
	 * Protected, yet BookSummaryCreator can call it because protected access also covers classes
	 * in the same package.
	 */
	protected BookSummary(Parcel in) {
		this.coverUrl = in.readString();
		this.description = in.readString();
		this.authorName = in.readString();
		this.bookName = in.readString();
		this.remark = in.readString();
		this.totalAmount = in.readInt();
		this.bookId = in.readLong();
        this.topNo = in.readInt();
	}
}
