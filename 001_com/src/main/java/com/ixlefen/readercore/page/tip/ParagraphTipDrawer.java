package com.ixlefen.readercore.page.tip;

import android.graphics.drawable.Drawable;

/**
 * The paragraph comment tips drawn at the end of a paragraph.
 */
public final class ParagraphTipDrawer {

    private ParagraphTipDrawer() {
    }

    /**
     * One paragraph's tip: the drawable shown, whether the paragraph has a hot comment, its audio
     * and comment counts, and the tip's colour.
     */
    public static final class TipInfo {
        public final Drawable drawable;
        public final int hasHotComment;
        public final int audioCount;
        public final int commentCount;
        public final int color;

        public TipInfo(Drawable drawable, int hasHotComment, int audioCount, int commentCount, int color) {
            this.drawable = drawable;
            this.hasHotComment = hasHotComment;
            this.audioCount = audioCount;
            this.commentCount = commentCount;
            this.color = color;
        }
    }
}
