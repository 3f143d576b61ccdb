package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.component.entity.FanciInfo;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.FansItem;

import java.util.List;

/**
 * The answers of FanciApi: the user's fan info for one book, or a message when the server
 * refuses (onLoadError) or the request fails (onLoadFail). The list answers belong to the
 * fans-rank pages; ui.view.QDFanciBottomView ignores them.
 */
public interface FanciDataCallback {

    void onBookListLoaded(List<BookItem> list, long value);

    void onEntityListLoaded(List<FansItem> list);

    void onFanciInfoLoaded(FanciInfo info);

    void onLoadError(String message);

    void onLoadFail(String message);
}
