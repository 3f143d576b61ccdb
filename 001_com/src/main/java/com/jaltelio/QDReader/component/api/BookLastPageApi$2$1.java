/*
 * Gson TypeToken subclass that records ServerResponse<List<BookPeripheralItem>>, so the list's
 * element type is kept at runtime; this$0 holds the BookLastPageApi$2 that made it.
 */
package com.jaltelio.QDReader.component.api;

import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.repository.entity.BookPeripheralItem;
import com.jaltelio.QDReader.repository.entity.ServerResponse;

import java.util.List;

class BookLastPageApi$2$1 extends TypeToken<ServerResponse<List<BookPeripheralItem>>> {
    final BookLastPageApi$2 this$0;

    BookLastPageApi$2$1(BookLastPageApi$2 outer) {
        this.this$0 = outer;
    }
}
