package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

import java.util.List;

public class DSGradeItem {
    public int pos;
    public int gradePrice;
    public String gradeText;
    public String gradeUnit;
    public String actionText;
    public String actionUrl;
    public String toastText;
    public long qdBookId;
    // The gift of a gift gear (0 for an amount gear), its level and title, the activity text
    // shown on it, what it still needs to reach the next level, and its welfare texts.
    public long giftId;
    public int levelId;
    public String title;
    public String actionActivity;
    public int urgeAmount;
    public List<String> rewards;
    /** The cell that asks for a custom amount (added on the screen, not read from the gear list). */
    public boolean customItem;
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
