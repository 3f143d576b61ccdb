/*
 * Extends the grid image record with a package id, face id, GIF and static image URLs, and a type
 * code, each held as a plain field with simple accessors.
 */
package com.dev.component.ui.ninegridimageview;

import com.jaltelio.QDReader.framework.widget.ninegridimageview.NineGridImageInfo;

public class FollowNineGridImageInfo extends NineGridImageInfo {
	/**
	 * Type code starts at 2 for every new instance and changes only through setType.
	 */
	private int type = 2;

	private long packageId;
	private long faceId;
	private long jsFaceId;
	private String gifUrl;
	private String staticUrl;
	private String text;

	public long getFaceId() {
		return faceId;
	}

	public String getGifUrl() {
		return gifUrl;
	}

	public long getPackageId() {
		return packageId;
	}

	public String getStaticUrl() {
		return staticUrl;
	}

	public void setFaceId(long faceId) {
		this.faceId = faceId;
	}

	public void setGifUrl(String gifUrl) {
		this.gifUrl = gifUrl;
	}

	public void setPackageId(long packageId) {
		this.packageId = packageId;
	}

	public int getType() {
		return type;
	}

	public void setStaticUrl(String staticUrl) {
		this.staticUrl = staticUrl;
	}

	public void setType(int type) {
		this.type = type;
	}
}
