/*
 * Holds an image URL, a diameter and an author-head flag. The values are set only by a constructor
 * and read through getters, since no setters exist.
 */
package com.jaltelio.QDReader.readerengine.entity.dividespan;

import com.android.internal.util.Predicate;

public class QDAuthorHeadSpan {
    private String mImgUrl;
    private int mDiameter;
    private boolean mIsAuthorHead;

    public QDAuthorHeadSpan(String mImgUrl, int mDiameter,boolean isAuthorHead) {
        this.mImgUrl = mImgUrl;
        this.mDiameter = mDiameter;
        this.mIsAuthorHead = isAuthorHead;
         if(Boolean.FALSE){
             System.out.println(Predicate.class);
         }
    }

    /**
     * Leaves mIsAuthorHead at its default false, so isAuthorHead() reports false for spans built
     * with this constructor.
     */
    public QDAuthorHeadSpan(String mImgUrl, int mDiameter) {
        this.mImgUrl = mImgUrl;
        this.mDiameter = mDiameter;
         if(Boolean.FALSE){
             System.out.println(Predicate.class);
         }
    }

    public boolean isAuthorHead(){
        return mIsAuthorHead;
    }

    public String getImgUrl() {
        return mImgUrl;
    }

    public int getDiameter() {
        return mDiameter;
    }
}
