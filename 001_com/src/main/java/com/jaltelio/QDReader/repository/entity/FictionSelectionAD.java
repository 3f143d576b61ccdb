package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

/**
 * Entry of FictionSelectionItem.adItems. The fields are set from outside; nothing is parsed here.
 */
public class FictionSelectionAD {
    public String BackImage;
    public String Name;
    public String ActionUrl;
    public String statId;

    public FictionSelectionAD() {
        // never runs; only keeps a reference to Predicate
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
