/*
 * Rx success handler for book store preloading that passes each server response, possibly null,
 * straight to BookStoreResponseHandler.onBookStoreResponse and does nothing else itself.
 */
package com.jaltelio.QDReader.util

import com.jaltelio.QDReader.repository.entity.BookStoreWrap
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.tencent.matrix.trace.core.AppMethodBeat
import io.reactivex.functions.Consumer

internal object BookStorePreloadResponseConsumer : Consumer<ServerResponse<BookStoreWrap>> {
    override fun accept(response: ServerResponse<BookStoreWrap>?) {
        AppMethodBeat.i(26990)
        //处理书城返回数据
        BookStoreResponseHandler.onBookStoreResponse(response)
        AppMethodBeat.o(26990)
    }

}
