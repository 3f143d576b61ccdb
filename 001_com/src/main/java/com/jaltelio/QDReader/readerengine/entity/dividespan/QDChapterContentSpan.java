/*
 * A span class with no fields, so creating one records nothing except its class.
 */
package com.jaltelio.QDReader.readerengine.entity.dividespan;

import com.android.internal.util.Predicate;

public class QDChapterContentSpan {
    public QDChapterContentSpan() {
         if(Boolean.FALSE){
             System.out.println(Predicate.class);
         }
    }
}
