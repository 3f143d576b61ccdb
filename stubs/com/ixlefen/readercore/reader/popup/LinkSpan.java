// Stands in for the epub engine's paragraph span (the span a paragraph's popups attach to), which the first commit does not hold.
package com.ixlefen.readercore.reader.popup;

import com.ixlefen.readercore.page.tip.ParagraphTipDrawer;

public class LinkSpan {
    /** Answers the tip drawn beside a paragraph. */
    public interface PopupListener {
        ParagraphTipDrawer.TipInfo getTipInfo(long chapterId, int type, int paragraphId, int index);
    }
}
