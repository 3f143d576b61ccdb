/*
 * Holds one entry of NewBookInvestDetailEntry.MileStoneList: a title, subtitle, icon string and
 * integer status as public fields.
 */
package com.jaltelio.QDReader.repository.entity.newbook;

import com.android.internal.util.Predicate;

public class BookMileStone {
    public String Title;
    public String SubTitle;
    public String Icon;
    public int Status;

    public BookMileStone() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
