/*
 * On click, opens the book detail screen for the held data's BookId, launched from the held
 * activity.
 */
package com.jaltelio.QDReader.ui.activity

import android.view.View

import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem
import com.jaltelio.QDReader.repository.entity.newbook.NewBookBetDetailBookInfoData

internal class BookInfoClickListener(private val data: NewBookBetDetailBookInfoData, private val activity: NewBookBetDetailActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        // The clicked view is ignored, so the data captured at construction alone picks the book.
        QDBookDetailActivity.start(activity, ShowBookDetailItem(data.BookId))
    }
}
