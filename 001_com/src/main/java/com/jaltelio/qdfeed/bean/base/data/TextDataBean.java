package com.jaltelio.qdfeed.bean.base.data;

/**
 * A text of a feed card; long content texts may be folded (canExpanded) and remember whether the
 * user unfolded them.
 */
public class TextDataBean {

    private String text;
    private boolean showQuote;
    private boolean expandable;
    private boolean expanded;

    public String getText() {
        return text;
    }

    public boolean getShowQuote() {
        return showQuote;
    }

    public boolean canExpanded() {
        return expandable;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
