package format.epub.common.text.model.entry;

import format.epub.common.text.model.TextMark;

/**
 * A mark on a run of words inside a paragraph, starting at the given offset.
 */
public final class WordMark extends TextMark {
    public final short offset;

    public WordMark(short offset) {
        this.offset = offset;
        setEntryKind((byte) 6);
    }
}
