/*
 * Shows a horizontal list of welfare items inside the training detail list. bindView creates a
 * NewUserHorizontalAdapter once per holder and gives it the item's welfareListItem. It attaches a
 * fresh horizontal LinearLayoutManager and installs a click listener. A click passes the tapped
 * item's dialogInfo to showDialog, which builds and shows a QDUICommonTipDialog from it only when
 * its title passes the emptiness check. Item width and height are computed once, when the holder
 * is constructed.
 */
package com.jaltelio.QDReader.ui.viewholder.newuser.training

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.TransferData
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.core.util.isNullOrEmpty
import com.jaltelio.QDReader.repository.entity.newuser.training.NewUserTrainingDetailBaseItem
import com.jaltelio.QDReader.repository.entity.newuser.training.NewUserTrainingWelfareDialogItem
import com.jaltelio.QDReader.repository.entity.newuser.training.NewUserTrainingWelfareItem
import com.jaltelio.QDReader.repository.entity.newuser.training.NewUserTrainingWelfareListItem
import com.jaltelio.QDReader.ui.adapter.newuser.NewUserHorizontalAdapter
import com.jaltelio.QDReader.ui.widget.QDHorizontalRecyclerView
import com.tencent.matrix.trace.core.AppMethodBeat
import app.display.ScreenUtils

class NewUserTrainingDetailWelfareForecastViewHolder(view: View) :
    NewUserTrainingDetailBaseViewHolder<NewUserTrainingDetailBaseItem>(view) {

    private var recyclerView: QDHorizontalRecyclerView? = null
    private var newUserHorizontalAdapter: NewUserHorizontalAdapter? = null
    /**
     * Integer math: if intToPixels(64) returns 192 on a 1080-pixel-wide screen, the width is (1080
     * − 192) / 5 = 177 pixels.
     */
    private val qdFlowItemWidth = (ScreenUtils.getResourceScreenWidth() - intToPixels(64)) / 5
    /**
     * Multiplying before dividing keeps precision: 177 * 82 / 60 = 14514 / 60, which truncates to
     * 241 pixels.
     */
    private val qdFlowItemHeight = qdFlowItemWidth * 82 / 60;



    private fun showDialog(dialogItem: NewUserTrainingWelfareDialogItem?) {
        AppMethodBeat.i(31442)
        // With a null dialogItem, title is null too, so no dialog is built.
        if (!dialogItem?.title.isNullOrEmpty()) {
            // The dialog is built and shown inside apply, as a side effect. Inside the block,
            // icon, title, desc, btnText and message all come from dialogItem as the receiver.
            TransferData(dialogItem?.apply {
                val builder = QDUICommonTipDialog.Builder(mContext)
                builder.setButtonType(0)
                builder.setImageUrl(icon)
                builder.setTitle(title)
                builder.setSubtitle(desc)
                builder.setOkText(btnText)
                // The second argument is an android.resource URI that names a drawable of this app
                // by its numeric id.
                builder.setDeclare(message, "android.resource://" + mContext.packageName + "/drawable/2131232804")
                // 290 dp converted to pixels for the current density.
                builder.setWidth(DensityUtil.dpToPx(290f))
                builder.build().show()
            })
        }
        AppMethodBeat.o(31442)
    }

    override fun findView() {
        AppMethodBeat.i(31364)
        recyclerView = mView.findViewById(R.id.recyclerView)
        AppMethodBeat.o(31364)
    }

    fun bindView(data: NewUserTrainingWelfareListItem?, isLastOne: Boolean) {
        AppMethodBeat.i(31405)
        // Created on the first bind and reused afterwards, so later binds only swap its data.
        if (newUserHorizontalAdapter == null) {
            newUserHorizontalAdapter = NewUserHorizontalAdapter(mContext)
        }
        // A new layout manager is created and assigned on every bind.
        val layoutManager = LinearLayoutManager(this.mContext, LinearLayoutManager.HORIZONTAL, false)
        recyclerView?.layoutManager = layoutManager
        // The data is set before the adapter is attached, so the first layout already sees the
        // current list.
        newUserHorizontalAdapter?.setData(data?.welfareListItem)
        recyclerView?.adapter = newUserHorizontalAdapter
        // The listener is replaced on every bind. status is ignored, and only item.dialogInfo
        // decides what is shown.
        newUserHorizontalAdapter?.setItemClicked(object :
            NewUserTrainingWelfareViewHolder.OnWelfareClickListener {
            override fun onItemClick(item: NewUserTrainingWelfareItem, status: Int) {
                AppMethodBeat.i(31310)
                showDialog(item.dialogInfo)
                AppMethodBeat.o(31310)
            }
        })
        AppMethodBeat.o(31405)
    }

    override fun bindView(item: NewUserTrainingDetailBaseItem?, isLastOne: Boolean) {
        AppMethodBeat.i(31410)
        // A null item passes through the cast. Any other subtype throws ClassCastException.
        bindView(item as NewUserTrainingWelfareListItem?, isLastOne)
        AppMethodBeat.o(31410)
    }

    init {
        AppMethodBeat.i(31453)
        AppMethodBeat.o(31453)
    }
}
