/*
 * Shows a paged feed of recommendation cards in a pull-to-refresh list, reports card impressions
 * and page views to AutoTracker, and lets the user dislike or swap books. loadData fetches a page
 * and maps the server cards into dataList, which is the same list instance the adapter renders.
 * Each book of a "bookrec"/"bookrecpage" card becomes its own CardBean. The paging state pg,
 * colPosition and hasPreferTitle runs across pages until a refresh resets it, and mLoading keeps
 * two loads from overlapping. Dislike and swap requests patch dataList in place and then notify
 * the adapter. onCreate registers on the bus first, then onViewInject calls initView before the
 * first loadData.
 */
package com.jaltelio.QDReader.ui.activity.newuser

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.helper.StatusBarUtil
import com.qd.ui.component.util.CommonUtils
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.autotracker.impression.ImpressionListener
import com.jaltelio.QDReader.autotracker.impression.RecyclerScrollListener
import com.jaltelio.QDReader.bus.BaseParam
import com.jaltelio.QDReader.component.config.AppConfig
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.rx.QDRxNetException
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.config.QDConfig
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.NetworkUtils2
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.newuser.mustread.CardBean
import com.jaltelio.QDReader.repository.entity.newuser.mustread.MoreBean
import com.jaltelio.QDReader.repository.entity.newuser.mustread.MustBookItem
import com.jaltelio.QDReader.repository.entity.newuser.mustread.NewUserMustBean
import com.jaltelio.QDReader.repository.entity.newuser.mustread.SwitchBook
import com.jaltelio.QDReader.ui.adapter.newuser.NewUserMustReadViewAdapter
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment
import com.jaltelio.QDReader.ui.viewholder.newuser.mustread.NewUserMustBaseViewPagerViewHolder
import com.jaltelio.qdfeed.bean.base.data.LostInterestBean
import com.jaltelio.qdfeed.feedback.QDFeedbackDialog
import com.jaltelio.qdfeed.feedback.SubmitInterceptor
import com.jaltelio.qdfeed.feedback.showFeedbackDialog
import com.squareup.otto.Subscribe
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_new_user_must_read.*

class NewUserMustReadFragment : BasePagerFragment(), NewUserMustReadViewAdapter.EventCallback {

    // Missing arguments or a missing key give false. The value sets the adapter's isFragment and
    // picks the tracking page name: "NewUserMustReadActivity" when true, TAG otherwise.
    private val isFromActivity: Boolean by lazy {
        arguments?.getBoolean("IsFromActivity") ?: false
    }

    // The list scroll listener in initView forwards every onScrolled call here when this is
    // non-null.
    private var recyclerListener: RecyclerScrollListener? = null
    // Called only from the loadData error path when the request fails with code -10.
    private var oldUserListener: OlderUserCallback? = null
    // Guards the bus registration made in onCreate so onDestroy unregisters at most once.
    private var hasRegister = false
    // Page sent to getMustReadData. A refresh resets it to 1, a load-more increments it before the
    // request, and a failed load-more decrements it back so the same page is retried.
    var pg = 1
    // Stat id returned by the server. It is cached in preferences under "SettingNewUserABTest" so
    // it survives restarts, and it is sent as the abtest value with each page view.
    var statid = ""
    // initView hands this exact instance to the adapter, so every change here needs a matching
    // notify call on mAdapter.
    var dataList = ArrayList<CardBean>()
    // True while a loadData request is in flight. Later loadData calls return early but still
    // scroll to top when prefer is set.
    private var mLoading = false
    // Read only in initView, so setCanRefresh takes effect only when called before the view is
    // injected.
    private var mCanRefresh = true
    // Running 1-based position stamped on each kept card across pages. Example: page 1 holds a
    // bookrec card with 3 books, then a hotbookh card, giving pos 1, 2, 3, then 4. Page 2 then
    // starts at 5. A refresh resets it to 1.
    var colPosition = 1
    // Set once a flattened bookrec card has received the section title and "more" link, so only
    // the first such card in the whole feed carries the header. It is reset on refresh and cleared
    // by transpositionPrefer when the header has no card to move to.
    var hasPreferTitle = false
    var hasVpParent = false

