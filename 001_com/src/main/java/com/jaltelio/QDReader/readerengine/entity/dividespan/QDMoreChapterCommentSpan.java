/*
 * A field-less span class whose instances carry no data; only their type is meaningful.
 */
package com.jaltelio.QDReader.readerengine.entity.dividespan;

import com.android.internal.util.Predicate;

public class QDMoreChapterCommentSpan {
    public QDMoreChapterCommentSpan() {
         if(Boolean.FALSE){
             System.out.println(Predicate.class);
         }
    }
}
