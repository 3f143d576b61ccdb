/*
 * Shows the error message as a toast in the adapter's widget context, and returns true for every
 * code.
 */
package com.jaltelio.QDReader.ui.modules.bookstore.widget

import com.jaltelio.QDReader.framework.widget.toast.QDToast

internal class SubmitErrorHandler(private val adapter: BookStoreMultiBookWidget.ItemAdapter) : (Int, String?) -> Boolean {
    override fun invoke(code: Int, msg: String?): Boolean {
        QDToast.show(adapter.widget.context, msg, true)
        return true
    }

}
