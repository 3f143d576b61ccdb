/*
 * Another field-less span class; only its type tells its instances apart from other spans.
 */
package com.jaltelio.QDReader.readerengine.entity.dividespan;

import com.android.internal.util.Predicate;

public class QDAuthorReviewSpan {
    public QDAuthorReviewSpan() {
         if(Boolean.FALSE){
             System.out.println(Predicate.class);
         }
    }
}
