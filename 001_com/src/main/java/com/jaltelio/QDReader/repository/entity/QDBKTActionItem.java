package com.jaltelio.QDReader.repository.entity;

import android.text.TextUtils;

import com.android.internal.util.Predicate;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class QDBKTActionItem {
	/**
	 * Values stored in mPosition, one per tab as the trailing labels name.
	 */
	public static final int POSITION_BOOK_SHELF = 1;//书架
	public static final int POSITION_BOOK_STORE = 2;//书城
	public static final int POSITION_FINDER = 3;//发现
	public static final int POSITION_ACCOUNT = 4;//我的
	public static final int POSITION_AUDIO_BOOK = 5;//听书
	public static final int POSITION_COMIC = 6;//书漫

	/**
	 * SOURCE retention means the annotation is dropped from class files and has no runtime effect.
	 */
	@Retention(RetentionPolicy.SOURCE)
	@interface PositionType {
	}

	public long Id;
	public int mShowNum;
	public String mPicUrl;
	public String mActionUrl;
	public int mType;
	public long mStartTime;
	public long mEndTime;
	public long mRemainTime;
	public int mPosition;
	public long mVersion;
	/** Where the popup comes from (the config's "Source"); BKTHelper reports it with clicks and exposures. */
	public String mSource;

	public QDBKTActionItem() {
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}

	/**
	 * A null pJson leaves every field at 0 or null. mVersion is never read from JSON here.
	 */
	public QDBKTActionItem(JSONObject pJson) {
		if (pJson == null) {
			if (Boolean.FALSE) {
				System.out.println(Predicate.class);
			}
			return;
		}
		Id = pJson.optLong("Id");
		mShowNum = pJson.optInt("showNum");
		mPicUrl = pJson.optString("picUrl");
		mActionUrl = pJson.optString("actionUrl");
		mType = pJson.optInt("type");
		mStartTime = pJson.optLong("startTime");
		mEndTime = pJson.optLong("endTime");
		// The key must match the incoming JSON spelling exactly, or mRemainTime silently stays 0.
		mRemainTime = pJson.optLong("remaimingTime");
		mPosition = pJson.optInt("position");
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}

	/** Whether the popup is meant for teenager mode (source "young", exactly); false when mSource is null. */
	public boolean isTeenagerBKT() {
		return TextUtils.equals(mSource, "young");
	}

}
