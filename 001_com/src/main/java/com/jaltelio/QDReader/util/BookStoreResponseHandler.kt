/*
 * Receives a possibly null book store server response and returns at once, leaving it untouched.
 */
package com.jaltelio.QDReader.util

import com.jaltelio.QDReader.repository.entity.BookStoreWrap
import com.jaltelio.QDReader.repository.entity.ServerResponse

object BookStoreResponseHandler {

    // 不做任何处理
    fun onBookStoreResponse(response: ServerResponse<BookStoreWrap>?) {
    }
}
