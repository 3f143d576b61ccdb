package com.jaltelio.QDReader.ui.activity

import com.jaltelio.QDReader.component.bll.manager.QDBookManager
import com.jaltelio.QDReader.repository.entity.BookItem

private class BookActionRunnable(private val item : BookItem) : Runnable {
    /**
     * Sends the item's BookId, QDBookId and BookName to QDBookManager when run.
     */
    override fun run() {
        QDBookManager.getInstance().updateBookInfo(item.BookId, item.QDBookId, item.BookName)
    }
}
