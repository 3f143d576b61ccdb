/*
 * A span class with no fields, so its instances keep no state beyond their type.
 */
package com.jaltelio.QDReader.readerengine.entity.dividespan;

import com.android.internal.util.Predicate;

public class QDPasswordRedPacketSpan {
    public QDPasswordRedPacketSpan() {
         if(Boolean.FALSE){
             System.out.println(Predicate.class);
         }
    }
}
