package com.jaltelio.qdfeed.bean.base.data;

import java.util.List;

/**
 * The tag texts shown in a card's corner.
 */
public class TagDataBean {

    private List<String> textList;

    public List<String> getTextList() {
        return textList;
    }
}
