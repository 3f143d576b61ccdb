/*
 * Pairs a preview Bitmap with a tag and a qdBookId set at construction; only the bitmap and tag
 * can be read back.
 */
package com.jaltelio.QDReader.readerengine.entity;

import android.graphics.Bitmap;

public class ReadThemePreview {

    private Bitmap bitmap;
    private String tag;
    private long qdBookId;

    public ReadThemePreview(long qdBookId, String tag, Bitmap bitmap) {
        this.qdBookId = qdBookId;
        this.tag = tag;
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getTag() {
        return tag;
    }
}
