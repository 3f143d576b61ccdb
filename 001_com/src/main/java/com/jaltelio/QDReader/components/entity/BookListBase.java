/*
 * Holds the summary of a book list read from a JSON object: id, name, description, counts, type,
 * author and a list of integer counter slots filled from "imgUrls". loadFromJson fills the fields
 * with org.json defaults, and reset sets the text fields to empty, the id to -1 and the counters
 * to at least three slots. Getters normalise what they return: null or empty strings become "",
 * negative counts become 0, and a counter slot that does not exist reads as -1. colorForType turns
 * the type id into a display color, and getAuthorHead asks QDUserManager for the head image when
 * the list is self-created.
 */
package com.jaltelio.QDReader.components.entity;

import android.graphics.Color;

import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookListBase {

	protected long id;
	protected String name;
	protected String des;
	protected int collectCount;
	protected int bookCount;
	protected int bookListTypeId;
	protected String bookListType;
	protected String authorHeadImg;
	protected String authorName;
	/**
	 * loadFromJson never reads this flag; BookListDetail.parseJson sets it, and getAuthorHead uses
	 * it to choose which head image to return.
	 */
	protected boolean selfCreate;
	// values parsed from "imgUrls"; slots 0-2 default to -1
	protected ArrayList<Integer> counters ;

	public BookListBase() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
		// reset is virtual, so when a subclass is built this call runs the subclass override
		// before that subclass's own field initializers run.
		counters = new ArrayList();
		reset();
	}

	public BookListBase(JSONObject object) {
		// The counters stay empty unless the object has "imgUrls"; the getCounter methods then
		// return -1, and the setters pad the list before writing.
		counters = new ArrayList();
		loadFromJson(object);
	}

	protected void loadFromJson(JSONObject obj) {
		// A null object resets the text fields and the id, but bookCount, collectCount and
		// selfCreate keep their current values.
		if (obj == null)
			reset();
		else {
			this.id = obj.optLong("id", -1L);
			this.name = obj.optString("name", "");
			this.des = obj.optString("des", "");
			this.bookCount = obj.optInt("bookCount", 0);
			this.collectCount = obj.optInt("collectCount", 0);
			this.bookListTypeId = obj.optInt("bookListTypeId", 0);
			this.bookListType = obj.optString("bookListType", "");
			this.authorHeadImg = obj.optString("authorHeadImg", "");
			this.authorName = obj.optString("authorName", "");

			// Parsing runs only when the key is present, so a response without "imgUrls" keeps the
			// current counters.
			if (obj.has("imgUrls"))
				parseImgUrls(obj.optJSONArray("imgUrls"));
		}
	}

	protected void reset() {
		this.id = -1L;
		this.name = "";
		this.des = "";
		this.bookListTypeId = 0;
		this.bookListType = "";
		this.authorName = "";
		this.authorHeadImg = "";
		ensureCounters();
	}

	/**
	 * When fewer than three entries exist, the list is padded with -1, so parsed values are kept.
	 * For example, [7, 8] becomes [7, 8, -1]. Setters rely on this to index 0-2 safely.
	 */
	protected void ensureCounters() {
		if (this.counters == null)
			this.counters = new ArrayList();
		while (this.counters.size() < 3)
			this.counters.add(Integer.valueOf(-1));
	}

	protected void parseImgUrls(JSONArray imgObj) {
		// Old values are always dropped, so each parse replaces the list instead of merging into
		// it. Entries that are not objects or have no "imgUrl" are skipped, and a non-numeric
		// "imgUrl" becomes -1. Example: [{"imgUrl":5},{"x":1},{"imgUrl":9}] gives [5, 9].
		if (this.counters == null) {
			this.counters = new ArrayList();
		} else {
			this.counters.clear();
		}

		if (hasElements(imgObj))
			for (int i = 0; i < imgObj.length(); i++) {
				JSONObject imgItem = imgObj.optJSONObject(i);
				if ((imgItem != null) && (imgItem.has("imgUrl")))
					this.counters.add(Integer.valueOf(imgItem.optInt(
							"imgUrl", -1)));
			}
	}

	protected boolean hasElements(JSONArray array) {
		return (array != null) && (array.length() > 0);
	}

	public long getId() {
		return this.id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public boolean isSelfCreate() {
		return this.selfCreate;
	}

	public String getName() {
		return this.name == null ? "" : this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDes() {
		return this.des == null ? "" : this.des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public int getBookCount() {
		// A negative stored count is reported as 0, but the field itself is not changed.
		return this.bookCount >= 0 ? this.bookCount : 0;
	}

	public void setBookCount(int bookCount) {
		this.bookCount = bookCount;
	}

	public int getCollectCount() {
		return this.collectCount >= 0 ? this.collectCount : 0;
	}

	public void setCollectCount(int collectCount) {
		this.collectCount = collectCount;
	}

	public int getBookListTypeId() {
		return this.bookListTypeId;
	}

	public void setBookListTypeId(int bookListTypeId) {
		this.bookListTypeId = bookListTypeId;
	}

	public int getTypeColor() {
		return colorForType(this.bookListTypeId);
	}

	public String getBookListType() {
		return StringUtil.isEmpty(this.bookListType) ? ""
				: this.bookListType;
	}

	public void setBookListType(String bookListType) {
		this.bookListType = bookListType;
	}

	public String getAuthorName() {
		return StringUtil.isEmpty(this.authorName) ? "" : this.authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public String getAuthorHead() {
		String head = this.authorHeadImg;
		// For a self-created list the QDUserManager head image is returned, and the stored
		// authorHeadImg is used only when that image is empty.
		if (this.selfCreate) {
			head = QDUserManager.getInstance().getHeadImg();
			head = StringUtil.isEmpty(head) ? this.authorHeadImg
					: head;
		}
		return head;
	}

	public void setAuthorHead(String authorHeadImg) {
		this.authorHeadImg = authorHeadImg;
	}

	public int getCounter1() {
		// Index 1 exists only after at least two values were parsed or a setter padded the list;
		// in any other case the getter returns -1.
		return (this.counters != null) && (this.counters.size() > 1) ? this.counters
				.get(1).intValue() : -1;
	}

	public void setCounter1(int sex) {
		// Padding first makes sure slots 0-2 exist, so set(1, ...) cannot go out of range, even
		// after a parse that added nothing.
		ensureCounters();
		this.counters.set(1, Integer.valueOf(sex));
	}

	public int getCounter0() {
		return (this.counters != null) && (this.counters.size() > 0) ? this.counters
				.get(0).intValue() : -1;
	}

	public void setCounter0(int sortby) {
		ensureCounters();
		this.counters.set(0, Integer.valueOf(sortby));
	}

	public int getCounter2() {
		return (this.counters != null) && (this.counters.size() > 2) ? this.counters
				.get(2).intValue() : -1;
	}

	public void setCounter2(int from) {
		ensureCounters();
		this.counters.set(2, Integer.valueOf(from));
	}

	/**
	 * Types 1 to 5 each get a fixed color. Any other value, including 0 from a missing
	 * "bookListTypeId", gives black. Example: type 3 parses "#2E97FF".
	 */
	public static int colorForType(int type) {
		int color;
		switch (type) {
			case 1:
				color = Color.parseColor("#FFB900");
				break;
			case 2:
				color = Color.parseColor("#F76063");
				break;
			case 3:
				color = Color.parseColor("#2E97FF");
				break;
			case 4:
				color = Color.parseColor("#28CC50");
				break;
			case 5:
				color = Color.parseColor("#A377E6");
				break;
			default:
				color = Color.parseColor("#000000");
				break;
		}
		return color;
	}
}
