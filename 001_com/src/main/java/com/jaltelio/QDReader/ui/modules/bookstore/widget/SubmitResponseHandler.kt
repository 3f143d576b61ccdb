/*
 * Handles a submit response for a multi-book widget's adapter. Code 0 shows a toast from a string
 * resource in the widget's context. Any other code is passed with the response message to the
 * given error handler.
 */
package com.jaltelio.QDReader.ui.modules.bookstore.widget

import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.core.util.ResourceUtil
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.ServerResponse

import org.json.JSONObject

internal class SubmitResponseHandler(private val adapter: BookStoreMultiBookWidget.ItemAdapter) : (ServerResponse<JSONObject>, (Int, String?) -> Boolean) -> Unit {
    override fun invoke(
        response: ServerResponse<JSONObject>,
        errorHandler: (Int, String?) -> Boolean
    ) {
        // The Boolean returned by errorHandler is discarded here.
        when (val code = response.code) {
            0 -> {
                QDToast.show(
                    adapter.widget.context,
                    ResourceUtil.getStringById(R.string.bis),
                    true
                )
            }

            else -> errorHandler.invoke(code, response.message)
        }
    }

}
