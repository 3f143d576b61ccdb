/*
 * Wraps discount data for reading in nested public holders. ReadingInfo carries a ReadingType code
 * and a FavourableInfo, whose RemainingTime is a plain long.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

public class BookDiscount {
    /**
     * The field shares its name with the nested ReadingInfo type. In the accessor signatures the
     * name refers to the type, and the setter needs this.ReadingInfo because its parameter hides
     * the field.
     */
    private ReadingInfo ReadingInfo;

    public BookDiscount() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public ReadingInfo getReadingInfo() {
        return ReadingInfo;
    }

    public void setReadingInfo(ReadingInfo ReadingInfo) {
        this.ReadingInfo = ReadingInfo;
    }

    public static class ReadingInfo {
        public FavourableInfo FavourableInfo;
        public int ReadingType;

        public ReadingInfo() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public static class FavourableInfo {
            public long RemainingTime;

            public FavourableInfo() {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }
        }
    }
}
