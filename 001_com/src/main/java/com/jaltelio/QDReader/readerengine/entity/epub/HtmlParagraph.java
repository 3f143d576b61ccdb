/*
 * One paragraph of chapter content: a type code, text, href, start position in the s_ fields and
 * end position in charPostion and chapterPosition, as toString labels them, plus image sizing and
 * layout values.
 */
package com.jaltelio.QDReader.readerengine.entity.epub;

import com.android.internal.util.Predicate;

import java.util.ArrayList;

public class HtmlParagraph {
	public HtmlParagraph() {
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}

	/**
	 * Leaves all positions at 0 and inSampleSize at 1.
	 */
	public HtmlParagraph(int type, String content, String href) {
		this.Type = type;
		this.Content = content;
		this.Href = href;
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}

	/**
	 * Argument order is end char, end chapter, then start char, start chapter.
	 */
	public HtmlParagraph(int type, String content, String href,
			int charPostion, int chapterPosition, int s_charPosition,
			int s_chapterPosition, int chapterIndex) {
		this.Type = type;
		this.Content = content;
		this.Href = href;
		this.chapterPosition = chapterPosition;
		this.charPostion = charPostion;
		this.s_chapterPosition = s_chapterPosition;
		this.s_charPosition = s_charPosition;
		this.chapterIndex = chapterIndex;
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}

	public int Type;
	public String Content;
	public String TempContent;
	public int chapterPosition;
	public int chapterIndex;
	public int charPostion;
	public boolean isLandScape;
	public String Href;
	public int inSampleSize = 1;
	public int width;
	public int height;
	public int s_charPosition = 0;
	public int s_chapterPosition = 0;
	public int lineNum = 0;

	private float scrollY;
	// 用于记录html返回的图片链接
	private ArrayList<HtmlParagraphImage> imageList;

	/**
	 * Builds a type-3 paragraph with empty text whose start and end are both p's end, so it spans
	 * no characters; it keeps p's href, chapter index and image size values.
	 */
	public static HtmlParagraph createEmptyLine(HtmlParagraph p) {
		HtmlParagraph n = new HtmlParagraph(3, "", p.Href, p.charPostion,
				p.chapterPosition, p.charPostion, p.chapterPosition,
				p.chapterIndex);
		n.inSampleSize = p.inSampleSize;
		n.width = p.width;
		n.height = p.height;
		return n;
	}

	@Override
	public String toString() {
		return ",Content=" + this.Content + ",Href=" + this.Href + ",begin="
				+ s_charPosition + "," + s_chapterPosition + ",end="
				+ charPostion + "," + chapterPosition;

	}

	public float getScrollY() {
		return scrollY;
	}

	public void setScrollY(float scrollY) {
		this.scrollY = scrollY;
	}

	public ArrayList<HtmlParagraphImage> getImageList() {
		return imageList;
	}

	public void setImageList(ArrayList<HtmlParagraphImage> imageList) {
		this.imageList = imageList;
	}
}
