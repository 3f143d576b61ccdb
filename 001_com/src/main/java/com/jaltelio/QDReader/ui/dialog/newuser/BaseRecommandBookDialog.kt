/*
 * Shows a dialog of recommended books for new users and adds every listed book to the bookshelf
 * through one server request. bindRv sets up rvBook from the current readerData, as a vertical
 * list for styles 0, 2 and 5 or as a horizontal row of covers for other styles, and both report
 * taps through eventListener.onBookSelected. getAllBook sends the joined book ids, saves the books
 * locally when the server allows it, and may open a captcha through universalVerify that calls
 * getAllBook again with the results. show initialises the verifier with the context and dismiss
 * disposes it, so verification works only between those two calls.
 */
package com.jaltelio.QDReader.ui.dialog.newuser

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.QDUIRoundImageView
import com.qd.ui.component.widget.recycler.DividerDecoration
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.dialog.BaseDialog
import com.jaltelio.QDReader.component.bll.manager.BookShelfSyncManager
import com.jaltelio.QDReader.component.bll.manager.QDBookManager
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.component.universalverify.UniversalVerify
import com.jaltelio.QDReader.component.util.BookCoverUtil
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.BookItem
import com.jaltelio.QDReader.repository.entity.QDBookType
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.newbook.VerifyRiskEntryWrapper
import com.jaltelio.QDReader.repository.entity.newuser.mustread.MustBookItem
import com.jaltelio.QDReader.repository.entity.newuser.mustread.NewUserDialogReader
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.adapter.QuitBookAdapter
import com.trello.rxlifecycle3.android.ActivityEvent

/**
 * 新用户推荐书弹窗的基类，负责书籍列表的展示和加入书架
 */
