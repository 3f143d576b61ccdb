package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

/**
 * FileSize is kept as text, not a number. Type is a plain int with no constants defined here.
 */
public class FileItem {
    public String FileSize;
    public String Path;
    public String FileName;
    public String FullName;
    public int Type;

    public FileItem() {
        // never runs; only keeps a reference to Predicate
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
