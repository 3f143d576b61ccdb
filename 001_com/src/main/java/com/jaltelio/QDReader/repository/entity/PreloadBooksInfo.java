/*
 * Holds two lists of book ids, one for the male and one for the female side, with getters but no
 * setters, so nothing in this class fills them and each stays null until set from outside.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

import java.util.ArrayList;

public class PreloadBooksInfo {

    private ArrayList<Long> MaleBookIds;
    private ArrayList<Long> FemaleBookIds;

    public PreloadBooksInfo() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Returns the stored list itself rather than a copy, so changes a caller makes to it are seen
     * by every later reader.
     */
    public ArrayList<Long> getMaleBookIds() {
        return MaleBookIds;
    }


    public ArrayList<Long> getFemaleBookIds() {
        return FemaleBookIds;
    }

}
