package com.jaltelio.QDReader.repository.entity;

/**
 * The red dot of one main tab: which tab (type) and whether its dot shows (visInt).
 */
public class TabRedDotItem {

    private int type;
    private int visInt;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVisInt() {
        return visInt;
    }

    public void setVisInt(int visInt) {
        this.visInt = visInt;
    }
}
