package com.jaltelio.QDReader.ui.activity

import com.jaltelio.QDReader.component.bll.manager.QDBookManager
import com.jaltelio.QDReader.repository.entity.BookItem
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

private object SortedBookSource : ObservableOnSubscribe<ArrayList<BookItem>> {

    /**
     * Emits the local (non-QD) book list once, newest SortTime first, then completes; lists of
     * zero or one item skip the sort.
     */
    override fun subscribe(it: ObservableEmitter<ArrayList<BookItem>>) {
        val list = QDBookManager.getInstance().getNonQdBooks().also { l ->
            if (l.size > 1) {
                l.sortWith(SortTimeComparator())
            }
        }
        it.onNext(list)
        it.onComplete()
    }
}
