/*
 * Wraps one QDParaItem in a public, mutable field. The constructor stores the given reference as
 * is, null included, and callers may replace it later.
 */
package com.jaltelio.QDReader.readerengine.entity.dividespan;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.readerengine.entity.qd.QDParaItem;

public class QDParagraphSpan {
    public QDParaItem paraItem;

    public QDParagraphSpan(QDParaItem paraItem) {
        this.paraItem = paraItem;
         if(Boolean.FALSE){
             System.out.println(Predicate.class);
         }
    }
}
