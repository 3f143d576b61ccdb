/*
 * Holds one book-list label, with a category id, id, name and group id, built from explicit
 * values, a JSON object or a Parcel. Missing JSON keys and a null source fall back to -1 ids and
 * an empty name. The Parcel form writes and reads the four fields in the same order.
 */
package com.jaltelio.QDReader.components.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import org.json.JSONObject;

public class BookListLabel implements Parcelable {

	private int categoryId = -1;
	private long id = -1L;
	private String name = "";
	private int groupId = -1;

	public BookListLabel(int categoryId, long id, String name, int groupId) {
		this.categoryId = categoryId;
		this.id = id;
		this.name = name;
		this.groupId = groupId;
	}

	/**
	 * A null source keeps the field initializer defaults; otherwise the read order must match
	 * writeToParcel: int, long, string, int.
	 */
	protected BookListLabel(Parcel source) {
		if (source != null) {
			categoryId = source.readInt();
			id = source.readLong();
			name = source.readString();
			groupId = source.readInt();
		}
	}

	public BookListLabel(JSONObject obj) {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
		if (obj != null) {
			this.categoryId = obj.optInt("categoryId", -1);
			this.id = obj.optLong("id", -1L);
			this.name = obj.optString("name", "");
			this.groupId = obj.optInt("groupId", -1);
		} else {
			// The field initializers already hold these values, so for a null object this only
			// repeats them.
			reset();
		}
	}

	private void reset() {
		this.categoryId = -1;
		this.id = -1L;
		this.name = "";
		this.groupId = -1;
	}

	public int getCategoryId() {
		return this.categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public long getId() {
		return this.id;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getGroupId() {
		return this.groupId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.categoryId);
		dest.writeLong(this.id);
		dest.writeString(this.name);
		dest.writeInt(this.groupId);
	}

	public static final Parcelable.Creator<BookListLabel> CREATOR = new BookListLabelCreator();
}
