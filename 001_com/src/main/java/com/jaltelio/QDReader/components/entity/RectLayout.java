/*
 * Holds a layout description: a count, a total, a current index, a list of rectangles and five
 * named rectangles for the centre and four sides. It only stores and returns what the setters give
 * it. Nothing here computes or checks the values, so callers own their meaning and keep them
 * consistent.
 */
package com.jaltelio.QDReader.components.entity;

import android.graphics.Rect;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.util.ArrayList;

public class RectLayout {
    private int count;
    private int total;
    private int index;

    /**
     * The five named rectangles are null until their setters run.
     */
    private Rect centerRect;
    private Rect leftRect;
    private Rect rightRect;
    private Rect topRect;
    private Rect bottomRect;
    /**
     * Starts as an empty list. setRects replaces the reference with the caller's list, and
     * getRects returns that same list, so a change made through either side is seen by both.
     */
    private ArrayList<Rect> rects = new ArrayList();

    public RectLayout() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int value) {
        index = value;
    }

    public void setCount(int mCount) {
        this.count = mCount;
    }

    public void setTotal(int mTotal) {
        this.total = mTotal;
    }

    /**
     * A null argument is stored as is, after which getRects returns null.
     */
    public void setRects(ArrayList<Rect> mRects) {
        this.rects = mRects;
    }

    public void setTopRect(Rect mTopRect) {
        this.topRect = mTopRect;
    }

    public void setBottomRect(Rect mBottomRect) {
        this.bottomRect = mBottomRect;
    }

    public void setLeftRect(Rect mLeftRect) {
        this.leftRect = mLeftRect;
    }

    public void setRightRect(Rect mRightRect) {
        this.rightRect = mRightRect;
    }

    public void setCenterRect(Rect mCenterRect) {
        this.centerRect = mCenterRect;
    }

    public int getCount() {
        return count;
    }

    public int getTotal() {
        return total;
    }

    public ArrayList<Rect> getRects() {
        return rects;
    }

    public Rect getTopRect() {
        return topRect;
    }

    public Rect getBottomRect() {
        return bottomRect;
    }

    public Rect getLeftRect() {
        return leftRect;
    }

    public Rect getRightRect() {
        return rightRect;
    }

    public Rect getCenterRect() {
        return centerRect;
    }
}
