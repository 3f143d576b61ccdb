/*
 * Shows a replacement page for a book given by id: one recommended book as a header card, further
 * recommendations in a horizontal list, a reminder switch and an optional subscribe button. start
 * packs the id, type and name into the intent, and onCreate reads them back. onCreate then builds
 * the default layout and adapter in initView(), and initData fetches the detail, whose callback
 * fills the layout through initView(bean). The fetched bean is kept in loseBookDetailBean and read
 * later by the reminder and subscribe click handlers, so taps before the fetch succeeds do
 * nothing.
 */
package com.jaltelio.QDReader.ui.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.qd.ui.component.util.BookCoverUrls
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.QDUIBookCoverView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem
import com.jaltelio.QDReader.autotracker.impression.ImpressionListener
import com.jaltelio.QDReader.autotracker.impression.RecyclerScrollListener
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.other.ActionUrlProcess
import com.jaltelio.QDReader.repository.entity.LoseBookDetailBean
import com.jaltelio.QDReader.repository.entity.ReferBookItem
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem
import com.jaltelio.QDReader.ui.adapter.LostBookAdapter
import com.tencent.matrix.trace.core.AppMethodBeat
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_show_lostbook.*

class ShowLostBookActivity : BaseActivity() {
    // Read from the "QDBookId" extra and 0 when it is absent; it is sent with both network
    // requests and put into every tracking item.
    private var qdBookId: Long = 0
    // Expected to be one of the BOOK_TYPE_ constants; it picks the layout variant, the tracking
    // code and the subscribe label.
    private var bookType = 1
    private var bookName = ""
    // Last successful detail response, or null until one arrives. openNotification sets its
    // isOpenRemind to 1 after the request succeeds.
    private var loseBookDetailBean: LoseBookDetailBean? = null
    // Stays 0 when bookType matches no constant, because initBookTrackType has no else branch.
    private var bookTrackType = 0
    // Created in initView(); initView(bean) relies on it already existing, which holds because the
    // fetch starts only after initView() has run.
    private lateinit var adapter: LostBookAdapter

    // Order matters: bookType must be read before initBookTrackType and initView(), and the
    // adapter must exist before the initData response arrives.
    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(33413)
        super.onCreate(savedInstanceState)
        showToolbar(true)
        setContentView(R.layout.activity_show_lostbook)
        qdBookId = intent.getLongExtra("QDBookId", 0)
        bookType = intent.getIntExtra("MyBookType", BOOK_TYPE_NORMAL)
        bookName = intent.getStringExtra("QDBookName") ?: ""
        // An empty name falls back to a string resource for the title.
        title = if (bookName == null || bookName.isEmpty()) getStringById(R.string.u1) else bookName
        initBookTrackType()
        // Both preference keys are cleared every time this screen is created.
        PreferenceUtils.removePref(this, "kill_process")
        PreferenceUtils.removePref(this, "kill_process_time")
        initView()
        initData()
        configLayouts()
        // Both ids are passed as strings, e.g. bookType 3 gives bookTrackType "2".
        val map: MutableMap<String, Any> = HashMap()
        map["qdBookId"] = qdBookId.toString()
        map["bookTrackType"] = bookTrackType.toString()
        configActivityData(this, map)
        AppMethodBeat.o(33413)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    // Attaches one tracking item, carrying the tracking code and the book id, to all four listed
    // views.
    private fun configLayouts() {
        AppMethodBeat.i(33432)
        val item = AutoTrackerItem()
        item.pdt = bookTrackType.toString()
        item.pdid = qdBookId.toString()
        configLayoutData(intArrayOf(
                R.id.tipViewRight,
                R.id.btnReadRecent,
                R.id.bookContent,
                R.id.btnSubscibe
        ),
                item
        )
        AppMethodBeat.o(33432)
    }

    // The codes are not the same as the types: normal 1 gives 1, audio 2 gives 3, and comic 3
    // gives 2.
    private fun initBookTrackType() {
        when (bookType) {
            BOOK_TYPE_NORMAL -> bookTrackType = 1
            BOOK_TYPE_AUDIO -> bookTrackType = 3
            BOOK_TYPE_COMIC -> bookTrackType = 2
        }
    }

