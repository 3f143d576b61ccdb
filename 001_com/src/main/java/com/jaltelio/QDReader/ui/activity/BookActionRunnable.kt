package com.jaltelio.QDReader.ui.activity

import com.jaltelio.QDReader.component.bll.manager.QDBookManager
import com.jaltelio.QDReader.repository.entity.BookItem

private class BookActionRunnable(private val item : BookItem) : Runnable {
    /**
     * Sends the item's _Id, QDBookId and BookName to QDBookManager when run.
     */
    override fun run() {
        QDBookManager.getInstance().updateQdBookId(item._Id, item.QDBookId, item.BookName)
    }
}
