package format.epub.view;

import format.epub.common.text.model.TextMark;

/**
 * A styled block on a page: where it starts and, once closed, where it ends, its style and mark.
 * Blocks of one level that follow each other are chained through next (next's parent points
 * back); ancestor is the open block of a lower level that holds this one.
 */
public final class PageNode {
    public final PageCursor start = new PageCursor();
    public final PageCursor end = new PageCursor();
    public StyleNode style;
    public TextMark mark;
    public PageNode next;
    public PageNode parent;
    public PageNode ancestor;
    private boolean closed;

    public TextMark getTextMark() {
        return mark;
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }
}
