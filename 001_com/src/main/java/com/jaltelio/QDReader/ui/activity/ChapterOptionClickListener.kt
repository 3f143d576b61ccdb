/*
 * Makes the chapter option list single-choice. A click on an enabled entry marks only that entry
 * selected and copies its type into currentChooseIndex and its name into the option label, then
 * dismisses.
 */
package com.jaltelio.QDReader.ui.activity

import android.content.DialogInterface
import com.jaltelio.QDReader.repository.entity.hongbao.ChapterOptionListBean
import kotlinx.android.synthetic.main.activity_send_hongbao.*

internal class ChapterOptionClickListener(private val list: List<ChapterOptionListBean>,
                                          private val activity: SendHongBaoActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, position: Int) {

        // Any enable value other than 1 returns before the list, the activity or the dialog
        // changes.
        if (list[position].enable != 1) {
            return
        }

        list.indices.forEach {
            if (it == position) {
                list[it].selected = 1
                activity.currentChooseIndex = list[it].type
                activity.txvChooseOption.text = list[it].name
            } else {
                list[it].selected = 0
            }
        }
        dialog?.dismiss()
    }
}
