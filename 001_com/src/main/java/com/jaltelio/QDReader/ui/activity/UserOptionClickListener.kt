/*
 * Makes the user option list single-choice. An enabled click selects only that entry, stores its
 * type as currentUserType, shows its name and description, then dismisses.
 */
package com.jaltelio.QDReader.ui.activity

import android.content.DialogInterface
import android.view.View
import com.jaltelio.QDReader.repository.entity.hongbao.UserOptionListBean
import kotlinx.android.synthetic.main.activity_send_hongbao.*

internal class UserOptionClickListener(private val list: List<UserOptionListBean>, private val activity: SendHongBaoActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, position: Int) {
        // A disabled entry returns before any change and before the dismiss call.
        if (list[position].enable != 1) {
            return
        }
        list.indices.forEach {
            if (it == position) {
                list[it].selected = 1
                activity.currentUserType = list[it].type
                // This writes the same label that ChapterOptionClickListener writes.
                activity.txvChooseOption.text = list[it].name
                activity.tvChooseChapterInfo.text = list[it].desc
                // Any isRec other than 1 gives GONE, so the tip takes no space.
                activity.txvTuiJianTip.visibility = if (list[it].isRec == 1) View.VISIBLE else View.GONE
            } else {
                list[it].selected = 0
            }
        }

        dialog?.dismiss()
    }
}
