// Stands in for the epub engine's paragraph span (a laid-out paragraph's first and last items and its kind), which the first commit does not hold.
package com.ixlefen.readercore.layout.paragraph;

import com.ixlefen.readercore.reader.popup.LinkSpan;

import format.epub.view.LineItem;

public class ParagraphInfo extends LinkSpan {
    private final LineItem startItem;
    private final LineItem endItem;
    private final int type;

    public ParagraphInfo(LineItem startItem, LineItem endItem, int type) {
        this.startItem = startItem;
        this.endItem = endItem;
        this.type = type;
    }

    public LineItem getStartItem() {
        return startItem;
    }

    public LineItem getEndItem() {
        return endItem;
    }

    public int getType() {
        return type;
    }
}
