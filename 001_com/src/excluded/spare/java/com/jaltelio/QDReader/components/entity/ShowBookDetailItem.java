/*
 * Copies the book fields a detail screen shows from one of several source types (RecommendItem,
 * SearchItem, RecommendBook, BookSnapshot, BookItem, BookBrief, BookDetail, SanJiangEntry, or a
 * JSON object) into one flat set of public fields. It has no methods beyond its constructors, so
 * callers read the fields directly. Each source type fills a different subset, so code reading an
 * instance must expect 0 or null in any field its source lacks. mFrom and mKeyWord record which
 * path built the instance.
 */
package com.jaltelio.QDReader.components.entity;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.io.Serializable;

import org.json.JSONObject;
import com.jaltelio.QDReader.repository.entity.BookItem;

/**
 * Book detail view model built from many sources. Each constructor copies only what its source
 * carries, so the other fields stay null or 0.
 */
public class ShowBookDetailItem implements Serializable{

	/**
	 * Serialized instances can be read back only while this value matches the one they were
	 * written with. Changing it makes older stored copies fail to deserialize.
	 */
	private static final long serialVersionUID = -2973276955558511124L;

	/**
	 * Stays 0 when a constructor is given a null source, so 0 here can mean "no source" as well as
	 * a real id of 0.
	 */
	public int mQDBookId;
	public String mBookName;
	public String mAuthor;
	public String mDescription;
	public String mCategoryName;
	public int mCategoryId;
	public int mWordsCount;
	public long mBssReadTotal;
	public long mBssRecomTotal;
	public long mLastChapterUpdateTime;
	public long mLastVipChapterUpdateTime;
	public int mIsVip;
	public String mLastUpdateChapterName;
	public String mLastVipUpdateChapterName;
	/**
	 * Only the RecommendItem, SearchItem, RecommendBook and JSON constructors set this, so it is
	 * null for every other source.
	 */
	public String mAlgInfo;
	public String mFrom;
	/**
	 * Only the SearchItem constructor sets this, so it is null on every other path, JSON included.
	 */
	public String mKeyWord;

	/**
	 * Only this constructor and the JSON one require no source object. The id is set even when
	 * nothing else is.
	 */
	public ShowBookDetailItem(int bookId) {
		super();
		// Of all the constructors, only this one runs the DO_VERIFY_CLASSES check, which prints
		// the AntiLazyLoad class object when the flag is set.
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
		this.mQDBookId = bookId;
	}
	/**
	 * A null model leaves every field at its default, including mQDBookId 0 and mFrom null.
	 */
	public ShowBookDetailItem(RecommendItem model) {
		super();
		// Mapping is field by field with matching names, and mWordsCount is copied as an int with
		// no cast here.
		if (model != null) {
			this.mQDBookId = model.BookId;
			this.mBookName = model.BookName;
			this.mAuthor = model.AuthorName;
			this.mCategoryId = model.CategoryId;
			this.mCategoryName = model.CategoryName;
			this.mDescription = model.Description;
			this.mWordsCount = model.WordsCount;
			this.mBssReadTotal = model.BssReadTotal;
			this.mBssRecomTotal = model.BssRecomTotal;
			this.mLastChapterUpdateTime = model.LastChapterUpdateTime;
			this.mLastVipChapterUpdateTime = model.LastVipChapterUpdateTime;
			this.mLastVipUpdateChapterName = model.LastVipUpdateChapterName;
			this.mLastUpdateChapterName = model.LastUpdateChapterName;
			this.mIsVip = model.IsVip;
			this.mAlgInfo = model.AlgInfo;
			// mFrom marks the origin: "recommend" here, for RecommendBook and for JSON, and
			// "search" for SearchItem. Every other constructor leaves it null.
			this.mFrom = "recommend";
		}
	}
	/**
	 * Apart from RecommendItem, this is the fullest mapping, and it is the only one that also
	 * records the search keyword.
	 */
	public ShowBookDetailItem(SearchItem aItem) {
		super();
		if (aItem != null) {
			this.mQDBookId = aItem.BookId;
			this.mBookName = aItem.BookName;
			this.mAuthor = aItem.AuthorName;
			this.mCategoryId = aItem.CategoryId;
			this.mCategoryName = aItem.CategoryName;
			this.mDescription = aItem.Description;
			// The int cast drops any count beyond the int range.
			this.mWordsCount = (int) aItem.WordsCount;
			this.mBssReadTotal = aItem.BssReadTotal;
			this.mBssRecomTotal = aItem.BssRecomTotal;
			this.mLastChapterUpdateTime = aItem.LastChapterUpdateTime;
			this.mLastVipChapterUpdateTime = aItem.LastVipChapterUpdateTime;
			this.mLastVipUpdateChapterName = aItem.LastVipUpdateChapterName;
			this.mLastUpdateChapterName = aItem.LastUpdateChapterName;
			this.mIsVip = aItem.IsVip;
			this.mAlgInfo = aItem.AlgInfo;
			this.mKeyWord = aItem.KeyWord;
			this.mFrom = "search";
		}
	}
	/**
	 * A RecommendBook carries no word count, totals or chapter data, so those stay 0 or null even
	 * though mFrom still reads "recommend".
	 */
	public ShowBookDetailItem(RecommendBook item) {
		super();
		if (item != null) {
			this.mQDBookId = item.BookId;
			this.mBookName = item.BookName;
			this.mAuthor = item.AuthorName;
			this.mCategoryName = item.CategoryName;
			this.mDescription = item.Description;
			this.mIsVip = item.IsVip;
			this.mCategoryId = item.CategoryId;
			this.mAlgInfo = item.AlgInfo;
			this.mFrom = "recommend";
		}
	}
	/**
	 * A snapshot carries only the id, name, read total and category.
	 */
	public ShowBookDetailItem(BookSnapshot item) {
		super();
		if (item != null) {
			this.mQDBookId = item.BookId;
			this.mBookName = item.BookName;
			this.mBssReadTotal = item.BssReadTotal;
			this.mCategoryId = item.CategoryId;
		}
	}
	/**
	 * The id comes from QDBookId, not BookId. Description, category name, counts and chapter
	 * fields stay null or 0, and mFrom stays null.
	 */
	public ShowBookDetailItem(BookItem item) {
		super();
		if (item != null) {
			this.mQDBookId = item.QDBookId;
			this.mBookName = item.BookName;
			this.mAuthor = item.Author;
			this.mCategoryId = item.CategoryId;
			this.mIsVip = item.IsVip;
		}
	}

