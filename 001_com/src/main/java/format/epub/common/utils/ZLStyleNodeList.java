package format.epub.common.utils;

import format.epub.view.PageCursor;
import format.epub.view.PageNode;
import format.epub.view.style.RoundedBorderStyle;

import java.util.ArrayList;

/**
 * The styled blocks of a page, each entry the head of a chain of sibling blocks.
 */
public final class ZLStyleNodeList extends ArrayList<PageNode> {
    private static final long serialVersionUID = 1L;

    /**
     * The innermost block that holds the position: it starts at or before it and is still open or
     * ends after it. Null when no block holds it.
     */
    public PageNode searchNode(PageCursor position) {
        PageNode found = null;
        for (int i = 0; i < size(); i++) {
            for (PageNode node = get(i); node != null; node = node.next) {
                if (covers(node, position)) {
                    found = node;
                }
            }
        }
        return found;
    }

    /**
     * The last block whose style is the block with the given node id, or null.
     */
    public PageNode getRightNode(int nodeId) {
        PageNode found = null;
        for (int i = 0; i < size(); i++) {
            for (PageNode node = get(i); node != null; node = node.next) {
                if (node.style instanceof RoundedBorderStyle
                        && ((RoundedBorderStyle) node.style).getNodeId() == nodeId) {
                    found = node;
                }
            }
        }
        return found;
    }

    private static boolean covers(PageNode node, PageCursor position) {
        if (node.start.isNull() || compare(node.start, position) > 0) {
            return false;
        }
        return !node.isClosed() || node.end.isNull() || compare(position, node.end) < 0;
    }

    private static int compare(PageCursor a, PageCursor b) {
        if (a.getParagraphIndex() != b.getParagraphIndex()) {
            return a.getParagraphIndex() < b.getParagraphIndex() ? -1 : 1;
        }
        if (a.getElementIndex() != b.getElementIndex()) {
            return a.getElementIndex() < b.getElementIndex() ? -1 : 1;
        }
        return Integer.compare(a.getCharIndex(), b.getCharIndex());
    }
}