    private fun initData() {
        AppMethodBeat.i(33495)
        // A siteType of 0 sends flag 1, and any other siteType sends 2.
        val siteFlag = if (QDUserManager.getInstance().siteType == 0) 1 else 2
        // Bound to DESTROY so that a late response is not delivered to a destroyed activity, and
        // observed on the main thread because the callbacks touch views.
        RetrofitManager.getServiceX().getLoseBookDetail(qdBookId, siteFlag, bookType)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : QDBaseObserver<LoseBookDetailBean>() {
                    override fun onError(e: Throwable) {
                        AppMethodBeat.i(32653)
                        super.onError(e)
                        QDToast.show(this@ShowLostBookActivity, e.message, Toast.LENGTH_SHORT)
                        AppMethodBeat.o(32653)
                    }

                    // A null response is still stored, but the views are only filled when it is
                    // non-null; otherwise the defaults from initView() remain.
                    override fun onHandleSuccess(t: LoseBookDetailBean?) {
                        AppMethodBeat.i(32639)
                        loseBookDetailBean = t
                        if (t != null) {
                            initView(t)
                        }
                        AppMethodBeat.o(32639)
                    }
                })
        AppMethodBeat.o(33495)
    }

    // Fills the header card from one recommendation. Its two buttons open the reader or the detail
    // page for that recommended book, not for qdBookId.
    private fun initHeadView(c: ReferBookItem) {
        AppMethodBeat.i(33542)

        bookCoveImg.updateBookInfo(QDUIBookCoverView.BookInfo2(BookCoverUrls.getCoverUrl(c.bookId), 1, DensityUtil.dpToPx(4f), 1), ArrayList())
        bookNameTxt.text = c.bookName
        // The percent is appended literally, so 35 is shown as "35%".
        tagTop.text = getResources().getString(R.string.cwq, c.alsoReadPercent.toString() + "%")
        // Integer division truncates, so 123456 words shows as 12.
        authorNameTxt.text = c.authorName + " · " + c.categoryName + " · " + c.wordsCount / 10000 + "万字"
        tvDigest.text = c.description
        btnReadRecent.setOnClickListener { view ->
            AppMethodBeat.i(32000)
            val intent = Intent(this@ShowLostBookActivity, QDReaderActivity::class.java)
            intent.putExtra("QDBookId", c.bookId)
            startActivity(intent)
            AppClickTracker.trackView(view)
            AppMethodBeat.o(32000)
        }

        bookContent.setOnClickListener { view ->
            AppMethodBeat.i(35295)
            QDBookDetailActivity.start(this@ShowLostBookActivity, ShowBookDetailItem(c.bookId))
            AppClickTracker.trackView(view)
            AppMethodBeat.o(35295)
        }

        // The item ties the current book id to the recommended one through did.
        configLayoutData(intArrayOf(
                R.id.btnReadRecent,
                R.id.bookContent),
                SingleTrackerItem(qdBookId.toString()).apply { did = c.bookId.toString() }
        )
        AppMethodBeat.o(33542)
    }

    // openMind chooses both the text and the colour. The listener is replaced on each call, so the
    // latest state wins.
    private fun initTipView(openMind: Boolean) {
        AppMethodBeat.i(33579)
        reddotView.text = getStringById(R.string.apo)
        tipViewRight.text = getStringById(if (openMind) R.string.atx else R.string.bur)
        tipViewRight.setTextColor(getThemeColor(if (!openMind) R.color.a1k else R.color.a28))
        tipViewRight.setOnClickListener { view: View ->
            AppMethodBeat.i(31880)
            // The request is sent only while the reminder is off (0); once it is 1, taps are only
            // tracked.
            if (loseBookDetailBean != null) {
                if (loseBookDetailBean!!.isOpenRemind == 0) {
                    openNotification()
                }
            }
            AppClickTracker.trackView(view)
            AppMethodBeat.o(31880)
        }
        AppMethodBeat.o(33579)
    }

    // Sets the layout shown before data arrives: audio and comic books hide the bottom section and
    // show the empty view with the big image, while normal books only hide the empty view.
    private fun initView() {
        AppMethodBeat.i(33475)
        if (bookType == BOOK_TYPE_AUDIO || bookType == BOOK_TYPE_COMIC) {
            llBottom.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
            ivLostBookBig.visibility = View.VISIBLE
            ivLostBook.visibility = View.GONE
        } else {
            emptyView.visibility = View.GONE
        }

        adapter = LostBookAdapter(this)
        adapter.setOnItemClickListener(object : LostBookAdapter.ItemClickListener {
            override fun onItemClick(position: Int, item: ReferBookItem) {
                AppMethodBeat.i(33077)
                QDBookDetailActivity.start(this@ShowLostBookActivity, ShowBookDetailItem(item.bookId))
                AppMethodBeat.o(33077)
            }
        })
        bottomRv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        bottomRv.adapter = adapter
        // Impressions from scrolling the list are reported under this activity's tag.
        bottomRv.addOnScrollListener(RecyclerScrollListener(object : ImpressionListener {
            override fun onImpression(arrayList: ArrayList<Any>) {
                AppMethodBeat.i(31919)
                configColumnData(tag, arrayList)
                AppMethodBeat.o(31919)
            }
        }))
        // Before the detail has loaded the tap is only tracked; after that it opens the response's
        // subscripitonUrl through ActionUrlProcess.
        btnSubscibe.setOnClickListener {  view: View->
            AppMethodBeat.i(35017)
            if (loseBookDetailBean != null) {
                ActionUrlProcess.process(this@ShowLostBookActivity, Uri.parse(loseBookDetailBean!!.subscripitonUrl))
            }

            AppClickTracker.trackView(view)
            AppMethodBeat.o(35017)
        }

        AppMethodBeat.o(33475)
    }

    private fun openNotification() {
        AppMethodBeat.i(33594)
        // AppMethodBeat.o is called before the early return so that every i call stays paired with
        // an o call.
        if (!isLogin) {
            login()
            AppMethodBeat.o(33594)
            return
        }
        RetrofitManager.getServiceX().openRemindMe(qdBookId, bookType)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : QDBaseObserver<Int>() {
                    override fun onError(e: Throwable) {
                        AppMethodBeat.i(33768)
                        super.onError(e)
                        QDToast.show(this@ShowLostBookActivity, e.message, Toast.LENGTH_SHORT)
                        AppMethodBeat.o(33768)
                    }

                    // Only a result of 1 counts: it updates the stored flag and redraws the tip so
                    // that later taps send nothing. Any other value is ignored silently.
                    override fun onHandleSuccess(t: Int) {
                        AppMethodBeat.i(33757)
                        if (t == 1) {
                            if (loseBookDetailBean != null) {
                                loseBookDetailBean!!.isOpenRemind = 1
                            }
                            initTipView(true)
                            QDToast.show(this@ShowLostBookActivity, getStringById(R.string.ch_), Toast.LENGTH_SHORT)
                        }
                        AppMethodBeat.o(33757)
                    }
                })
        AppMethodBeat.o(33594)
    }

    private fun initView(loseDetailBean: LoseBookDetailBean) {
        AppMethodBeat.i(33555)
        // The header appears only for normal books with at least one recommendation. For example,
        // with 3 items the header shows item 0 and the list is handed the whole list with 1 and
        // qdBookId.
        if (bookType == BOOK_TYPE_NORMAL && loseDetailBean.bookFriendsRecommend != null && loseDetailBean.bookFriendsRecommend.size >= 1) {
            ivLostBookBig.visibility = View.GONE
            ivLostBook.visibility = View.VISIBLE
            initHeadView(loseDetailBean.bookFriendsRecommend[0] as ReferBookItem)
            if (loseDetailBean.bookFriendsRecommend.size > 1) {
                bottomRv.visibility = View.VISIBLE
                llBottom.visibility = View.VISIBLE
                adapter.setData(loseDetailBean.bookFriendsRecommend, 1, qdBookId)
            } else if (loseDetailBean.bookFriendsRecommend.size == 1) {
                //只有1本推荐书 不展示底部书籍列表
                bottomRv.visibility = View.GONE
                llBottom.visibility = View.VISIBLE
            }
        } else {
            ivLostBookBig.visibility = View.VISIBLE
            ivLostBook.visibility = View.GONE

            bottomRv.visibility = View.GONE
            llBottom.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
        }
        // The tip is always redrawn from the response, including when no header is shown.
        initTipView(loseDetailBean.isOpenRemind == 1)
        // The button appears only when isSubscribe is 1, with a separate label for comics.
        if (loseDetailBean.isSubscribe == 1) {
            btnSubscibe.visibility = View.VISIBLE
            if (bookType == BOOK_TYPE_COMIC) {
                btnSubscibe.setText(getStringById(R.string.buv))
            } else {
                btnSubscibe.setText(getStringById(R.string.buu))
            }
        } else {
            btnSubscibe.visibility = View.GONE
        }
        AppMethodBeat.o(33555)
    }

    companion object {
        /**
         * These values match what callers pass as "MyBookType" through start.
         */
        const val BOOK_TYPE_NORMAL = 1
        const val BOOK_TYPE_AUDIO = 2
        const val BOOK_TYPE_COMIC = 3

        @JvmStatic
        fun start(context: Context, qdBookId: Long, bookName: String?, bookType: Int) {
            AppMethodBeat.i(34159)
            val intent = Intent(context, ShowLostBookActivity::class.java)
            intent.putExtra("QDBookId", qdBookId)
            intent.putExtra("MyBookType", bookType)
            intent.putExtra("QDBookName", bookName ?: "")
            context.startActivity(intent)
            AppMethodBeat.o(34159)
        }
    }
}
