package com.jaltelio.QDReader.ui.modules.bookstore.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.qd.ui.component.util.BookCoverUrls
import com.qd.ui.component.widget.QDUIBookCoverView
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.rx.QDObserver
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.repository.entity.BookStoreData
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.feedback.NegativeFeedbackReasonBean
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity
import com.jaltelio.qdfeed.bean.base.data.LostInterestBean
import com.jaltelio.qdfeed.feedback.QDFeedbackDialog
import com.jaltelio.qdfeed.feedback.SubmitInterceptor
import com.tencent.matrix.trace.core.AppMethodBeat
import com.yw.baseutil.dp

import org.json.JSONObject

import kotlin.jvm.JvmOverloads

/**
 * 书城重构
 * 多本书卡片：书籍列表，书籍带不喜欢理由时长按可反馈，反馈成功后通知外层移除整张卡片
 */
class BookStoreMultiBookWidget @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : BookStoreBaseWidget(context, attrs, defStyleAttr) {

    /**
     * Told when a feedback on one of the books succeeded; position is the card's 1-based position.
     */
    interface FeedbackListener {
        fun onFeedBackSuccess(position: Int)
    }

    var items: MutableList<BookStoreData> = ArrayList()
        set(value) {
            // Refilled in place, so holders of the list see the new books.
            field.clear()
            field.addAll(value)
        }

    /**
     * The spdid that the click and exposure events of the books carry.
     */
    var spdid: String = "4"

    /**
     * The card type this widget is shown for (22 or 81); both draw the same rows.
     */
    internal var multiBookStyle = 22

    private var mFeedBackListener: FeedbackListener? = null

    /** Told of each tapped book besides the detail page opening (the pocket square reports it). */
    private var mItemClick: ((BookStoreData) -> Unit)? = null

    /** Whether the rows show the book's title line; the pocket square's rank card turns it off. */
    private var mShowTitle = true

    private lateinit var mAdapter: ItemAdapter

    override fun getLayoutId(): Int = R.layout.widget_book_store_multi_book

