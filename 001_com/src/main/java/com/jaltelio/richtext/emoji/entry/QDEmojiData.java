/*
 * A plain data holder pairing an array of ids with a list of emoji packages.
 */
package com.jaltelio.richtext.emoji.entry;

import com.android.internal.util.Predicate;

import java.util.List;

public class QDEmojiData {

    public long[] Sort; /** Ids */

    public List<QDEmojiPackage> MemeDiffDetails;

    public QDEmojiData() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

}
