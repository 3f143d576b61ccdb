package com.jaltelio.QDReader.readerengine.entity.dividespan;

import com.android.internal.util.Predicate;

public class QDChapterActivitySpan {
    public int index;
    public Object data;
    public int type;
    public long id;

    /**
     * Each constructor sets one field; the other keeps its default of 0 or null.
     */
    public QDChapterActivitySpan(int index) {
        this.index = index;
         if(Boolean.FALSE){
             System.out.println(Predicate.class);
         }
    }

    /**
     * An entry of the chapter's activity list: its position in the list, its type and its id.
     */
    public QDChapterActivitySpan(int index, int type, long id) {
        this.index = index;
        this.type = type;
        this.id = id;
    }

    public QDChapterActivitySpan(Object data) {
        this.data = data;
         if(Boolean.FALSE){
             System.out.println(Predicate.class);
         }
    }
}
