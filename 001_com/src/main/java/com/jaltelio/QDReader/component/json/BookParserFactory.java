/*
 * Hands out a new, unshared parser instance for each of three response kinds. Callers get the
 * streaming BookJsonParser through its BookInfo2 type, so they use only parse and the getters.
 */
package com.jaltelio.QDReader.component.json;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class BookParserFactory {
    public static BookInfo2 createBookParser() {
        AppMethodBeat.i(113682);
        BookInfo2 bookInfo2 = new BookJsonParser();
        AppMethodBeat.o(113682);
        return bookInfo2;
    }

    public static BookShelfSyncResponse createAlternateParser(){
        AppMethodBeat.i(113683);
        BookShelfSyncResponse response = new BookShelfSyncResponse();
        AppMethodBeat.o(113683);
        return response;
    }

    public static BookListParser createThirdParser(){
        AppMethodBeat.i(113684);
        BookListParser response = new BookListParser();
        AppMethodBeat.o(113684);
        return response;
    }

}
