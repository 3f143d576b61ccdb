/*
 * Wraps the generic type ServerResponse<ComicBase> in a Gson TypeToken so the owning callback can
 * deserialize response data with it.
 */
package com.jaltelio.QDReader.ui.dialog;

import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.comic.entity.ComicBase;
import com.jaltelio.QDReader.repository.entity.ServerResponse;

class BrowseHistoryDialog$5$1 extends TypeToken<ServerResponse<ComicBase>> {
    final BrowseHistoryDialog$5 this$1;

    BrowseHistoryDialog$5$1(BrowseHistoryDialog$5 callback) {
        this.this$1 = callback;
    }
}
