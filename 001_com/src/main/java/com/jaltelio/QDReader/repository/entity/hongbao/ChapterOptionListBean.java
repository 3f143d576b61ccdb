package com.jaltelio.QDReader.repository.entity.hongbao;

/**
 * A choice of which chapters a red packet applies to. Enable is 0 when it can't be chosen now; Selected
 * is 1 for the chosen one.
 */
public class ChapterOptionListBean {

    private int type;
    private String name;
    private int enable;
    private int selected;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
