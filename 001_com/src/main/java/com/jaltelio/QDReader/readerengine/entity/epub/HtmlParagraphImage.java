/*
 * Holds one image link found in a paragraph, with its line index, alt text and drawing rectangle.
 */
package com.jaltelio.QDReader.readerengine.entity.epub;

import android.graphics.Rect;

import com.android.internal.util.Predicate;

public class HtmlParagraphImage {
	// 该图片原有的链接地址
	private String imgUrl;
	// 该图片在段落中的下标
	private int imgLine;
	// 描述文字
	private String imgAlt;
	// 图片矩形大小
	private Rect imgRect;

	public HtmlParagraphImage() {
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
	 * Each edge is shifted by 2, keeping the size: 0,0,100,50 becomes 2,2,102,52.
	 */
	public void setImgRect(int left, int top, int right, int bottom) {
		this.imgRect = new Rect(left + 2, top + 2, right + 2, bottom + 2);
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof HtmlParagraphImage && ((HtmlParagraphImage) o).imgAlt != null)
			if (((HtmlParagraphImage) o).imgAlt.equals(imgAlt))
				return true;
		return super.equals(o);
	}
}