abstract class BaseRecommandBookDialog(
    context: Context?,
    protected val loadType: Int,
    protected val qdBookId: Long = 0,
    protected val style: Int
) : BaseDialog(context) {
    /**
     * Dialog width in pixels, also used to work out the width of each cover cell in the horizontal
     * list.
     */
    protected val dialogWidth = DensityUtil.dpToPx(290f)
    internal val universalVerify = UniversalVerify()
    /**
     * True only for styles 5 and 6; nothing in this class reads it.
     */
    protected var isFull = style == 5
            || style == 6

    /**
     * 中间那些item是否可以点击，子类可以进行修改
     */
    protected var canClickItem = style == 0
            || style == 1
    /**
     * Books shown by both adapters and sent by getAllBook; while it or its bookList is null,
     * getAllBook sends nothing.
     */
    protected var readerData: NewUserDialogReader? = null

    /**
     * Callbacks to the host for raw view clicks, a tapped book and the data about to be submitted.
     */
    interface EventListener2 {
        fun onViewClicked(view: View)
        fun onBookSelected(bookItem: MustBookItem)
        fun onReaderDataUpdated(readerData: NewUserDialogReader?)
    }

    var eventListener: EventListener2? = null

    /**
     * Implemented by subclasses to take the server data; this class reads only readerData and
     * rvBook.
     */
    abstract fun setData(bean: NewUserDialogReader, isShow: Boolean)

    protected var rvBook: RecyclerView? = null

    protected fun bindRv() {
        //公用的recyclerview
        if (style == 0
            || style == 2
            || style == 5){
            //纵向列表
            rvBook?.layoutManager = LinearLayoutManager(mContext)

            /**
             * 兼容linear和relative两种布局参数
             */
            (rvBook?.layoutParams as? LinearLayout.LayoutParams)?.let {
                it.leftMargin = 16.intToPixels()
                it.rightMargin = 16.intToPixels()
            }
            (rvBook?.layoutParams as? RelativeLayout.LayoutParams)?.let {
                it.leftMargin = 16.intToPixels()
                it.rightMargin = 16.intToPixels()
            }
            // canClickItem is handed to the adapter, so the style decides whether rows respond to
            // taps.
            val adapter = QuitBookAdapter(mContext, canClickItem)
            rvBook?.adapter = adapter
            // The position is checked against the list in readerData at click time, so a stale
            // position after a data change is ignored instead of going out of range.
            adapter.setOnItemClickListener { position ->
                readerData?.bookList?.let {
                    if (it.size > position) {
                        it[position].let {
                            eventListener?.onBookSelected(it)
                        }
                    }
                }
            }
            val count = rvBook?.getItemDecorationCount() ?: 0
            if (count > 0) {
                for (i in 0 until count) {
                    rvBook?.removeItemDecorationAt(i)
                }
            }
            // The second argument matches the layout orientation (1 for this vertical list, 0 for
            // the horizontal one below), with 8dp between items.
            rvBook?.addItemDecoration(
                DividerDecoration(
                    mContext,
                    1, DensityUtil.dpToPx(8f), getThemeColor(R.color.a39)
                )
            )
            // A null bookList is passed through as is; the adapter then gets no list from here.
            adapter.setData(readerData?.bookList)
        } else {
            //横向列表
            (rvBook?.layoutParams as? LinearLayout.LayoutParams)?.let {
                it.leftMargin = 8.intToPixels()
                it.rightMargin = 8.intToPixels()
            }
            (rvBook?.layoutParams as? RelativeLayout.LayoutParams)?.let {
                it.leftMargin = 8.intToPixels()
                it.rightMargin = 8.intToPixels()
            }

            val count = rvBook?.getItemDecorationCount() ?: 0
            if (count > 0) {
                for (i in 0 until count) {
                    rvBook?.removeItemDecorationAt(i)
                }
            }
            rvBook?.addItemDecoration(
                DividerDecoration(
                    mContext,
                    0, DensityUtil.dpToPx(8f), getThemeColor(R.color.a39)
                )
            )
            rvBook?.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            // This adapter keeps the list it receives now, while its click handler below looks up
            // the current readerData, so changing readerData needs another bindRv call to refresh
            // the row.
            rvBook?.adapter = object : BaseRecyclerAdapter<MustBookItem>(
                mContext,
                R.layout.newusermustread_book_item_gride,
                readerData?.bookList
            ) {
                override fun convert(holder: BaseViewHolder?, position: Int, item: MustBookItem?) {
                    holder?.let {
                        val imageView = holder.getView(R.id.ivCover) as QDUIRoundImageView
                        imageView.setBorderColor(getThemeColor(R.color.z2))
                        val tvBookName = holder.getView(R.id.tvBookName) as TextView
                        // A null item loads the cover for id 0 and shows an empty name.
                        BookCoverUtil.loadCover(item?.bookId ?: 0L, QDBookType.TEXT.value, imageView)
                        tvBookName.text = item?.bookName ?: ""
                    }
                }

                override fun onCreateContentItemViewHolder(
                    parent: ViewGroup?,
                    viewType: Int
                ): RecyclerView.ViewHolder {
                    val holder = super.onCreateContentItemViewHolder(parent, viewType)
                    // Three cells fill the width after six 8dp gaps; at density 3, (870 − 144) / 3
                    // = 242px wide, and 242 / 3 * 4 = 320px tall, because the integer division
                    // runs before the multiplication.
                    val viewWidth = (dialogWidth-8.intToPixels()*6)/3
                    val imageHeight = viewWidth/3*4
                    val imageView = holder.itemView.findViewById<ImageView>(R.id.ivCover)
                    imageView.layoutParams.height = imageHeight
                    holder.itemView.layoutParams.width = viewWidth
                    return holder
                }

            }.apply {
                setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                    override fun onItemClick(view: View?, data: Any?, position: Int) {
                        readerData?.bookList?.let {
                            if (it.size > position) {
                                it[position].let {
                                    eventListener?.onBookSelected(it)
                                }
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * The verifier is released whenever the dialog closes, including after the request fails or
     * finishes without asking for a captcha.
     */
    override fun dismiss() {
        super.dismiss()
        universalVerify.dispose()
    }

    /**
     * The first call uses the empty defaults; after a captcha, the retry passes the ban id, the
     * verifier's five results and the server's session key.
     */
    protected fun getAllBook(bandid: Int = 0,
                           captchaTicket: String = "",
                           captchaRandStr: String = "",
                           challenge: String = "",
                           validate: String = "",
                           seccode: String = "",
                           sessionKey: String = "") {
        // The listener is told before the null check, so it runs even when there is nothing to
        // submit.
        eventListener?.onReaderDataUpdated(readerData)
        val bookList = readerData?.bookList ?: return
        //所有选中的书一起进书架
        val buffer = StringBuilder()
        bookList.forEach {
            buffer.append(it.bookId).append(",")
        }
        // The trailing comma is cut off: ids 11 and 22 give "11,22," and then "11,22"; an empty
        // list sends "".
        val qdbookIds: String = if (bookList.size > 0) {
            buffer.toString().substring(0, buffer.length - 1)
        } else {
            ""
        }
        // The server style is 2 for loadType 1 and 1 otherwise; this local value hides the style
        // field.
        val style = if (loadType == 1) 2 else 1
        // When the context is a BaseActivity, the request is bound to its DESTROY event so the
        // result is dropped once the activity is destroyed.
        RetrofitManager.getNewUserApi()
            .takeDialog(qdbookIds, style, bandid, captchaTicket, captchaRandStr, challenge, validate, seccode, sessionKey)
            .let {
                (mContext as? BaseActivity)?.let { eventMonitor ->
                    it.compose(eventMonitor.bindUntilEvent(ActivityEvent.DESTROY))
                } ?: it
            }
            .map<ServerResponse<VerifyRiskEntryWrapper>>{
                // Books are saved locally only when the server reports code 0 and asks for no
                // captcha. blockingGet makes each save finish before the next book and before the
                // subscriber runs.
                if (it.code == 0 && it.data?.RiskConf?.banId != 2 && it.data?.RiskConf?.banId != 3) {
                    readerData?.bookList?.forEach {
                        val b = BookItem()
                        b.QDBookId = it.bookId
                        b.BookName = it.bookName
                        QDBookManager.getInstance().saveBookWithOptions(b, false, true, false).blockingGet()
                    }
                    BookShelfSyncManager.getInstance().syncAsync(null)
                }
                return@map it
            }.netToMain().subscribe({
            // Code 0 with ban id 2 or 3 means a captcha is needed; the early return leaves the
            // dialog open so the retry can run.
            if (it.code == 0) {
                val riskConf = it.data?.RiskConf
                if (riskConf != null && (riskConf.banId == 2 || riskConf.banId == 3)) {
                    universalVerify.showVerify(riskConf) { ticket, randStr, challenge, validate, seccode ->
                        getAllBook(riskConf.banId, ticket, randStr, challenge, validate, seccode, riskConf.sessionKey)
                    }
                    return@subscribe
                } else {
                    // The server message is shown if present, or a fallback string; ban id 1 shows
                    // the ban message instead when it has one.
                    val msg = it.message ?: getStringById(R.string.ce3)
                    val finalMsg = if (it.data?.RiskConf?.banId == 1) {
                        it.data?.RiskConf?.banMessage ?: msg
                    } else {
                        msg
                    }
                    QDToast.show(mContext, finalMsg, Toast.LENGTH_LONG)
                    AutoTracker.track(
                        AutoTrackerItem.Builder()
                            .setPn("OKR_NewUserRecommendBook")
                            .setCol("recommend_book_get")
                            .setPdt("1011")
                            .setPdid("1")
                            .buildCol()
                    )
                }
            } else {
                // A non-zero code shows the server message or a fallback, and the message is
                // tracked with pdid 0.
                val errorText = it.message ?: getStringById(R.string.ajd)
                QDToast.show(mContext, errorText, Toast.LENGTH_SHORT)
                AutoTracker.track(
                    AutoTrackerItem.Builder()
                        .setPn("OKR_NewUserRecommendBook")
                        .setCol("recommend_book_get")
                        .setPdt("1011")
                        .setEx1("" + it.message) //错误信息
                        .setPdid("0")
                        .buildCol()
                )
            }
            // Reached after every non-captcha response, so the dialog closes and the verifier is
            // disposed.
            dismiss()
        }, {
            // A request or mapping error (including one thrown while saving books) shows the
            // generic failure text and closes the dialog.
            QDToast.show(mContext, getStringById(R.string.ajd), Toast.LENGTH_SHORT)
            dismiss()
            AutoTracker.track(
                AutoTrackerItem.Builder()
                    .setPn("OKR_NewUserRecommendBook")
                    .setCol("recommend_book_get")
                    .setPdt("1011")
                    .setEx1(it.message.toString()) //错误信息
                    .setPdid("0")
                    .buildCol()
            )
        })
    }

    override fun show(vaildScreenWidth: Int, validScreenHeight: Int) {
        super.show(vaildScreenWidth, validScreenHeight)
        // The verifier needs a context, so it is set up only after showing and only when mContext
        // is not null.
        mContext?.let { universalVerify.init(it) }
    }
}
