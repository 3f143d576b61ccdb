/*
 * Holds the summary of one book list read from JSON, the group index it was listed under, and
 * cover image ids read back by position. The JSON constructor fills counts and texts with explicit
 * defaults and collects one integer id per object in imgUrls. The int-only constructor sets just
 * the group index and leaves the image list null.
 */
package com.jaltelio.QDReader.components.entity;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookListSummary {
	public long bookId;
	public String bookName;
	public long bookCount;
	public long collectCount;
	public long authorId;
	public String authorName;
	public String bookEditTimeDesc;
	public String editLabelMsg;
	public int isEditLabel;

	public List<Integer> imgUrlIds;// 封面ID列表
	public int groupIndex;

	public BookListSummary(JSONObject json, int groupIndex) {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
		if (json != null) {
			this.groupIndex = groupIndex;
			// A missing id gives -1, and missing counts give 0.
			bookId = json.optLong("id", -1);
			bookName = json.optString("name", "");
			bookCount = json.optInt("bookCount", 0);
			collectCount = json.optInt("collectCount", 0);
			authorId = json.optLong("authorId");
			authorName = json.optString("authorName", "");
			bookEditTimeDesc = json.optString("bookEditTimeDesc", "");
			editLabelMsg = json.optString("editLabelMsg", "");
			isEditLabel = json.optInt("isEditLabel", 0);

			// In a constructor imgUrlIds has not been set yet, so this branch always creates a new
			// list.
			if (imgUrlIds == null)
				imgUrlIds = new ArrayList<Integer>();
			else
				imgUrlIds.clear();

			JSONArray imgs = json.optJSONArray("imgUrls");
			if (imgs != null && imgs.length() >= 1) {
				for (int i = 0; i < imgs.length(); i++) {
					JSONObject jImg = imgs.optJSONObject(i);
					// Null array entries are skipped, but an object without imgUrl still adds -1,
					// so a position in the list can hold -1.
					if (jImg != null) {
						int imgId = jImg.optInt("imgUrl", -1);
						imgUrlIds.add(imgId);
					}
				}
			}
		}
	}

	public BookListSummary(int groupIndex) {
		this.groupIndex = groupIndex;
	}

	/**
	 * Returns -1 when the list is null or empty, for example after the int-only constructor. This
	 * is the same value a cover without imgUrl gives.
	 */
	public int getFirstImgId() {
		if (imgUrlIds != null && imgUrlIds.size() > 0)
			return imgUrlIds.get(0);
		else
			return -1;
	}

	public int getSecondImgId() {
		if (imgUrlIds != null && imgUrlIds.size() > 1)
			return imgUrlIds.get(1);
		else
			return -1;
	}

	public int getThirdImgId() {
		if (imgUrlIds != null && imgUrlIds.size() > 2)
			return imgUrlIds.get(2);
		else
			return -1;
	}
}
