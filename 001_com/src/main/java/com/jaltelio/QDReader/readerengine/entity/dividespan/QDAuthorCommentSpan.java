/*
 * A span class with no fields, so its instances carry no data beyond their type.
 */
package com.jaltelio.QDReader.readerengine.entity.dividespan;

import com.android.internal.util.Predicate;

public class QDAuthorCommentSpan {
    public QDAuthorCommentSpan() {
         if(Boolean.FALSE){
             System.out.println(Predicate.class);
         }
    }
}
