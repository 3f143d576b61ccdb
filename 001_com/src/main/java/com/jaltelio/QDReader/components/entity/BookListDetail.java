/*
 * Extends the book-list summary with the full detail: labels, books, related lists, comment and
 * collect state, share fields and a paging id. parseJson runs the base loader first, then reads
 * its own keys and hands the nested arrays to parseLabels, parseBooks and parseRelationBookLists.
 * updateFromJson lets a "more" page add books to the list instead of replacing it. Books are kept
 * unique by book id, and toggleBookChecked and the indexed getters search that list. The scalar
 * fields go into a Parcel and are read back by the protected constructor in the same order they
 * are written, with BookListDetailCreator as the Creator.
 */
package com.jaltelio.QDReader.components.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookListDetail extends BookListBase implements Parcelable {

	/**
	 * The framework rebuilds instances through this Creator, which calls the protected Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<BookListDetail> CREATOR = new BookListDetailCreator();

	/**
	 * Starts as true, but parseJson sets it to false unless "isAddBook" is exactly 1.
	 */
	private boolean isAddBook = true;
	private String addBookMsg = "";
	private String bookListLabelMsg;
	private String editTimeDesc;
	private int commentCount;
	private boolean collect;
	private int authorId;
	private String ownerDes;
	private String shareUrl;
	private String shareImgUrl;
	private String shareTitle;
	private String helpUrl;
	private int relationBookListCount;
	/**
	 * Holds -1 when the response has no "moreId"; reset also uses -1.
	 */
	private long moreId;

	private ArrayList<BookShelfItem> books ;
	private ArrayList<BookListBase> relationBookLists;
	private List<BookListLabel> labels = new ArrayList();

	/**
	 * Before this body runs, BookListBase() has already called this class's reset once; the call
	 * here runs it again after the field initializers.
	 */
	public BookListDetail() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
		books = new ArrayList();
		relationBookLists = new ArrayList();
		reset();
	}

	public BookListDetail(JSONObject obj) {
		books = new ArrayList();
		relationBookLists = new ArrayList();
		// clear is true here, so any books are replaced. The implicit BookListBase() call has
		// already set the counters to three -1 slots.
		parseJson(obj, true);
	}

	protected void reset() {
		super.reset();
		this.bookListLabelMsg = "";
		this.editTimeDesc = "";
		this.authorId = -1;
		this.ownerDes = "";
		this.shareUrl = "";
		this.shareImgUrl = "";
		this.shareTitle = "";
		this.helpUrl = "";
		this.relationBookListCount = 0;
		this.moreId = -1L;
	}

	private void parseJson(JSONObject obj, boolean clear) {
		// A null object resets the scalar fields but does not touch books, labels or related
		// lists.
		if (obj != null) {
			// Runs first so that the subclass keys below are read on top of the base fields.
			super.loadFromJson(obj);
			this.bookListLabelMsg = obj.optString("bookListLabelMsg", "");
			this.commentCount = obj.optInt("commentCount", 0);
			// Each of these flags is true only for the integer 1; a missing key or any other
			// number gives false.
			this.collect = (obj.optInt("isCollect", 0) == 1);
			this.selfCreate = (obj.optInt("isSelfCreate", 0) == 1);
			this.isAddBook = (obj.optInt("isAddBook", 0) == 1);
			this.addBookMsg = obj.optString("isAddBookMsg", "");
			this.authorId = obj.optInt("authorId", 0);
			this.ownerDes = obj.optString("ownerDes", "");
			// With no default given, org.json returns an empty string when "bookEditTimeDesc" is
			// absent.
			this.editTimeDesc = obj.optString("bookEditTimeDesc");
			this.relationBookListCount = obj.optInt("relationBookListCount",
					0);
			this.moreId = obj.optLong("moreId", -1L);

			if (obj.has("imgUrls")) {
				parseImgUrls(obj.optJSONArray("imgUrls"));
			}
			// Each array is parsed only when its key is present, so an update without "labels" or
			// "relationBookLists" keeps the previous entries. Labels and related lists are
			// replaced, while books follow the clear flag.
			if (obj.has("labels")) {
				parseLabels(obj.optJSONArray("labels"));
			}
			if (obj.has("books")) {
				parseBooks(obj.optJSONArray("books"), clear);
			}
			if (obj.has("relationBookLists")) {
				parseRelationBookLists(obj.optJSONArray("relationBookLists"));
			}

			this.shareUrl = obj.optString("shareUrl", "");
			this.shareImgUrl = obj.optString("shareImgUrl", "");
			this.shareTitle = obj.optString("shareTitle", "");
			this.helpUrl = obj.optString("helpUrl", "");
		} else {
			reset();
		}
	}

	/**
	 * The clear flag of parseJson is the negation of fromMore.
	 */
	public void updateFromJson(JSONObject rootObject, boolean fromMore) {
		parseJson(rootObject, !fromMore);
	}

	/**
	 * When clear is false, new books are added after the existing ones. containsBook checks the
	 * list as it grows, so duplicates inside the same array and duplicates of earlier pages are
	 * both dropped. Example: books with ids [1, 2] plus a page [2, 3, 3] gives [1, 2, 3].
	 */
	private void parseBooks(JSONArray booksObj, boolean clear) {
		if (this.books == null) {
			this.books = new ArrayList();
		} else if (clear) {
			this.books.clear();
		}

		BookShelfItem item;
		if (hasElements(booksObj))
			for (int i = 0; i < booksObj.length(); i++) {
				JSONObject booksItem = booksObj.optJSONObject(i);
				item = new BookShelfItem(booksItem);
				if ((item != null) && (!containsBook(item.getBookId())))
					this.books.add(item);
			}
	}

	/**
	 * This is a linear scan, so adding n books takes O(n²) comparisons; null entries are skipped.
	 */
	private boolean containsBook(long bookId) {
		BookShelfItem item = null;
		if (this.books != null)
			for (int i = 0; i < this.books.size(); i++) {
				item = this.books.get(i);
				if ((item != null) && (item.getBookId() == bookId)) {
					return true;
				}
			}
		return false;
	}

	/**
	 * The list is always cleared first. A null array entry still produces a label, which the
	 * BookListLabel constructor fills with -1 and "" defaults.
	 */
	private void parseLabels(JSONArray labelsObj) {
		if (this.labels == null) {
			this.labels = new ArrayList();
		} else {
			this.labels.clear();
		}

		if (hasElements(labelsObj))
			for (int i = 0; i < labelsObj.length(); i++) {
				JSONObject labelItem = labelsObj.optJSONObject(i);
				this.labels.add(new BookListLabel(labelItem));
			}
	}

	private void parseRelationBookLists(JSONArray relationBooks) {
		if (this.relationBookLists == null) {
			this.relationBookLists = new ArrayList();
		} else {
			this.relationBookLists.clear();
		}

		if (hasElements(relationBooks))
			for (int i = 0; i < relationBooks.length(); i++) {
				JSONObject relationItem = relationBooks.optJSONObject(i);
				// Null or empty objects are skipped, so this list can be shorter than the JSON
				// array.
				if ((relationItem != null) && (relationItem.length() > 0))
					this.relationBookLists.add(new BookListBase(relationItem));
			}
	}

	/**
	 * Flips the self-favored flag of the matching book; an id that is not in the list is ignored.
	 */
	public void toggleBookChecked(long bookId) {
		BookShelfItem book = findBook(bookId);
		if (book != null)
			book.setSelfFavored(!book.isSelfFavored());
	}

	private BookShelfItem findBook(long bookId) {
		if (this.books != null) {
			Iterator<BookShelfItem> iterator = this.books.iterator();
			BookShelfItem item = null;
			while (iterator.hasNext()) {
				item = iterator.next();
				if (item.getBookId() == bookId) {
					return item;
				}
			}
		}
		return null;
	}

	/**
	 * Counts the related lists that were parsed, which can differ from getRelationBookListCount,
	 * the total sent by the server.
	 */
	public int getRelationBookListSize() {
		return this.relationBookLists == null ? 0 : this.relationBookLists
				.size();
	}

	/**
	 * Returns null for an out-of-range index instead of throwing.
	 */
	public BookShelfItem getBook(int index) {
		if ((this.books != null) && (index >= 0) && (index < this.books.size()))
			return this.books.get(index);
		return null;
	}

	public BookListBase getRelationBookList(int index) {
		if ((this.relationBookLists != null) && (index >= 0)
				&& (index < this.relationBookLists.size()))
			return this.relationBookLists.get(index);
		return null;
	}

	public String getBookListLabelMsg() {
		return this.bookListLabelMsg;
	}

	public String getEditTimeDesc() {
		return this.editTimeDesc;
	}

	public int getCommentCount() {
		return this.commentCount >= 0 ? this.commentCount : 0;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getBookSize() {
		return this.books == null ? 0 : this.books.size();
	}

	public boolean isCollect() {
		return this.collect;
	}

	/**
	 * The count moves by one on every call, whatever the previous flag was, and it never goes
	 * below 0. Example: with collectCount 0, setCollect(false) gives -1, which is stored as 0.
	 */
	public void setCollect(boolean collect) {
		this.collect = collect;
		if (this.collect)
			this.collectCount += 1;
		else {
			this.collectCount -= 1;
		}
		if (this.collectCount < 0)
			this.collectCount = 0;
	}

	public String getOwnerDes() {
		return this.ownerDes;
	}

	public String getShareUrl() {
		return this.shareUrl;
	}

	public String getShareImgUrl() {
		return this.shareImgUrl;
	}

	public String getShareTitle() {
		return this.shareTitle;
	}

	public String getHelpUrl() {
		return this.helpUrl;
	}

	public boolean isAddBook() {
		return this.isAddBook;
	}

	public String getAddBookMsg() {
		return this.addBookMsg;
	}

	public int getRelationBookListCount() {
		return this.relationBookListCount > -1 ? this.relationBookListCount : 0;
	}

	public long getMoreId() {
		return this.moreId;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Only scalar fields are written; books, labels, related lists and counters are not. The
	 * reading constructor must read the values in exactly this order and with the same types.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.id);
		dest.writeString(this.name);
		dest.writeString(this.bookListLabelMsg);
		dest.writeInt(this.bookListTypeId);
		dest.writeString(this.bookListType);
		dest.writeString(this.editTimeDesc);
		dest.writeString(this.des);
		dest.writeInt(this.collectCount);
		dest.writeInt(this.commentCount);
		dest.writeInt(this.bookCount);
		// Each boolean is written as a single byte, 1 for true, and the reader treats any non-zero
		// byte as true.
		dest.writeByte(this.collect ? (byte) 1 : 0);
		dest.writeByte(this.selfCreate ? (byte) 1 : 0);
		dest.writeByte(this.isAddBook ? (byte) 1 : 0);
		dest.writeString(this.addBookMsg);
		dest.writeInt(this.authorId);
		dest.writeString(this.authorName);
		dest.writeString(this.authorHeadImg);
		dest.writeString(this.ownerDes);
		dest.writeString(this.shareUrl);
		dest.writeString(this.shareImgUrl);
		dest.writeString(this.shareTitle);
		dest.writeString(this.helpUrl);
		dest.writeInt(this.relationBookListCount);
		dest.writeLong(this.moreId);
	}

	/**
	 * The implicit BookListBase() call sets the counters to three -1 slots, and the lists here
	 * start empty, so a copy made from a parcel has no books, labels or related lists. A null
	 * parcel leaves every other field at its reset value.
	 */
	protected BookListDetail(Parcel in) {
		this.isAddBook = true;
		this.addBookMsg = "";
		this.books = new ArrayList();
		this.relationBookLists = new ArrayList();
		if (in != null) {
			this.id = in.readLong();
			this.name = in.readString();
			this.bookListLabelMsg = in.readString();
			this.bookListTypeId = in.readInt();
			this.bookListType = in.readString();
			this.editTimeDesc = in.readString();
			this.des = in.readString();
			this.collectCount = in.readInt();
			this.commentCount = in.readInt();
			this.bookCount = in.readInt();
			this.collect = (in.readByte() != 0);
			this.selfCreate = (in.readByte() != 0);
			this.isAddBook = (in.readByte() != 0);
			this.addBookMsg = in.readString();
			this.authorId = in.readInt();
			this.authorName = in.readString();
			this.authorHeadImg = in.readString();
			this.ownerDes = in.readString();
			this.shareUrl = in.readString();
			this.shareImgUrl = in.readString();
			this.shareTitle = in.readString();
			this.helpUrl = in.readString();
			this.relationBookListCount = in.readInt();
			this.moreId = in.readLong();
		}
	}

	public int getLabelSize() {
		return this.labels == null ? 0 : this.labels.size();
	}

	/**
	 * Uses the same range check as getBook; an out-of-range index returns null.
	 */
	public BookListLabel getLabel(int index) {
		if ((this.labels != null) && (index > -1) && (index < this.labels.size()))
			return this.labels.get(index);
		return null;
	}
}
