/*
 * A span class without fields or methods, whose instances hold no state of their own.
 */
package com.jaltelio.QDReader.readerengine.entity.dividespan;

import com.android.internal.util.Predicate;

public class QDChapterCommentSpan {
    public QDChapterCommentSpan() {
         if(Boolean.FALSE){
             System.out.println(Predicate.class);
         }
    }
}
