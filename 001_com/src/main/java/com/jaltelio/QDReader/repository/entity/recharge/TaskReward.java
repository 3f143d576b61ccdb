package com.jaltelio.QDReader.repository.entity.recharge;

import com.google.gson.annotations.SerializedName;

/**
 * One reward of a recharge task: count of unit name, with its icon and badge colours.
 */
public class TaskReward {

    @SerializedName("Count")
    private int count;
    @SerializedName("Unit")
    private String unit;
    @SerializedName("Name")
    private String name;
    @SerializedName("Icon")
    private String icon;
    @SerializedName("Description")
    private String description;
    @SerializedName("Color")
    private String color;
    @SerializedName("BgColor")
    private String bgColor;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }
}
