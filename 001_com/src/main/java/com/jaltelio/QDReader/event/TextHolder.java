/*
 * Event parameter that carries one text value next to the type code kept by BaseParam.
 */
package com.jaltelio.QDReader.event;

import com.jaltelio.QDReader.bus.BaseParam;

public class TextHolder extends BaseParam {
    /**
     * Stays null until setText is called.
     */
    private String text;

    public TextHolder(int type) {
        super(type);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
