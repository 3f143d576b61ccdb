package format.epub.common.text.model.entry;

import format.epub.common.text.model.TextMark;

/**
 * A mark on a whole block.
 */
public final class BlockMark extends TextMark {
}
