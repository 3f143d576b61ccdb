package com.jaltelio.QDReader.repository.entity.hongbao;

/**
 * A choice of which users may take a red packet. Enable is 0 when it can't be chosen now; Selected is 1
 * for the chosen one and IsRec 1 for the recommended one.
 */
public class UserOptionListBean {

    private int type;
    private String name;
    private String desc;
    private int enable;
    private int selected;
    private int isRec;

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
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

    public int getIsRec() {
        return isRec;
    }

    public void setIsRec(int isRec) {
        this.isRec = isRec;
    }
}
