package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

public class DSGradeItem {
    public int pos;
    public int gradePrice;
    public String gradeText;
    public String gradeUnit;
    public String actionText;
    public String actionUrl;
    public String toastText;
    public long qdBookId;
    /**
     * False unless set, so no grade starts out selected.
     */
    public boolean isDefaultSelect = false;

    public DSGradeItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