    // The value is copied into the adapter only when mAdapter is first created in initView, so it
    // must be set before the view is injected.
    fun hasVpParent(hasVpParent: Boolean) {
        this.hasVpParent = hasVpParent
    }

    // Built on first access, which is initView. It captures isFromActivity and hasVpParent at that
    // moment, and later changes to them are not seen by the adapter.
    private val mAdapter: NewUserMustReadViewAdapter by lazy {
        val adapter = NewUserMustReadViewAdapter(context)
        adapter.isFragment = !isFromActivity
        adapter.hasVpParent = hasVpParent
        adapter
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_new_user_must_read
    }

    // Registration makes handleEvent receive bus events. The cached stat id is restored so page
    // views carry it before the first response arrives.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BusHolder.getBus().register(this)
        hasRegister = true
        statid = PreferenceUtils.getString(context, "SettingNewUserABTest", "")
    }

    // Runs once from onViewInject before the first load. It wires the adapter, the refresh and
    // load-more listeners, a scroll forwarder and impression tracking.
    private fun initView() {
        if (!mAdapter.isFragment) {
            val params = qdRefreshRecycleView.layoutParams as? FrameLayout.LayoutParams
            params?.topMargin = DensityUtil.dpToPx(-10f)
        }
        // Shares the list by reference, so the adapter sees whatever loadData and the
        // dislike/switch handlers put into dataList.
        mAdapter.dataList = dataList
        mAdapter.eventCallback = this
        qdRefreshRecycleView?.apply {
            setRefreshStyle(1)
            val params = this.layoutParams as FrameLayout.LayoutParams
            // The top margin is 48dp plus the status bar height, in pixels, so the list starts
            // below a bar of that height.
            params.topMargin =
                CommonUtils.dpToPxInt(48) + StatusBarUtil.getStatusBarHeight(activity)
            this.setRefreshEnable(mCanRefresh)
            this.setLoadMoreEnable(true)
            // Pull-to-refresh reloads page 1 and asks for the refresh toast.
            this.setOnRefreshListener {
                loadData(true, true)
            }
            // Load-more appends the next page without a toast.
            this.setOnLoadMoreListener {
                loadData(false, false)
            }
            this.setErrorLayoutPaddingTop(intToPixels(100))
            this.setIsEmpty(false)
            this.setAdapter(mAdapter)
            this.qdRecycleView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    recyclerListener?.onRecyclerScrolled(recyclerView, dx, dy)
                }
            })
            // Impressions are reported only for flattened bookrec/bookrecpage cards. Each one
            // sends its book id, column, reason, feed position and abtest.
            this.qdRecycleView.addOnScrollListener(
                com.jaltelio.QDReader.autotracker.impression.RecyclerScrollListener(object : ImpressionListener {
                    override fun onImpression(elements: ArrayList<Any>) {
                        val cards = arrayListOf<Any>()
                        for (info in elements) {
                            if (info is CardBean && (info.cardType == "bookrec" || info.cardType == "bookrecpage")) {
                                cards.add(info)
                            }
                        }

                        val cx = if (isFromActivity) "NewUserMustReadActivity" else TAG

                        for (card in cards) {
                            if (card is CardBean) {
                                val exposure =
                                    AutoTrackerItem.Builder()
                                        .setPn(cx)
                                        .setDt("1")
                                        .setDid(card?.bookItem?.bookId.toString())
                                        .setCol(card?.bookItem?.Col)
                                        .setEx1(card?.bookItem?.reason)
                                        .setPos(card?.pos.toString())
                                        .setAbtest(card?.bookItem?.abTest)
                                        .buildCol()
                                AutoTracker.track(exposure)
                            }
                        }
                    }
                })
            )
        }
    }

    // Shows the loading layout first, then starts the first page load without a toast.
    override fun onViewInject(paramView: View?) {
        initView()
        qdRefreshRecycleView.showLoadingLayout(true)
        loadData(true)
    }

    // isRefresh restarts paging at page 1 and replaces dataList on success, otherwise the next
    // page is appended. showToast matters only together with isRefresh. prefer scrolls to top
    // first and switches to the fixed toast text instead of the count toast.
    fun loadData(isRefresh: Boolean, showToast: Boolean = false, prefer: Boolean = false) {

        if (prefer) {
            qdRefreshRecycleView.smoothScrollTo(0)
        }

        if (mLoading) return
        if (isRefresh) {
            pg = 1
            hasPreferTitle = false
            colPosition = 1

        } else {
            // The page is bumped before the request, and the error path undoes it for load-more.
            pg++
        }
        mLoading = true
        val refreshLayout = qdRefreshRecycleView ?: return
        refreshLayout.setLoadMoreComplete(false)

        // Preview book ids stored in settings go with every page request.
        val preViewBookIds = QDConfig.getInstance().GetSetting("SettingPreViewBookIds", "")
        val observable = RetrofitManager.getNewUserApi().getMustReadData(preViewBookIds, pg)
            .flatMap { serverResponse ->
                Observable.create<ArrayList<CardBean>> { emitter ->
                    if (serverResponse.isSuccess()) {
                        // Cards are mapped inside flatMap, so a non-success response becomes a
                        // QDRxNetException and reaches the error consumer instead of the success
                        // one.
                        val itemList = ArrayList<CardBean>()
                        val resultData = serverResponse.data
                        // The preference is written only when the server's stat id differs from
                        // the cached one.
                        if (statid != resultData.statId) {
                            statid = resultData.statId
                            PreferenceUtils.setString(context, "SettingNewUserABTest", statid)
                        }
                        // Counts the books delivered by this page for the refresh toast. Example:
                        // a bookrec with 4 books, a hotbookv with 6, and a category whose first
                        // category has 3 books give 4 + 6 + 3 = 13.
                        var refreshCount = 0
                        resultData.cardList?.forEach { card ->
                            when (card.cardType) {
                                // 推荐书单拆成每本书一张卡片
                                "bookrec", "bookrecpage" -> {
                                    // Only the first books group is used. Every book in it becomes
                                    // a new CardBean carrying the parent's type, id and dislike
                                    // flag, plus its own position.
                                    card.books?.getOrNull(0)?.list?.forEach { innerCard ->
                                        refreshCount++
                                        val itemCard = CardBean()
                                        // The title and "more" link go onto the first flattened
                                        // card that comes from a named card, and only while no
                                        // header has been placed yet in this feed.
                                        if (!TextUtils.isEmpty(card.cardName) && !hasPreferTitle) {
                                            itemCard.more = MoreBean().apply {
                                                text = card?.more?.text ?: ""
                                                actionUrl = card?.more?.actionUrl ?: ""
                                            }
                                            hasPreferTitle = true
                                            itemCard.cardName = card.cardName
                                        }
                                        itemCard.bookItem = innerCard
                                        itemCard.cardType = card.cardType
                                        itemCard.cardId = card.cardId
                                        itemCard.pos = colPosition
                                        itemCard.enableDislike = card.enableDislike
                                        itemList.add(itemCard)
                                        colPosition++
                                    }
                                }
                                "preference" -> {
                                    // Preference cards are kept only for logged-in users and do
                                    // not add to refreshCount.
                                    if (isQDLogin(false)) {
                                        card.pos = colPosition
                                        itemList.add(card)
                                        colPosition++
                                    }
                                }
                                "hotbookv", "hotbookh", "bossadv", "bossadh", "reasonbookv", "reasonbookh" -> {
                                    refreshCount += card.books?.getOrNull(0)?.list?.size ?: 0
                                    card.pos = colPosition
                                    itemList.add(card)
                                    colPosition++
                                }
                                "mustread" -> {
                                    // A mustread card with fewer than 5 books is dropped entirely
                                    // and uses no position.
                                    if ((card.books?.getOrNull(0)?.list?.size ?: 0) >= 5) {
                                        refreshCount += card.books?.getOrNull(0)?.list?.size ?: 0
                                        card.pos = colPosition
                                        itemList.add(card)
                                        colPosition++
                                    }
                                }
                                "category" -> {
                                    refreshCount += card.categoryList?.getOrNull(0)?.books?.size ?: 0
                                    card.pos = colPosition
                                    itemList.add(card)
                                    colPosition++
                                }
                                "gourd" -> {
                                    // A gourd card needs more than one entry to be shown.
                                    if ((card.gourdList?.size ?: 0) > 1) {
                                        card.pos = colPosition
                                        itemList.add(card)
                                        colPosition++
                                    }
                                }
                                else -> {
                                    // Unknown card types pass through unchanged except for the
                                    // position, and add nothing to refreshCount.
                                    card.pos = colPosition
                                    itemList.add(card)
                                    colPosition++
                                }
                            }
                        }

                        // Each increment of refreshCount happens next to an add, so itemList is
                        // never empty here. The count is stored only on the first card, which is
                        // where the success consumer reads it.
                        if (refreshCount > 0) {
                            itemList[0].refreshCount = refreshCount
                        }

                        emitter.onNext(itemList)
                    } else {
                        emitter.onError(QDRxNetException(serverResponse.code, serverResponse.message))
                    }
                }
            }
            .compose(bindToLifecycle<ArrayList<CardBean>>())

        observable.netToMain()
            .subscribe(Consumer {
                // A non-empty page is shown. An empty or null page means there is no more data, so
                // load-more is marked complete.
                if (it != null && it.isNotEmpty()) {
                    if (isRefresh) {
                        dataList.clear()
                    }
                    // The toast appears only for a refresh that asked for one. With prefer set,
                    // the fixed text is shown. Otherwise it appears only when at least one book
                    // was counted.
                    if (showToast && isRefresh) {
                        if (prefer) {
                            QDToast.showAtTop(activity, getStringById(R.string.c_k), false)
                        } else if (it[0].refreshCount > 0) {
                            QDToast.showAtTop(
                                activity,
                                getString(R.string.c_l, it[0].refreshCount),
                                false
                            )
                        }

                    }
                    dataList.addAll(it)
                    mAdapter.notifyDataSetChanged()
                    // Passing false re-enables load-more after a page that had data.
                    qdRefreshRecycleView.setLoadMoreComplete(false)
                    qdRefreshRecycleView.setRefreshing(false)
                } else {
                    if (isRefresh) {
                        // Only a refresh has a spinner to stop. A load-more just finishes with no
                        // further pages.
                        qdRefreshRecycleView.setRefreshing(false)
                    }
                    qdRefreshRecycleView.setLoadMoreComplete(true)
                }
                mLoading = false
            }, Consumer {
                // Errors take one of three paths: no network shows an error layout formatted with
                // -10004, a QDRxNetException is checked for code -10, and anything else shows the
                // generic error layout.
                if (!NetworkUtils2.isNetworkAvailable()) {
                    qdRefreshRecycleView.setRefreshing(false)
                    var string =
                        context?.resources?.getString(
                            R.string.c5,
                            -10004
                        ) ?: getStringById(R.string.c5)
                    qdRefreshRecycleView
                        .showErrorLayout(string, false, Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL)
                } else if (it is QDRxNetException) {
                    // For code -10 this branch shows the server message as a toast, sets the
                    // mustRead enable flag in the app config to 0 and calls oldUserListener. It
                    // neither stops the spinner nor shows the error layout.
                    if (it.code != -10) {
                        qdRefreshRecycleView.setRefreshing(false)
                        qdRefreshRecycleView
                            .showErrorLayout(getString(R.string.bga), false, Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL)
                    } else {
                        showToast(it.message ?: getStringById(R.string.xf))
                        AppConfig.appConfigBean?.freshman?.mustRead?.enable = 0
                        oldUserListener?.onOlderUserDetected()
                    }
                } else {
                    qdRefreshRecycleView.setRefreshing(false)
                    qdRefreshRecycleView
                        .showErrorLayout(getString(R.string.bga), false, Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL)
                }
                // Undoes the increment made at the start of a load-more, so the next attempt
                // requests the same page.
                if (!isRefresh) {
                    pg--
                }
                // Cleared on both success and error so the next refresh or load-more can run.
                mLoading = false
            })
    }

    // Shows a custom centered short toast with the success layout after a dislike is applied.
    private fun showSuccess() {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_toast_success, null)
        val textView = view.findViewById<TextView>(R.id.tvMsg)
        textView.text = getStringById(R.string.bis)
        val toast = Toast(context)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.duration = Toast.LENGTH_SHORT
        toast.view = view
        toast.show()
    }

    // Opens the feedback dialog with scene 301 and records the click right away, whether or not
    // the user submits. On submit, the ids of checked reasons in the first reason group become a
    // comma-separated string, for example checked 3 and 7 give "3,7", and are passed to
    // submitNegative.
    override fun negativeClick(view: View, bookItem: MustBookItem, cardType: String, position: Int, cardBean: CardBean?, subPosition: Int) {
        showFeedbackDialog(view, cardType, 301, object : SubmitInterceptor {
            override fun onSubmit(
                reasonList: ArrayList<LostInterestBean.ReasonsBean>,
                reasonJson: String,
                dialog: QDFeedbackDialog
            ): Boolean {
                val builder = StringBuilder()
                var count = 0
                reasonList.getOrNull(0)?.reasonItemList?.forEach {
                    if (it.isChecked) {
                        builder.append(it.reasonId).append(",")
                        count++
                    }
                }
                var reasonStr = builder.toString()
                // The trailing comma is trimmed only when at least one reason was appended. With
                // none checked, an empty string is sent.
                if (count > 0) {
                    reasonStr = reasonStr.substring(0, reasonStr.length - 1)
                }

                submitNegative(bookItem, reasonStr, position, cardType, cardBean, subPosition)
                dialog.dismiss()
                // Returns true after submitting and dismissing the dialog itself.
                return true
            }
        }, PopupWindow.OnDismissListener { })

        val c = if (isFromActivity) "NewUserMustReadActivity" else TAG

        val click =
            AutoTrackerItem.Builder().setPn(c).setBtn("ivNegative").setCol(cardType)
                .setDt("1").setDid(bookItem.bookId.toString()).buildClick()
        AutoTracker.trackClick(click)

    }

    // Posts the dislike first. A bookrecpage card needs no replacement, so a code-0 response is
    // made locally. Other types fetch a single replacement using the disliked book id, page -1,
    // the card id (0 when cardBean is null) and 1.
    fun submitNegative(bookItem: MustBookItem, reasonJson: String, position: Int, cardType: String, cardBean: CardBean?, subPosition: Int) {
        RetrofitManager
            .getRecFeedbackApi().dislike(301, bookItem.bookId, reasonJson, bookItem.scene)
            .flatMap {
                // A non-zero dislike code becomes an error, and the error consumer shows the
                // failure toast.
                if (it.code != 0) Observable.error<ServerResponse<NewUserMustBean>>(QDRxNetException(it.code, it.message)) else {
                    if (cardType == "bookrecpage") {
                        val resp = ServerResponse<NewUserMustBean>()
                        resp.code = 0
                        Observable.just(resp)
                    } else {
                        RetrofitManager.getNewUserApi().getMustReadData(bookItem.bookId.toString(), -1, cardBean?.cardId
                                ?: 0L, 1)
                    }
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(Consumer {
                if (it != null && it?.code == 0) {
                    // First book of the first group of the first card in the reply. It is null for
                    // the locally made bookrecpage response, which has no data.
                    val item = it?.data?.cardList?.getOrNull(0)?.books?.getOrNull(0)?.list?.getOrNull(0)
                    if (item != null && (cardType == "mustread" || cardType == "reasonbookv")) {
                        // The disliked book is removed and the replacement is appended at the end,
                        // so order shifts. Example: [A, B, C] with subPosition 1 and new D becomes
                        // [A, C, D].
                        cardBean?.books?.getOrNull(0)?.list?.removeAt(subPosition)
                        cardBean?.books?.getOrNull(0)?.list?.add(item)
                        mAdapter.notifyItemChanged(position)
                        showSuccess()
                    } else if (cardType == "bookrecpage") {
                        // The row is removed only if the card at position is still a bookrecpage
                        // card. Its header is first moved to the card that will slide into that
                        // position.
                        if (dataList.getOrNull(position)?.cardType == "bookrecpage") {
                            transpositionPrefer(cardBean, position)
                            dataList.removeAt(position)
                            mAdapter.notifyItemRemoved(position)
                            // Rebinds every row after the removed one, because their adapter
                            // positions changed.
                            mAdapter.notifyItemRangeChanged(position, dataList.size - position)
                            showSuccess()
                        }
                    } else if (item != null && cardType == "bookrec") {
                        if (dataList.getOrNull(position)?.cardType == "bookrec") {
                            val card = it.data.cardList?.getOrNull(0)
                            val newBookItem = card?.books?.getOrNull(0)?.list?.getOrNull(0)
                            if (newBookItem != null) {
                                // The card is found again by indexOf, so the new book replaces the
                                // old one on that same object while its title and "more" link are
                                // kept.
                                val index = dataList.indexOf(cardBean)
                                dataList.getOrNull(index)?.apply {
                                    this.bookItem = newBookItem
                                    this.more = cardBean?.more
                                    this.cardName = cardBean?.cardName.orEmpty()
                                }
                                mAdapter.notifyItemChanged(position)
                                showSuccess()
                            }
                        }
                    } else {
                        // Reached for other card types, or when no replacement book came back even
                        // though the dislike itself succeeded.
                        QDToast.show(activity, getStringById(R.string.bbx), 0)
                    }
                } else {
                    QDToast.show(activity, getStringById(R.string.bbx), 0)
                }
            }, Consumer {
                QDToast.show(activity, getStringById(R.string.bbx), 0)
            })
    }

    // Category cards swap the books of one sub-category, chosen by subPosition. Every other type
    // replaces the whole card at position.
    override fun switchClick(position: Int, cardBean: CardBean, subPosition: Int) {
        if (cardBean.cardType == "category") {
            switchCategory(cardBean, position, subPosition)
        } else {
            switchNormal(cardBean, position)
        }
    }

    // Returns silently when subPosition is out of range. The request sends the category id and its
    // current book count. On success the books of dataList[position] are replaced, so position
    // must still point at the same card.
    private fun switchCategory(cardBean: CardBean?, position: Int, subPosition: Int) {
        val category = cardBean?.categoryList?.getOrNull(subPosition) ?: return
        RetrofitManager.getNewUserApi().getChangeBook(category.categoryId, category.books?.size ?: 0)
            .compose(bindToLifecycle())
            .netToMain()
            .subscribe(object : QDBaseObserver<SwitchBook>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    QDToast.show(context, getStringById(R.string.bbx), 0)
                }

                override fun onHandleSuccess(data: SwitchBook?) {
                    // A null or empty book list counts as a failure and leaves the card unchanged.
                    if (data?.books != null && data.books?.size != 0) {
                        data.books?.let { books ->
                            dataList[position].categoryList?.getOrNull(subPosition)?.books?.clear()
                            dataList[position].categoryList?.getOrNull(subPosition)?.books?.addAll(books)
                            // The holder is null when the row is off-screen. In that case only the
                            // data changes, and the page is redrawn the next time it is bound.
                            val holder = qdRefreshRecycleView.qdRecycleView.findViewHolderForAdapterPosition(position)
                            (holder as? NewUserMustBaseViewPagerViewHolder)?.refreshPageItem(subPosition)
                        }
                    } else {
                        QDToast.show(context, getStringById(R.string.bbx), 0)
                    }
                }
            })
    }

    // Sends the current book ids as a comma-separated string with page -1 and the card id.
    // Example: books 11, 12, 13 give "11,12,13".
    private fun switchNormal(cardBean: CardBean, position: Int) {
        val builder = StringBuilder()
        cardBean.books?.getOrNull(0)?.list?.forEach {
            builder.append(it.bookId).append(",")
        }
        val recommendSize = cardBean.books?.getOrNull(0)?.list?.size ?: 0
        if (recommendSize > 0) {
            // The trailing comma is removed only when at least one id was appended.
            builder.setLength(builder.length - 1)
        }

        RetrofitManager.getNewUserApi().getMustReadData(builder.toString(), -1, cardBean.cardId)
            .compose(bindToLifecycle())
            .netToMain()
            .subscribe(object : QDBaseObserver<NewUserMustBean>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    QDToast.show(context, getStringById(R.string.bbx), 0)
                }

                override fun onHandleSuccess(data: NewUserMustBean?) {
                    // With no card in the reply, a failure toast is shown and the card is left
                    // unchanged.
                    val card = data?.cardList?.getOrNull(0) ?: return QDToast.show(context, getStringById(R.string.bbx), 0)

                    // 卡片类型一致且横向卡片正好 8 本书时才替换数据，否则提示失败
                    val cardTypeValue = if (cardBean.cardType == card.cardType) {
                        // The reply is accepted only if its type matches the clicked card. For the
                        // horizontal types it must also hold exactly 8 books.
                        when (cardBean.cardType) {
                            "reasonbookh", "hotbookh" -> {
                                card.books?.getOrNull(0)?.list?.size == 8
                            }
                            else -> {
                                true
                            }
                        }
                    } else {
                        false
                    }

                    if (cardTypeValue) {
                        // The fetched card object replaces the old one at position instead of
                        // being merged into it.
                        dataList.set(position, card)
                        mAdapter.notifyContentItemChanged(position)
                    } else {
                        QDToast.show(context, getStringById(R.string.bbx), 0)
                    }
                }
            })
    }

    // Before a bookrecpage card is removed, its title and "more" link, when both are non-empty,
    // move to the card that follows it. If no card follows, hasPreferTitle is cleared so a later
    // page can place the header again.
    private fun transpositionPrefer(bean: CardBean?, position: Int) {
        if (!TextUtils.isEmpty(bean?.more?.text) && !TextUtils.isEmpty(bean?.cardName)) {
            if (dataList.getOrNull(position + 1) != null) {
                dataList[position + 1]?.more = bean?.more
                dataList[position + 1]?.cardName = bean?.cardName.orEmpty()
                mAdapter.notifyItemChanged(position + 1)
            } else {
                hasPreferTitle = false
            }
        }
    }

    @Subscribe
    fun handleEvent(event: BaseParam) {
        // Reloads as a refresh with toast and prefer set, but only for event type 11000 whose
        // database field equals the hosting activity's simple class name.
        if (event.type == 11000 && event.database == context?.javaClass?.simpleName) {
            loadData(true, true, true)
        }
    }

    // Callback type for the raw scroll events forwarded from the list.
    interface RecyclerScrollListener {
        fun onRecyclerScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int)
    }


    // Stored only; initView applies it, so it must be called before the view is created.
    fun setCanRefresh(canRefresh: Boolean) {
        this.mCanRefresh = canRefresh
    }

    // The listener is invoked from the loadData error path on code -10.
    fun setOnOlderUserCallback(listener: OlderUserCallback) {
        this.oldUserListener = listener
    }

    interface OlderUserCallback {
        fun onOlderUserDetected()
    }

    // Category and rank cards hold tab views that need restyling after a skin change. Only holders
    // currently attached are found; off-screen rows restyle when they are bound again.
    override fun onSkinChange() {
        super.onSkinChange()
        // 更新tabLayout的状态
        dataList.forEachIndexed { index, element ->
            if (element.cardType == "category" || element.cardType == "rank") {
                val holder = qdRefreshRecycleView.qdRecycleView.findViewHolderForAdapterPosition(index)
                (holder as? NewUserMustBaseViewPagerViewHolder)?.refreshTabView()
            }

        }
    }

    // Unregisters only if onCreate registered, and clears the flag so a second call does nothing.
    override fun onDestroy() {
        if (hasRegister) {
            BusHolder.getBus().unregister(this)
            hasRegister = false
        }
        super.onDestroy()
    }

    // Activity data is configured only when the page becomes visible. A page view with the cached
    // statid is tracked on every visibility change, both shown and hidden.
    override fun onVisibilityChangedToUser(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            configActivityData(this, HashMap())
        }
        super.onVisibilityChangedToUser(isVisibleToUser)

        val cx = if (isFromActivity) "NewUserMustReadActivity" else TAG

        val page = AutoTrackerItem.Builder().setPn(cx).setAbtest(statid)
            .buildPage()
        AutoTracker.track(page)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
