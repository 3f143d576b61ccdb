/*
 * Shows a centered redeem result dialog for one search item. For items of Type 27 it shows a book
 * cover chosen by RedeemBookType, and for other types it shows a reward image. getView inflates
 * the layout, binds the views and fills them through refreshContent. showAtCenter configures the
 * window, shows it once and records an exposure event. Tapping the main button follows actionUrl
 * when one is given; otherwise, for Type 27, it opens the reader, comic or audio screen. Either
 * way it then dismisses the dialog and records a click event that carries the same item fields as
 * the exposure event.
 */
package com.jaltelio.QDReader.ui.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.qd.ui.component.util.BookCoverUrls
import com.qd.ui.component.widget.QDUIBookCoverView
import com.qd.ui.component.widget.QDUIButton
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.bll.helper.ComicHelper
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.dialog.BaseDialog
import com.jaltelio.QDReader.other.ActionUrlProcess
import com.jaltelio.QDReader.repository.entity.search.SearchItem
import com.jaltelio.QDReader.ui.activity.AudioPlayActivity
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.activity.QDReaderActivity
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * @ClassName SearchRedeemDialog
 **/
class SearchRedeemDialog(context: Context?, searchItem: SearchItem, actionUrl: String?)
    : BaseDialog(context) {
    private var searchItem: SearchItem
    private var actionUrl: String?
    private lateinit var subtitleView: TextView
    private lateinit var bookCoverView: QDUIBookCoverView
    private lateinit var bookNameView: TextView
    private lateinit var addBookContentView: View
    private lateinit var closeView: View
    private lateinit var readButton: QDUIButton
    /**
     * The width is converted once from 290dp in init and applied in showAtCenter, so it follows
     * the screen density at construction time.
     */
    private val dialogWidth: Int

    init {
        AppMethodBeat.i(36804)
        this.searchItem = searchItem
        this.actionUrl = actionUrl
        dialogWidth = DensityUtil.dpToPx(290F)
        this.setTransparent(true)
        AppMethodBeat.o(36804)
    }


    /**
     * The lateinit views are assigned only here. Calling refreshContent before getView therefore
     * throws UninitializedPropertyAccessException.
     */
    protected override fun getView(): View {
        AppMethodBeat.i(36731)
        val view = mInflater.inflate(R.layout.dialog_search_redeem, null)
        subtitleView = view.findViewById(R.id.subtitle)
        bookCoverView = view.findViewById(R.id.bc)
        bookNameView = view.findViewById(R.id.tvBookName)
        addBookContentView = view.findViewById(R.id.llAddBookContent)
        closeView = view.findViewById(R.id.fClose)
        readButton = view.findViewById(R.id.btnRead)
        refreshContent()
        AppMethodBeat.o(36731)
        return view
    }

    fun refreshContent() {
        AppMethodBeat.i(36779)
        // Only Type 27 gets a book cover and a visible add-book row. Every other type shows
        // RedeemImage with RewardName and hides that row.
        if (searchItem.Type == 27) {
            var cover: String?
            var cornerType = 1
            // RedeemBookType selects both the cover URL and the corner type: 1 uses the standard
            // cover with corner type 1, 2 uses the medium cover with corner type 3, and 3 uses the
            // screen cover with corner type 2.
            when(searchItem.RedeemBookType) {
                1 -> cover = BookCoverUrls.getCoverUrl(searchItem.BookId)
                2 -> {
                    cover = BookCoverUrls.getMediumCoverUrl(searchItem.BookId)
                    cornerType = 3
                }
                3-> {
                    cover = BookCoverUrls.getScreenCoverUrl(searchItem.BookId)
                    cornerType = 2
                }
                else -> cover = ""
            }
            // The cover is drawn with a 6dp corner radius, while the reward branch below uses 4dp
            // with corner type 2.
            val bookInfo = QDUIBookCoverView.BookInfo2(cover, cornerType, DensityUtil.dpToPx(6F), 1)
            bookCoverView.updateBookInfo(bookInfo, ArrayList())
            addBookContentView.visibility = View.VISIBLE
            bookNameView.text = "《" + searchItem.BookName + "》"
            // Only RedeemBookType 3 gets its own button label; types 1, 2 and any other value
            // share the other label.
            if (searchItem.RedeemBookType == 3) {
                readButton.text = getStringById(R.string.b8d)
            } else {
                readButton.text = getStringById(R.string.b8f)
            }
        } else {
            val bookInfo = QDUIBookCoverView.BookInfo2(searchItem.RedeemImage, 2, DensityUtil.dpToPx(4F), 2)
            bookCoverView.updateBookInfo(bookInfo)
            addBookContentView.visibility = View.GONE
            bookNameView.text = searchItem.RewardName
            readButton.text = getStringById(R.string.bsi)
        }
        subtitleView.text = searchItem.Description

        // The listeners are set again on every refreshContent call. Each call replaces the
        // previous listener, so the click always reads the current searchItem and actionUrl.
        readButton.setOnClickListener { v: View ->
            AppMethodBeat.i(37048)
            // A non-empty actionUrl takes priority over the type-based navigation, even for Type
            // 27 items.
            if (!TextUtils.isEmpty(actionUrl)) {
                ActionUrlProcess.process(mContext, Uri.parse(actionUrl))
            } else if (searchItem.Type == 27) {
                // If mContext is not a BaseActivity, nothing is opened, but the dialog still
                // dismisses and the click is still tracked.
                val context = mContext as? BaseActivity
                if (context != null) {
                    when(searchItem.Type) {
                        27 -> when(searchItem.RedeemBookType) {
                            1 -> {
                                // RedeemBookType 1 opens the reader with the book id in the
                                // QDBookId extra. Type 2 passes the id as a string to the comic
                                // helper, and type 3 starts audio playback with 0L as its third
                                // argument.
                                val intent = Intent(context, QDReaderActivity::class.java)
                                intent.putExtra("QDBookId", searchItem.BookId)
                                context.startActivity(intent)
                            }
                            2 -> ComicHelper.getInstance().openComic(context, searchItem.BookId.toString())
                            3 -> AudioPlayActivity.start(context, searchItem.BookId, 0L)
                            else -> {}
                        }
                        else -> {}
                    }
                }
            }
            dismiss()

            // For example, Type 27 with RedeemBookType 2 and BookId 1001 gives dt "2", did "1001"
            // and spdid "0". Any other type gives dt "15", an empty did and spdid "1".
            val dt = if (searchItem.Type == 27) searchItem.RedeemBookType.toString() else "15"
            val did = if (searchItem.Type == 27) searchItem.BookId.toString() + "" else ""
            val spdid = if (searchItem.Type == 27) "0" else "1"
            AutoTracker.track(AutoTrackerItem.Builder()
                    .setPn("SearchResultContentFragment")
                    .setBtn("btnRead")
                    .setDt(dt)
                    .setDid(did)
                    .setSpdt("15")
                    .setSpdid(spdid)
                    .setCol("duihuantanchuang")
                    .setKeyword(searchItem.keyword)
                    .buildClick());
            AppClickTracker.trackView(v)
            AppMethodBeat.o(37048)
        }

        closeView.setOnClickListener { v: View? ->
            AppMethodBeat.i(36777)
            dismiss()
            AppClickTracker.trackView(v)
            AppMethodBeat.o(36777)
        }
        AppMethodBeat.o(36779)
    }

    override fun showAtCenter() {
        AppMethodBeat.i(36797)
        // When the dialog is already showing, the method returns early, with the matching
        // AppMethodBeat.o call so the trace entry and exit stay paired. This also avoids a second
        // exposure event.
        if (this.isShowing()) {
            AppMethodBeat.o(36797)
            return
        }


        // The window is configured before show: touchDismiss is set to false, the dialog is
        // centered at dialogWidth, background style 1 is applied and the platform dialog animation
        // is used.
        this.touchDismiss(false)
        this.setGravity(Gravity.CENTER)
        this.setWidth(dialogWidth)
        this.setBackGroundStyle(1)
        this.setWindowAnimations(android.R.style.Animation_Dialog)
        this.show(0, 0)

        // The exposure event reuses the same dt and did rules as the click event but has no
        // button, spdt or spdid fields, and it is built with buildCol rather than buildClick.
        val dt = if (searchItem.Type == 27) searchItem.RedeemBookType.toString() else "15"
        val did = if (searchItem.Type == 27) searchItem.BookId.toString() + "" else ""
        AutoTracker.track(AutoTrackerItem.Builder()
                .setPn("SearchResultContentFragment")
                .setDt(dt)
                .setDid(did)
                .setCol("duihuantanchuang")
                .setKeyword(searchItem.keyword)
                .buildCol());
        AppMethodBeat.o(36797)
    }
}
