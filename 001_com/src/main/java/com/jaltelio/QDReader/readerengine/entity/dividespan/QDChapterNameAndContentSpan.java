/*
 * A span class with no stored data, so all its instances are interchangeable apart from identity.
 */
package com.jaltelio.QDReader.readerengine.entity.dividespan;

import com.android.internal.util.Predicate;

public class QDChapterNameAndContentSpan {
    public QDChapterNameAndContentSpan() {
         if(Boolean.FALSE){
             System.out.println(Predicate.class);
         }
    }
}
