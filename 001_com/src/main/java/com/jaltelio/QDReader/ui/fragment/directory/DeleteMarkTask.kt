/*
 * Deletes one bookmark from storage through the BookMarkManager for the fragment's book and the
 * current user; doDeleteMark submits it to the IO pool after removing the item from the adapter.
 */
package com.jaltelio.QDReader.ui.fragment.directory

import com.jaltelio.QDReader.component.bll.manager.BookMarkManager
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem

/**
 *功能：删除书签任务类
 */
internal class DeleteMarkTask(private val bookMark: QDBookMarkItem,
                              private val fragment: BookMarkFragment) : Runnable {

    override fun run() {
        val bookMarkManager = BookMarkManager.getInstance(fragment.qdBookId, QDUserManager.getInstance().userId)

        bookMarkManager.deleteBookMark(bookMark)
    }
}
