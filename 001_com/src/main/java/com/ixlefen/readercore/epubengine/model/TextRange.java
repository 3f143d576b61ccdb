/*
 * Range in a chapter, given by absolute start and end offsets. The position getters write the
 * current offset into a QTextPosition created once in the constructor, and return that same object
 * on each call.
 */
package com.ixlefen.readercore.epubengine.model;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.readercore.epubengine.kernel.QTextPosition;

public class TextRange {

    private String chapterHref;

    private long startOffset;
    private long endOffset;

    QTextPosition startPosition;

    QTextPosition endPosition;

    public TextRange() {
        AppMethodBeat.i(73664);
        this.chapterHref = null;
        startPosition = new QTextPosition();
        endPosition = new QTextPosition();
        AppMethodBeat.o(73664);
    }

    public long getEndOffset() {
        return endOffset;
    }

    public QTextPosition getEndPosition() {
        AppMethodBeat.i(73706);
        // Callers share this one object, so changes they make to it persist between calls. The
        // exception is the absolute offset, which is rewritten here on each call.
        endPosition.setAbsoluteOffset(endOffset);
        QTextPosition result = endPosition;
        AppMethodBeat.o(73706);
        return result;
    }

    public String getChapterHref() {
        return chapterHref;
    }

    public long getStartOffset() {
        return startOffset;
    }

    public QTextPosition getStartPosition() {
        AppMethodBeat.i(73702);
        startPosition.setAbsoluteOffset(startOffset);
        QTextPosition result = startPosition;
        AppMethodBeat.o(73702);
        return result;
    }

}
