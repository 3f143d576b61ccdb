/*
 * Span fixed at construction by a start offset and a start and an end QTextPosition. getEndIndex
 * returns -1 when there is no end position. Otherwise it returns the chapter index that
 * OffsetUtils derives from the start position's absolute offset.
 */
package com.ixlefen.readercore.epubengine.model;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.readercore.epubengine.kernel.QTextPosition;

import format.epub.common.utils.OffsetUtils;

public class TextSpan {

    private long startOffset;
    private QTextPosition startPosition;
    private QTextPosition endPosition;

    public TextSpan(long startOffset, QTextPosition startPosition, QTextPosition endPosition) {
        this.startOffset = startOffset;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
    }

    public long getStartOffset() {
        return startOffset;
    }

    public QTextPosition getEndPosition() {
        return endPosition;
    }

    public int getEndIndex() {
        AppMethodBeat.i(74013);
        if (endPosition != null) {
            int result = OffsetUtils.getChapterIndex(startPosition.getAbsoluteOffset());
            AppMethodBeat.o(74013);

            return result;
        }

        AppMethodBeat.o(74013);
        return -1;
    }

    public QTextPosition getStartPosition() {
        return startPosition;
    }
}
