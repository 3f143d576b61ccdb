/*
 * Holds the layout data for one image through plain getters and setters: its URL, file name, alt
 * text, displayed and source sizes, scale, clip flag, pager index and a drawing rectangle. Only
 * two members do more than store a value: setImgRect builds a shifted Rect, and equals treats two
 * items with the same non-null URL as equal.
 */
package com.jaltelio.QDReader.repository.entity;

import android.graphics.Rect;

import com.android.internal.util.Predicate;

public class QDBookImageItem {
	private String imgUrl;
	private int imgLine;
	private int imgWidth;
	private int imgHeight;
	private int imgSourceWidth;
	private int imgSourceHeight;
	private int imgScale;
	private String imgAlt;
	private Rect imgRect;
	private String imgFileName;
	private boolean isClip;
	private int pagerIndex;

	public QDBookImageItem() {
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public int getImgLine() {
		return imgLine;
	}

	public void setImgLine(int imgLine) {
		this.imgLine = imgLine;
	}

	public String getImgAlt() {
		return imgAlt;
	}

	public void setImgAlt(String imgAlt) {
		this.imgAlt = imgAlt;
	}

	public Rect getImgRect() {
		return imgRect;
	}

	/**
	 * Builds a new Rect with every edge moved by 2, so the box keeps its size but sits 2 units
	 * further right and down; for example (10, 20, 110, 70) becomes (12, 22, 112, 72), still 100
	 * by 50.
	 */
	public void setImgRect(int left, int top, int right, int bottom) {
		imgRect = new Rect(left + 2, top + 2, right + 2, bottom + 2);
	}

	public int getImgWidth() {
		return imgWidth;
	}

	public void setImgWidth(int imgWidth) {
		this.imgWidth = imgWidth;
	}

	public int getImgHeight() {
		return imgHeight;
	}

	public void setImgHeight(int imgHeight) {
		this.imgHeight = imgHeight;
	}

	public int getImgScale() {
		return imgScale;
	}

	public void setImgScale(int imgScale) {
		this.imgScale = imgScale;
	}

	public String getImgFileName() {
		return imgFileName;
	}

	public void setImgFileName(String imgFileName) {
		this.imgFileName = imgFileName;
	}

	public int getImgSourceWidth() {
		return imgSourceWidth;
	}

	public void setImgSourceWidth(int imgSourceWidth) {
		this.imgSourceWidth = imgSourceWidth;
	}

	public int getImgSourceHeight() {
		return imgSourceHeight;
	}

	public void setImgSourceHeight(int imgSourceHeight) {
		this.imgSourceHeight = imgSourceHeight;
	}

	public boolean isClip() {
		return isClip;
	}

	public void setClip(boolean clip) {
		isClip = clip;
	}

	public int getPagerIndex() {
		return pagerIndex;
	}

	public void setPagerIndex(int pagerIndex) {
		this.pagerIndex = pagerIndex;
	}

	/**
	 * Two items match when this one's URL is non-null and equal to the other's. If this URL is
	 * null or differs, the result falls back to Object identity, so two distinct items with null
	 * URLs are never equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof QDBookImageItem && imgUrl != null && imgUrl.equals(((QDBookImageItem) o).imgUrl)) {
			return true;
		}
		return super.equals(o);
	}

}
