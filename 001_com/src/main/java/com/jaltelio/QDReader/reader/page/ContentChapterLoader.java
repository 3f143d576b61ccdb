/*
 * Loads and caches chapters exactly as BaseChapterLoader does. Only createLoader differs: it
 * builds an EpubContentLoader instead of a QDContentLoader, with the same ChapterPaginator setup,
 * so all page building goes through that loader.
 */
package com.jaltelio.QDReader.reader.page;

import com.jaltelio.QDReader.readerengine.loader.EpubContentLoader;
import com.jaltelio.QDReader.readerengine.manager.ReaderLayoutConfig;
import com.jaltelio.QDReader.readerengine.utils.ChapterPaginator;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ContentChapterLoader extends BaseChapterLoader {
    public ContentChapterLoader(long bookId) {
        super(bookId);
    }

    @Override
    public void createLoader(int width, int height) {
        AppMethodBeat.i(94670);
        loader = new EpubContentLoader(width, height, bookId);
        pageLayout = new ChapterPaginator(ReaderLayoutConfig.getInstance());
        AppMethodBeat.o(94670);
    }
}
