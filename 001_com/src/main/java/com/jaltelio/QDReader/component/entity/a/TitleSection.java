/*
 * RechargeSection of type TYPE_TITLE carrying one text string fixed by its constructor.
 */
package com.jaltelio.QDReader.component.entity.a;

public class TitleSection extends RechargeSection {
    private String text;

    public TitleSection(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public int getType() {
        return TYPE_TITLE;
    }
}
