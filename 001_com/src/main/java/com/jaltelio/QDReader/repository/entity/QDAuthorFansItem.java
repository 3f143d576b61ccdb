/*
 * Reads one author-fan entry from the FansImg, FansName and UserId keys of a JSON object; a null
 * object leaves the strings null and the id 0.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

import org.json.JSONObject;

public class QDAuthorFansItem {
	public String mFansImg;
	public String mFansName;
	public long mUserId;

	public QDAuthorFansItem(JSONObject jsonObject) {
		if (jsonObject == null) {
			if (Boolean.FALSE) {
				System.out.println(Predicate.class);
			}
			return;
		}

		mFansImg = jsonObject.optString("FansImg");
		mFansName = jsonObject.optString("FansName");
		mUserId = jsonObject.optLong("UserId");
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}
}
