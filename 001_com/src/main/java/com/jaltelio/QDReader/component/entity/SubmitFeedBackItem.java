/*
 * Holds one submitted feedback post with its text, category fields, counters, poster details and
 * whether the upload succeeded.
 */
package com.jaltelio.QDReader.component.entity;

import com.android.internal.util.Predicate;

public class SubmitFeedBackItem {
	public String title;
	public long createTime;
	public int id;

	public String content;
	public String reviewType2;
	public int reviewType3;
	public String reviewType3Name;

	public int totalClick;
	public int totalPost;
	public String creatorName;
	public int creator;

	public String faceurl;
	public String lastPosterName;
	public int lastPoster;
	public long lastPostTime;

	public boolean isUpload;// 是否上传成功


	public SubmitFeedBackItem() {
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}

	public SubmitFeedBackItem(int id, long createTime, String title) {
		this.id = id;
		this.createTime = createTime;
		this.title = title;
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}

	/**
	 * Two items are equal when their content strings match, whatever their id, title or time. An
	 * item whose content is null equals no item, itself included. Any object that is not a
	 * SubmitFeedBackItem falls back to Object.equals, which compares identity.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof SubmitFeedBackItem) {
			SubmitFeedBackItem t=(SubmitFeedBackItem) o;
			return content==null?false:content.equals(t.content);
		}
		return super.equals(o);
	}



}
