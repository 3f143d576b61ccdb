package format.epub.view;

import format.epub.common.text.model.TextMark;

/**
 * Opens a block or inline range styled by its mark; ElementBase.STYLE_CLOSE closes it.
 */
public final class ContentElement extends ElementBase {
    public final TextMark mark;

    public ContentElement(TextMark mark) {
        this.mark = mark;
    }
}
