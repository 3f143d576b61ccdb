/*
 * Builds a dialog that can't be cancelled by touching outside it, with a close icon, a title and a
 * horizontal strip of books; tapping a book opens it in the reader and dismisses the dialog. The
 * init block finds the views and attaches the lazily built adapter, so showData can be called
 * right after construction. showData then wires the close icon to the caller's callback, fits the
 * title to the screen, fills the list, shows the dialog and reports its exposure.
 */
package com.jaltelio.QDReader.ui.dialog.newuser

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.ExposureTracker
import com.jaltelio.QDReader.autotracker.TrackingLayoutInflater
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem
import com.jaltelio.QDReader.component.util.BookCoverUtil
import com.jaltelio.QDReader.core.util.ScreenUtil
import com.jaltelio.QDReader.core.util.blankToEmpty
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.repository.entity.QDBookType
import com.jaltelio.QDReader.repository.entity.newuser.QDNewUserDialogBookBean
import com.jaltelio.QDReader.repository.entity.newuser.QDNewUserDialogMultiBookBean
import com.jaltelio.QDReader.ui.widget.QDHorizontalRecyclerView
import com.jaltelio.QDReader.util.NavigationHelper
import com.tencent.matrix.trace.core.AppMethodBeat

class QDNewUserBottomQuitDialog(
    context: Context,
    rootView: View = TrackingLayoutInflater.from(context).inflate(R.layout.dialog_newuser_quit_bottom_layout, null)
) : QDUICommonTipDialog(context, rootView) {

    /**
     * View references start null and are filled once in init; showData uses safe calls on them.
     */
    private var ivQuit: ImageView? = null
    private var tvTitle: TextView? = null
    private var recyclerView: QDHorizontalRecyclerView? = null

    /**
     * Nothing in this class assigns this, so the adapter is built with it still null and only gets
     * rows from setValues in showData.
     */
    private var bookListBean: List<QDNewUserDialogBookBean>? = null
    /**
     * Built on first access, which happens in init when the adapter is attached to the
     * RecyclerView.
     */
    private val recyclerAdapterDelegate by lazy {
        AppMethodBeat.i(36867)
        BookAdapter(this@QDNewUserBottomQuitDialog.context, R.layout.dialog_newuser_quit_bottom_item_layout, bookListBean).apply {
            setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, item: Any?, position: Int) {
                    AppMethodBeat.i(36827)
                    // Any item that isn't a book bean is ignored: no navigation and no dismiss.
                    val bean = item as? QDNewUserDialogBookBean
                    bean?.apply {
                        NavigationHelper.openReader(this@QDNewUserBottomQuitDialog.context, qdBookId)
                        dismiss()
                    }
                    AppMethodBeat.o(36827)
                }
            })
        }.also {
            AppMethodBeat.o(36867)
        }
    }
    private val recyclerAdapter
        get() = recyclerAdapterDelegate

    init {
        AppMethodBeat.i(36910)
        ivQuit = rootView.findViewById(R.id.ivQuit)
        tvTitle = rootView.findViewById(R.id.tvTitle)
        recyclerView = rootView.findViewById<QDHorizontalRecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = recyclerAdapter
        }
        setCanceledOnTouchOutside(false)
        AppMethodBeat.o(36910)
    }

    fun showData(parentBookId: Long, data: QDNewUserDialogMultiBookBean, dismissCallback: QDNewUserRecommendDispatcher.DismissCallback?) {
        AppMethodBeat.i(36889)
        // Each showData call replaces the listener, so only the latest dismissCallback is
        // notified; the dialog is dismissed before the callback runs.
        ivQuit?.setOnClickListener {
            AppMethodBeat.i(36874)
            dismiss()
            dismissCallback?.onDismiss()
            AppClickTracker.trackView(it)
            AppMethodBeat.o(36874)
        }
        tvTitle?.run {
            // The measured width is used only to decide whether the title needs extra padding.
            val titleWidth = paint?.measureText(data.title.blankToEmpty())?.toInt() ?: 0
            val screenWidth = ScreenUtil.screenWidth()
            // Example at 3x density on a 1080px screen: a 900px title is wider than 1080 - 300 =
            // 780, so left padding is 150 and right padding is 1080 - 150 - 900 = 30, raised to
            // the 48px minimum.
            if (titleWidth > screenWidth - 100.intToPixels()) {
                setPadding(50.intToPixels(), 0, (screenWidth - 50.intToPixels() - titleWidth).coerceAtLeast(16.intToPixels()), 0)
            }
            text = data.title.blankToEmpty()
        }
        // Rows are replaced here, before show, so the dialog appears with the given books.
        recyclerAdapter.setValues(data.bookList)
        show(true)
        val params = mapOf(
            "qdBookId" to parentBookId,
            "col" to "new_user_quit_a"
        )
        // Exposure carries the parent book id and the column tag; the close icon's id is passed to
        // this same tracking call.
        ExposureTracker.trackExposure(this, "QDReaderActivity_QDNewUserBottomQuitDialog", params, intArrayOf(
            R.id.ivQuit
        ), SingleTrackerItem.Builder().setId(parentBookId.toString()).setCol("new_user_quit_a").build())
        AppMethodBeat.o(36889)
    }

    private class BookAdapter(context: Context, layoutId: Int, list: List<QDNewUserDialogBookBean>?) :
        BaseRecyclerAdapter<QDNewUserDialogBookBean>(context, layoutId, list) {
        override fun convert(holder: BaseViewHolder?, position: Int, item: QDNewUserDialogBookBean?) {
            AppMethodBeat.i(36839)
            holder?.run {
                item?.run {
                    BookCoverUtil.loadCover(qdBookId, QDBookType.TEXT.value, getView(R.id.ivBookCover) as ImageView)
                    setText(R.id.tvBookName, qdBookName.blankToEmpty())
                    setText(R.id.tvRecDesc, recomStr.blankToEmpty())
                    // The first row gets 16dp on the left and the last row gets 16dp on the right,
                    // while gaps between rows are 4dp; a single row gets 16dp on both sides.
                    itemView?.setPadding(if (position == 0) 16.intToPixels() else 4.intToPixels(), 0,
                        if (position == values.size - 1) 16.intToPixels() else 4.intToPixels(), 0)
                }
            }
            AppMethodBeat.o(36839)
        }
    }
}
