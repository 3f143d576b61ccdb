/*
 * Gson TypeToken subclass that records the full generic type ServerResponse<BookDetailItem>, which
 * erasure would otherwise lose, so it can be read back through getType().
 */
package com.jaltelio.QDReader.component.api;

import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.repository.entity.BookDetailItem;
import com.jaltelio.QDReader.repository.entity.ServerResponse;

class BookDetailApi$1$1 extends TypeToken<ServerResponse<BookDetailItem>> {
    final BookDetailApi$1 this$0;

    BookDetailApi$1$1(BookDetailApi$1 outer) {
        this.this$0 = outer;
    }
}