    override fun setupWidget() {
        AppMethodBeat.i(39795)
        findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // setupWidget runs inside the base constructor, before items exists; render() hands
            // the adapter the list.
            adapter = ItemAdapter(context, R.layout.item_book_store_new_book, ArrayList()).also {
                mAdapter = it
                it.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                    override fun onItemClick(view: View?, item: Any?, position: Int) {
                        val data = item as? BookStoreData ?: return
                        QDBookDetailActivity.start(context, data.bookId, data.sp)
                        AutoTracker.trackClick(bookEvent(data, position).buildClick())
                        mItemClick?.invoke(data)
                    }
                })
            }
        }
        AppMethodBeat.o(39795)
    }

    override fun render() {
        AppMethodBeat.i(39806)
        mAdapter.values = items
        AppMethodBeat.o(39806)
    }

    fun setFeedBackListener(listener: FeedbackListener?) {
        mFeedBackListener = listener
    }

    fun setItemClick(itemClick: ((BookStoreData) -> Unit)?) {
        mItemClick = itemClick
    }

    fun setMultiBookStyle(style: Int) {
        multiBookStyle = style
    }

    /** Shows or hides the title line of every book row; takes effect with the next render(). */
    fun showTitle(show: Boolean) {
        mShowTitle = show
    }

    private fun bookEvent(data: BookStoreData, position: Int): AutoTrackerItem.Builder =
            AutoTrackerItem.Builder().setPn("BookStoreRebornFragment")
                    .setPdt("8")
                    .setPdid(siteId.toString())
                    .setBtn("bookLayout")
                    .setDt("1")
                    .setCol(colName)
                    .setDid(data.bookId.toString())
                    .setSpdid(spdid)
                    .setEx1(strategyIds.toString())
                    .setEx2(data.materialIds)
                    .setEx3(cardPosition.toString())
                    .setEx4(data.sp)
                    .setPos((position + 1).toString())

    /**
     * Opens the not-like dialog with the book's own reasons, one group per reason type.
     */
    private fun showFeedback(anchor: View, data: BookStoreData) {
        val groups = ArrayList<LostInterestBean.ReasonsBean>()
        data.notLikeReason.groupBy { it.type }.forEach { (type, reasons) ->
            val bean = Gson().fromJson(JSONObject().apply {
                put("id", data.bookId)
                put("type", type)
                put("text", reasons[0].typeDesc ?: "")
            }.toString(), LostInterestBean.ReasonsBean::class.java)
            bean.reasonItemList = ArrayList(reasons.map { reason ->
                NegativeFeedbackReasonBean().apply {
                    reasonId = reason.reportValue
                    reasonText = reason.reportValueDesc
                }
            })
            groups.add(bean)
        }
        val dialog = QDFeedbackDialog(context, "BookStoreRebornFragment", colName ?: "", QDFeedbackDialog.DATA_STYLE_FIXED, "")
        dialog.feedbackBeanList = groups
        dialog.submitInterceptor = object : SubmitInterceptor {
            override fun onSubmit(selectedReasons: ArrayList<LostInterestBean.ReasonsBean>, msg: String, dialog: QDFeedbackDialog): Boolean {
                submitFeedback(msg, dialog)
                return true
            }
        }
        dialog.dismissListener = PopupWindow.OnDismissListener { }
        dialog.show(anchor)
    }

    private fun submitFeedback(reasonJson: String, dialog: QDFeedbackDialog) {
        val onResponse = SubmitResponseHandler(mAdapter)
        RetrofitManager.getRecFeedbackApi()
                .notInterested(reasonJson)
                .netToMain()
                .subscribe(QDObserver(doError = SubmitErrorHandler(mAdapter),
                        doNext = { response: ServerResponse<JSONObject>, doError: (Int, String?) -> Boolean ->
                            onResponse.invoke(response, doError)
                            if (response.code == 0) {
                                dialog.dismiss()
                                mFeedBackListener?.onFeedBackSuccess(cardPosition)
                            }
                        }))
    }

    inner class ItemAdapter(context: Context, itemLayoutId: Int, values: List<BookStoreData>)
        : BaseRecyclerAdapter<BookStoreData>(context, itemLayoutId, values) {

        val widget: BookStoreMultiBookWidget
            get() = this@BookStoreMultiBookWidget

        override fun convert(holder: BaseViewHolder, position: Int, item: BookStoreData?) {
            AppMethodBeat.i(39892)
            if (item is BookStoreData) {
                holder.getView<QDUIBookCoverView>(R.id.bookCoverView)
                        ?.updateBookInfo(QDUIBookCoverView.BookInfo2(BookCoverUrls.getCoverUrl(item.bookId), 1, 6.dp))
                holder.getView<TextView>(R.id.tvBookName)?.run {
                    visibility = if (!mShowTitle || item.bookName.isNullOrEmpty()) View.GONE else View.VISIBLE
                    text = item.bookName.orEmpty()
                }
                holder.getView<TextView>(R.id.tvDescription)?.text = item.desc.orEmpty()
                holder.getView<TextView>(R.id.tvCategory)?.text =
                        "${item.subCategoryName}${getStringById(R.string.afe)}${NumberFormatter.formatChinese(item.wordsCount)}字"
                holder.getView<View>(R.id.tagContainerView)?.visibility = View.GONE
                // Only books that come with not-like reasons can be fed back.
                holder.getView<View>(R.id.itemView)?.setOnLongClickListener(
                        if (item.showNotLike == 1 && item.notLikeReason.isNotEmpty()) View.OnLongClickListener {
                            showFeedback(it, item)
                            true
                        } else null)
                AutoTracker.trackCol(bookEvent(item, position).buildCol())
            }
            AppMethodBeat.o(39892)
        }
    }
}
