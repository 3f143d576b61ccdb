/*
 * RechargeSection of type TYPE_TEXT. Its name and code are fixed by the constructor, and its
 * optional description is set later. getDescription returns null until setDescription is called.
 */
package com.jaltelio.QDReader.component.entity.a;

public class TextSection extends RechargeSection {
    private String name;
    private String code;
    private String description;

    public TextSection(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int getType() {
        return TYPE_TEXT;
    }
}
