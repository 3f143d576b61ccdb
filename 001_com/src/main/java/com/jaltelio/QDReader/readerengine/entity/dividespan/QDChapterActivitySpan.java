package com.jaltelio.QDReader.readerengine.entity.dividespan;

import com.android.internal.util.Predicate;

public class QDChapterActivitySpan {
    public int index;
    public Object data;

    /**
     * Each constructor sets one field; the other keeps its default of 0 or null.
     */
    public QDChapterActivitySpan(int index) {
        this.index = index;
         if(Boolean.FALSE){
             System.out.println(Predicate.class);
         }
    }

    public QDChapterActivitySpan(Object data) {
        this.data = data;
         if(Boolean.FALSE){
             System.out.println(Predicate.class);
         }
    }
}
