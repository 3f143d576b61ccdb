/*
 * Pairs a title with a book id; the constructor sets both once and they stay in public fields.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

public class TTSTimeItem {

    public long qdBookId;
    public String title;
    private String col = "ttsmenu";

    public TTSTimeItem(String title, long qdBookId) {
        this.title = title;
        this.qdBookId = qdBookId;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
