/*
 * Binds each QDNewUserDialogBookBean to a list row. A row shows a cover, an optional tag, the name
 * and the recommendation text. It also has a see button that closes the dialog and opens the
 * reader, and an add-to-shelf button. That button's look is chosen at bind time from QDBookManager
 * availability. The public provider lets row listeners reach the dialog and its context.
 */
package com.jaltelio.QDReader.ui.dialog.newuser

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.QDUITagView
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.bll.manager.QDBookManager
import com.jaltelio.QDReader.component.util.BookCoverUtil
import com.jaltelio.QDReader.core.util.TransferData
import com.jaltelio.QDReader.core.util.Otherwise
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.core.util.isNullOrEmpty
import com.jaltelio.QDReader.core.util.StringUtils2
import com.jaltelio.QDReader.repository.entity.QDBookType
import com.jaltelio.QDReader.repository.entity.newuser.QDNewUserDialogBookBean
import com.tencent.matrix.trace.core.AppMethodBeat

class NewUserBookAdapter(
        val provider: RecyclerAdapterProvider,
        context: Context,
        layoutId: Int,
        list: MutableList<QDNewUserDialogBookBean>?) : BaseRecyclerAdapter<QDNewUserDialogBookBean>(context, layoutId, list) {

    override fun convert(holder: BaseViewHolder?, position: Int, bookBean: QDNewUserDialogBookBean?) {
        AppMethodBeat.i(36894)
        // With a null holder nothing is bound and the elvis yields Otherwise.
        holder?.run {
            // A null bookBean skips the whole apply block, so the row keeps whatever it last
            // showed.
            TransferData(bookBean?.apply {
                BookCoverUtil.loadCover(qdBookId, QDBookType.TEXT.value, getView<ImageView>(R.id.ivBookCover))

                val tvTag = getView<QDUITagView>(R.id.tvTag)
                // The tag text is set only in the visible branch, through also, so a hidden tag
                // keeps its old text.
                tvTag.visibility = if (label.isNullOrEmpty) View.GONE else View.VISIBLE.also { tvTag.text = label }

                setText(R.id.tvBookName, StringUtils2.blankToEmpty(qdBookName))
                setText(R.id.tvRecDesc, StringUtils2.blankToEmpty(recomStr))
                // Inside apply, this is the bean, so the same bean is passed as both the opened
                // book and the extra bean.
                getView<View>(R.id.qbtnSee).setOnClickListener(DismissAndOpenListener(this, this@NewUserBookAdapter, this, holder))

                val btnAdd = getView<QDUIButton>(R.id.qbtnAddShelf)
                btnAdd?.run {
                    // Availability is read on every bind, so a row rebound after a successful add
                    // shows the added state.
                    val available = QDBookManager.getInstance().isBookAvailable(qdBookId)
                    // Available books get the same text and state 2 that BookAddClickListener sets
                    // on success, so both paths look alike.
                    if (available) {
                        setText(getStringById(R.string.d19))
                        buttonState = 2
                    } else if (!available) {
                        setText(getStringById(R.string.b1j))
                        buttonState = 0
                        // The click listener is attached only in this branch and gets the bound
                        // bean.
                        setOnClickListener(BookAddClickListener(btnAdd, this@apply))
                    }
                }
            })
        } ?: Otherwise
        AppMethodBeat.o(36894)
    }
}
