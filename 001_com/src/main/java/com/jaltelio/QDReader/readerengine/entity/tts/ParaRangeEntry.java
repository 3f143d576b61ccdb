/*
 * Records where one chapter paragraph falls on a page: the page and paragraph numbers within the
 * chapter, plus its start and end offsets in that page's full text, with a readable toString.
 */
package com.jaltelio.QDReader.readerengine.entity.tts;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class ParaRangeEntry {

    /*********
     * 当前页面在章节中的第几页
     *********/
    public int pageIndex;

    /*********
     * 段落在章节中的第几段
     *********/
    public int paragraphIndex;

    /*********
     * 该段在该页的全文文字中开始的Index
     *********/
    public int start;

    /*********
     * 该段在该页的全文文字中结束的Index
     *********/
    public int end;

    public ParaRangeEntry(int pageIndex, int paragraphIndex, int start, int end) {
        this.pageIndex = pageIndex;
        this.paragraphIndex = paragraphIndex;
        this.start = start;
        this.end = end;
    }

    @Override
    public String toString() {
        AppMethodBeat.i(101406);
        // The labels are Chinese for page number, paragraph number, paragraph start and paragraph
        // end.
        String text = "[页面标号:" + pageIndex + ",段落编号:" + paragraphIndex + ",段落开始:" + start + ",段落结束:" + end + "]";
        AppMethodBeat.o(101406);
        return text;
    }
}
