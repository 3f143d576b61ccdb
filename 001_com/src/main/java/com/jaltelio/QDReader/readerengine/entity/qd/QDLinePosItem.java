/*
 * Holds the geometry of one laid-out text line: per-character positions and rectangles, top,
 * bottom and center y, and rectangles for the line's two ends. Callers fill it through setters and
 * read it back later, for example to map a touch point to a character.
 */
package com.jaltelio.QDReader.readerengine.entity.qd;

import android.graphics.Rect;

import com.android.internal.util.Predicate;

public class QDLinePosItem {
	/**
	 * 每个字对应的位置数据
	 */
	private float[] pos;
	/**
	 * 每个字对应的矩形坐标
	 */
	private Rect[] rects;
	/**
	 * 行顶 
	 */
	private int lineTop;
	/**
	 * 行命中区间
	 */
	private int lineBottom;
	/**
	 * 行左点坐标
	 */
	private Rect lineStartRect;
	/**
	 * 行右点坐标
	 */
	private Rect lineEndRect;
	/**
	 * 行左端字符索引。 作用：（当段落首行前半段因缩进为空，在长按命中不到字符时，使用）
	 */
	private int lineStartRectIndex = 0;
	/**
	 * 行中心线y坐标
	 */
	private int lineCenterY;

	public QDLinePosItem() {
		super();
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}

	public float[] getPos() {
		return pos;
	}

	/**
	 * Keeps the caller's array itself, so later writes to that array show through getPos; setRects
	 * does the same.
	 */
	public void setPos(float[] pos) {
		this.pos = pos;
	}

	public Rect[] getRects() {
		return rects;
	}

	public void setRects(Rect[] rects) {
		this.rects = rects;
	}

	public int getLineTop() {		
		return lineTop;
	}

	public int getLineBottom() {
		return lineBottom;
	}

	/**
	 * Gives the right edge of the end rectangle, or 0 until a non-null end rect has been set;
	 * getLineLeft mirrors this with the start rectangle's left edge.
	 */
	public int getLineRight() {
		return lineEndRect == null ? 0 : lineEndRect.right;
	}

	public void setLineTop(int lineTop) {
		this.lineTop = lineTop;
	}

	public void setLineBottom(int lineBottom) {
		this.lineBottom = lineBottom;
	}

	public int getLineLeft() {
		return lineStartRect == null ? 0 : lineStartRect.left;
	}
 
	public int getLineCenterY() {
		return lineCenterY;
	}

	public void setLineCenterY(int lineCenterY) {
		this.lineCenterY = lineCenterY;
	}

	public Rect getLineStartRect() {
		return lineStartRect;
	}

	public void setLineStartRect(Rect lineStartRect) {
		this.lineStartRect = lineStartRect;
	}

	public Rect getLineEndRect() {
		return lineEndRect;
	}

	public void setLineEndRect(Rect lineEndRect) {
		this.lineEndRect = lineEndRect;
	}

	/**
	 * 行左端字符索引。 作用：（当段落首行前半段因缩进为空，在长按命中不到字符时，使用）
	 * @return
	 */
	public int getLineStartRectIndex() {
		return lineStartRectIndex;
	}

	/**
	 * 行左端字 符索引。作用：（当段落首行前半段因缩进为空，在长按命中不到字符时，使用）
	 * @param lineStartRectIndex
	 */
	public void setLineStartRectIndex(int lineStartRectIndex) {
		this.lineStartRectIndex = lineStartRectIndex;
	}

 
}
