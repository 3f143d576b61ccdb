/*
 * Variant of EpubBookModel for Rtob books opened with a key. Each constructor first lets the
 * parent create a BookEPub for the path. It then replaces book with a BookRtob built from the same
 * path and key, with book type 3. Chapter lookups all go to the single text model set through
 * setModelHolder.
 */
package com.ixlefen.readercore.epubengine.kernel.rtob;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.readercore.epubengine.kernel.epub.EpubBookModel;

import format.epub.common.book.BookRtob;
import format.epub.common.text.model.ZLTextModel;

public class RtobBookModel extends EpubBookModel {


    public RtobBookModel(long startOffset, long endOffset, String fileName, String key) {
        super(fileName);
        AppMethodBeat.i(56587);
        (book = new BookRtob(startOffset, endOffset, fileName, key)).setBookType(3);
        AppMethodBeat.o(56587);
    }


    public RtobBookModel(String bookPath, String key) {
        super(bookPath);
        AppMethodBeat.i(56584);
        (book = new BookRtob(bookPath, key)).setBookType(3);
        AppMethodBeat.o(56584);
    }

    @Override
    public ZLTextModel getChapterTextModel(int index) {
        AppMethodBeat.i(56590);
        ZLTextModel textModel = getTextModel();
        AppMethodBeat.o(56590);
        return textModel;
    }


}
