package com.jaltelio.QDReader.readerengine.entity.qd;

/**
 * A tappable keyword laid out on a page: its horizontal extent, the baseline y of its line, and
 * its interaction type (1 opens "ds", 2 opens "yp", any other "tj").
 */
public class QDKeywordItem {
    private final int type;
    private final float startX;
    private final float endX;
    private final float startY;

    public QDKeywordItem(int type, float startX, float endX, float startY) {
        this.type = type;
        this.startX = startX;
        this.endX = endX;
        this.startY = startY;
    }

    public int getType() {
        return type;
    }

    public float getStartX() {
        return startX;
    }

    public float getEndX() {
        return endX;
    }

    public float getStartY() {
        return startY;
    }
}