	/**
	 * No read totals, VIP flag or chapter data come from a brief, and mFrom stays null.
	 */
	public ShowBookDetailItem(BookBrief model) {
		super();
		if (model != null) {
			this.mQDBookId = model.BookId;
			this.mBookName = model.BookName;
			this.mAuthor = model.AuthorName;
			this.mDescription = model.Description;
			this.mCategoryName = model.CategoryName;
			this.mWordsCount = model.WordsCount;
			this.mCategoryId = model.CategoryId;
		}
	}
	/**
	 * Copies every count, total and chapter field, but sets neither mAlgInfo nor mFrom, so an item
	 * built here cannot be told from one built from a BookBrief by mFrom alone.
	 */
	public ShowBookDetailItem(BookDetail model) {
		super();
		if (model != null) {
			this.mQDBookId = model.BookId;
			this.mBookName = model.BookName;
			this.mAuthor = model.AuthorName;
			this.mDescription = model.Description;
			this.mCategoryName = model.CategoryName;
			this.mWordsCount = model.WordsCount;
			this.mCategoryId = model.CategoryId;
			this.mBssReadTotal = model.BssReadTotal;
			this.mBssRecomTotal = model.BssRecomTotal;
			this.mLastChapterUpdateTime = model.LastChapterUpdateTime;
			this.mLastUpdateChapterName = model.LastUpdateChapterName;
			this.mLastVipUpdateChapterName = model.LastVipUpdateChapterName;
			this.mLastVipChapterUpdateTime = model.LastVipChapterUpdateTime;
			this.mIsVip = model.IsVip;
		}
	}
	/**
	 * mIsVip and both read totals are left at 0, while the chapter names and times are copied.
	 */
	public ShowBookDetailItem(SanJiangEntry model) {
		super();
		if (model != null) {
			this.mQDBookId = model.BookId;
			this.mBookName = model.BookName;
			this.mAuthor = model.AuthorName;
			this.mDescription = model.Description;
			this.mCategoryName = model.CategoryName;
			this.mWordsCount = model.WordsCount;
			this.mCategoryId = model.CategoryId;
			this.mLastChapterUpdateTime = model.LastChapterUpdateTime;
			this.mLastUpdateChapterName = model.LastUpdateChapterName;
			this.mLastVipUpdateChapterName = model.LastVipUpdateChapterName;
			this.mLastVipChapterUpdateTime = model.LastVipChapterUpdateTime;
		}
	}

	/**
	 * Unlike the other constructors, this one does not accept null. Missing keys give 0 or "".
	 */
	public ShowBookDetailItem(JSONObject json) {
		super();
		// Keys are read one by one. A missing key does not throw, so a partial object still yields
		// an item with whatever keys it has.
		this.mQDBookId = json.optInt("BookId");
		this.mBookName = json.optString("BookName");
		this.mAuthor = json.optString("AuthorName");
		this.mCategoryId = json.optInt("CategoryId");
		this.mCategoryName = json.optString("CategoryName");
		
		this.mDescription = json.optString("Description");
		this.mWordsCount = json.optInt("WordsCount");
		// These long fields are read with optLong, so larger values keep their full range.
		this.mBssReadTotal = json.optLong("BssReadTotal");
		this.mBssRecomTotal = json.optLong("BssRecomTotal");
		this.mLastChapterUpdateTime = json.optLong("LastChapterUpdateTime");
		this.mLastVipChapterUpdateTime = json.optLong("LastVipChapterUpdateTime");
		this.mLastVipUpdateChapterName = json.optString("LastVipUpdateChapterName");
		this.mLastUpdateChapterName = json.optString("LastUpdateChapterName");
		this.mIsVip = json.optInt("IsVip");
		this.mAlgInfo = json.optString("AlgInfo");
		// The origin is set to "recommend" whatever the JSON holds, and mKeyWord is not read from
		// it.
		this.mFrom = "recommend";
	}
}
