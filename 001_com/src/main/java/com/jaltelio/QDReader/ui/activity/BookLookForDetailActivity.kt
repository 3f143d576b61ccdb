/*
 * Shows a bottom sheet of "look for" cards for one book and lets the user add the book to the
 * shelf, open the reader or open a manage page. onViewInject reads the book id, setupWidget wires
 * the buttons and the banner's view and page callbacks, and getLookForDataSource fetches the
 * cards. buildLookForData then fills mLookForList, hands it to the banner and opens the card at
 * mPosition. Each page change releases the danmaku and audio of the previous card (mPrePosition)
 * and prepares the new one, keeping mPageIndex, mRoleId and mLookForType for tracking. doAmyWay
 * posts the amway toggle for a card and restyles its button, and the inner PostLookForAdapter
 * renders post rows by content type. setupWidget must run before data arrives, because the banner
 * callbacks index mLookForList.
 */
package com.jaltelio.QDReader.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dev.component.pag.PAGWrapperView
import com.qd.ui.component.util.CosImageUrlHelper
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.QDUIFloatingButton
import com.qd.ui.component.widget.QDUIRoundImageView
import com.qd.ui.component.widget.banner.callback.CreateViewCallBack
import com.qd.ui.component.widget.textview.MessageTextView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.bll.manager.QDBookManager
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.component.rx.observeOnMainSingle
import com.jaltelio.QDReader.core.util.TextMeasureUtil
import com.jaltelio.QDReader.core.util.floatToPixels
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.AmywayItem
import com.jaltelio.QDReader.repository.entity.BookItem
import com.jaltelio.QDReader.repository.entity.BookPostItem
import com.jaltelio.QDReader.repository.entity.LookForConcat
import com.jaltelio.QDReader.repository.entity.LookForItem
import com.jaltelio.QDReader.repository.entity.LookForType
import com.jaltelio.QDReader.repository.entity.TagItem
import com.jaltelio.QDReader.ui.view.midpage.MidPageAudioPlayerView
import com.jaltelio.QDReader.util.NavigationHelper
import com.jaltelio.component.danmaku.IconTextDanmakuPainter
import com.jaltelio.component.danmaku.YWDanmakuView
import com.jaltelio.component.danmaku.mode.IDanmakus
import com.jaltelio.component.danmaku.mode.android.AndroidDanmakuList
import com.jaltelio.component.danmaku.mode.android.CachingPolicy
import com.jaltelio.component.danmaku.mode.android.DanmakuContext
import com.jaltelio.component.danmaku.parse.BaseDanmakuParser
import com.ixlefen.component.imageloader.YWImageLoader
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_look_for_detail.*

class BookLookForDetailActivity : BaseBottomSheetActivity(), View.OnClickListener {

    // Out-book value passed unchanged to getLookForItemV3; it is 0 when the extra is absent.
    private val mOutBook by lazy { intent.getIntExtra(EXTRA_OUT_BOOK, 0) }
    // Index of the card to open first. It is checked against the loaded list in buildLookForData,
    // and tracking and setup are skipped when it falls outside.
    private val mPosition by lazy { intent.getIntExtra(EXTRA_POSITION, 0) }
    private val mBookName by lazy { intent.getStringExtra(EXTRA_BOOK_NAME) }

    // Read from the literal "BOOK_ID" extra in onViewInject rather than lazily, because
    // setupWidget and the first request need it at once.
    internal var mBookId: Long = 0
    // bookCircleId of the selected card, set by updateCardByPosition and reported as the did value
    // in configLayout.
    private var mRoleId: Long = 0
    // Nullable, and only read in configLayout, where toString turns null into the text "null".
    internal var mAudioId: Long? = 0
    private var mLookForType: Int = 0
    // Index of the card last prepared by updateCardByPosition; tracking uses it and checks it
    // against mLookForList.indices before reading.
    private var mPageIndex: Int = 0
    // Card whose danmaku and audio are released on the next page change.
    private var mPrePosition: Int = 0
    // Assigned only in the success callback of getLookForDataSource, so onClick must not read it
    // before a response has arrived.
    private lateinit var mCancontrolUrl: String
    // Backs the banner: every position handed to the banner callbacks indexes this list, which is
    // cleared and refilled on each load.
    internal val mLookForList: ArrayList<LookForConcat> = ArrayList()
    internal val mLookForPostItems: ArrayList<BookPostItem> = ArrayList()

    internal var mAdapter: PostLookForAdapter? = null
    // Keyed by roleId; after a successful amway call it holds 1 if the request sent status 0,
    // otherwise 0.
    internal var mStatusMap: MutableMap<Long, Int> = mutableMapOf()

    // The book id is read before setupWidget checks shelf state and before the request is sent.
    override fun onViewInject(paramLayoutInflater: LayoutInflater, paramViewGroup: ViewGroup) {
        setTransparent(true)
        window.setBackgroundDrawableResource(R.color.z4)
        mBookId = intent.getLongExtra("BOOK_ID", 0)
        paramLayoutInflater.inflate(R.layout.activity_look_for_detail, paramViewGroup)
        setupWidget()
        getLookForDataSource()
    }

    private fun setupWidget() {
        // State 2 when QDBookManager already has the book, else 0; addBookShelf later sets 2 after
        // a successful add.
        addBookShelfLayout.setButtonState(if (QDBookManager.getInstance().isBookAvailable(mBookId)) 2 else 0)
        addBookShelfLayout.setChangeAlphaWhenDisable(false)
        addBookShelfLayout.setOnClickListener(this)
        goReaderLayout.setOnClickListener(this)
        tvManage.setOnClickListener(this)

        scrollBanner?.let {
            it.setPageIndicator(dotIndicator)
            val recyclerView = it.pageView
            recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
            it.setOffscreenPageLimit(3)
            it.createView(object : CreateViewCallBack<View> {
                override fun createView(context: Context, container: ViewGroup, position: Int): View? {
                    // Picks the card layout by lookForType compared with LookForType ordinals. For
                    // example, a card whose type equals TYPE_ROLE.ordinal gets
                    // item_card_look_for_role, which holds the danmakuView and audioBar looked up
                    // later. Any other type yields no view.
                    return when (mLookForList[position].lookForType) {
                        LookForType.TYPE_RECOMMEND.ordinal -> LayoutInflater.from(context).inflate(R.layout.item_card_look_for_recommend, container, false)
                        LookForType.TYPE_POST.ordinal -> LayoutInflater.from(context).inflate(R.layout.item_card_look_for_post, container, false)
                        LookForType.TYPE_ROLE.ordinal -> LayoutInflater.from(context).inflate(R.layout.item_card_look_for_role, container, false)
                        else -> null
                    }
                }
            }).bindView(LookForBindViewCallBack<View, Any>(it, this))
                    .setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                        override fun onPageScrollStateChanged(position: Int) {
                        }

                        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                        }

                        // The previous card is released before the new one is prepared, so old
                        // danmaku stop first. mPrePosition is updated last, so the next change
                        // releases this card.
                        override fun onPageSelected(position: Int) {
                            reLeaseDanmuAndAudio(mPrePosition)
                            updateCardByPosition(position)

                            dotIndicator.onPageSelected(position, mLookForList.size, mLookForList[position])
                            mPrePosition = position
                            // updateCardByPosition has just set mPageIndex to position, so this
                            // check only matters when the list is empty or changed.
                            if (mPageIndex in mLookForList.indices) {
                                AutoTracker.trackExposure(AutoTrackerItem.Builder()
                                        .setPn(tag)
                                        .setPdt("1")
                                        .setPdid(mBookId.toString())
                                        .setDt("8")
                                        .setDid(mLookForList[mPageIndex].lookForType.toString())
                                        .setCol("book_detail_lookfor")
                                        .buildCol())
                            }
                        }
                    })
        }
    }

    // Records the selection state for any card. For role cards only, it finds the built page view,
    // configures and starts its danmaku and queues its tags. If the banner has not built that page
    // yet, the state is still recorded but no danmaku start.
    private fun updateCardByPosition(position: Int) {
        val concat = mLookForList[position]
        if (concat != null) {
            mRoleId = concat.bookCircleId
            mLookForType = concat.lookForType
            mPageIndex = position
            if (concat.lookForType == LookForType.TYPE_ROLE.ordinal) {
                val currentView = scrollBanner.getViewByPos(position)
                if (currentView != null) {
                    val danmakuView = currentView.findViewById<YWDanmakuView>(R.id.danmakuView)
                    if (danmakuView != null) {
                        initDanmaku(danmakuView)
                        danmakuView.startDanmaku()
                        // Both topRoleInfo and its tagList are optional; without them the danmaku
                        // view runs with nothing queued.
                        concat.topRoleInfo?.apply {
                            tagList?.apply {
                                buildDanmaku(danmakuView, this)
                            }
                        }
                    }
                }
            }
        }
    }

    // Only role cards carry a danmaku view and an audio bar, so other card types need no release.
    // Each view is looked up and released only if present.
    private fun reLeaseDanmuAndAudio(position: Int) {
        val concat = mLookForList[position]
        if (concat != null) {
            if (concat.lookForType == LookForType.TYPE_ROLE.ordinal) {
                val view = scrollBanner.getViewByPos(position)
                view?.let {
                    val danmakuView = view.findViewById<YWDanmakuView>(R.id.danmakuView)
                    if (danmakuView != null) {
                        // Queued danmaku are removed before release.
                        danmakuView.removeAllDanmakus(true)
                        danmakuView.release()
                    }
                    val audioBar = view.findViewById<MidPageAudioPlayerView>(R.id.audioBar)
                    if (audioBar != null) {
                        audioBar.release()
                    }
                }
            }
        }
    }

    // Called on every selection of a role card, so each selection gets a new DanmakuContext after
    // reLeaseDanmuAndAudio released the previous one.
    private fun initDanmaku(danmakuView: YWDanmakuView) {
        val maxLinesPair = HashMap<Int, Int>()
        maxLinesPair[1] = 8 // 类型1的弹幕最多显示8行
        val overlappingPair = HashMap<Int, Boolean>()
        overlappingPair[1] = true
        overlappingPair[5] = false
        val config = DanmakuContext.create()
        // The danmaku margin is 4 converted by floatToPixels; duplicate merging is off, and speed
        // and text scale stay at 1.0.
        config.setDanmakuStyle(0, 3f)
                .setDuplicateMergingEnabled(false).setScrollSpeedFactor(1.0f)
                .setDanmakuVisibility(true).setScaleTextSize(1.0f)
                .setCachingPolicy(CachingPolicy.POLICY_DEFAULT).setDanmakuMargin(4f.floatToPixels())
                .setMaximumLines(maxLinesPair).preventOverlapping(overlappingPair).setCacheStuffer(IconTextDanmakuPainter(this), EmptyDanmakuListener())
        danmakuView.setDanmakuContext(config)
        // 设置是否允许循环
        danmakuView.setLoop(true)
        //设置解析器
        danmakuView.setDanmakuParse(DanmakuParserImpl())
    }

    // Every tag is posted with the same 300 ms delay, with its index passed to TagDanmakuTask. For
    // example, three tags give three tasks, all due about 300 ms later. An empty list leaves the
    // view unshown.
    private fun buildDanmaku(danmakuView: YWDanmakuView?, tagList: List<TagItem>) {
        if (tagList.isNotEmpty()) {
            danmakuView?.show()
            tagList.forEachIndexed { index, tagItem ->
                danmakuView?.postDelayed(TagDanmakuTask(tagItem, index, this, danmakuView), 300)
            }
        }
    }

    // After login the cards are fetched again, which rebuilds mLookForList and moves the banner
    // back to mPosition.
    override fun onLoginComplete() {
        super.onLoginComplete()
        this.getLookForDataSource()
    }

    @SuppressLint("CheckResult")
    private fun getLookForDataSource() {
        RetrofitManager.getServiceF().getLookForItemV3(mBookId, mOutBook)
                .compose(RxTransformers.extractServerData<LookForItem>())
                .compose(bindToLifecycle<LookForItem>())
                .netToMain()
                .subscribe(Consumer { t ->
                    buildLookForData(t)
                    // The manage entry is shown only when canController is 1.
                    tvManage.visibility = if (t.canController == 1) View.VISIBLE else View.GONE
                    mCancontrolUrl = t.controUrl
                    configLayout()
                }, Consumer { throwable -> QDToast.show(this@BookLookForDetailActivity, throwable.message, 0) })
    }

    private fun buildLookForData(t: LookForItem?) {
        t?.run {
            t.let {
                // Clearing first makes a reload after login replace the cards rather than append
                // to them.
                mLookForList.clear()
                mLookForList.addAll(it.bookLookForDetail)

                // mPosition comes from the intent and indexes the freshly loaded list directly, so
                // tracking is skipped when it falls outside that list. When there is no role info
                // or dubbing, the null audioId becomes the text "null".
                if (mPosition in mLookForList.indices) AutoTracker.trackExposure(AutoTrackerItem.Builder()
                        .setPn(this@BookLookForDetailActivity.tag)
                        .setPdt("1")
                        .setPdid(mBookId.toString())
                        .setDt(mLookForList[mPosition].lookForType.toString())
                        .setDid(mLookForList[mPosition].bookCircleId.toString())
                        .setSpdt("46")
                        .setSpdid(mLookForList[mPosition].topRoleInfo?.topDubbing?.audioId.toString())
                        .setPos(mPosition.toString())
                        .buildPage())

                scrollBanner?.run {
                    // The list is handed to the banner before jumping to mPosition, so the page
                    // views exist for that index.
                    execute(mLookForList)
                    setCurrentItem(mPosition)
                    if (mPosition in mLookForList.indices) {
                        // The first card is prepared here directly, and mPrePosition is set so
                        // that the first page change releases it.
                        updateCardByPosition(mPosition)
                        mPrePosition = mPosition
                    }
                    // If mPosition was out of range, mPageIndex keeps its earlier value. For
                    // example, mPosition 5 with three cards skips setup, and with mPageIndex still
                    // 0 this exposure reports card 0's type.
                    if (mPageIndex in mLookForList.indices) {
                        val concat = mLookForList[mPageIndex].lookForType
                        AutoTracker.trackExposure(AutoTrackerItem.Builder()
                                .setPn(this@BookLookForDetailActivity.tag)
                                .setPdt("1")
                                .setPdid(mBookId.toString())
                                .setDt("8")
                                .setDid(concat.toString())
                                .setCol("book_detail_lookfor")
                                .buildCol())
                    }
                }

            }
        }
    }

    // Attaches click-tracking data to the listed view ids. The builder values are read now, and
    // this runs only after a load, so later page changes do not update them. pos is 1-based:
    // mPageIndex 0 gives "1", and dt falls back to 0 when the index is out of range.
    private fun configLayout() {
        configLayoutData(intArrayOf(R.id.layoutRoleName, R.id.bottomLayout, R.id.tvTitle, R.id.tvAll),
                AutoTrackerItem.Builder()
                        .setPdid(mBookId.toString())
                        .setDt((if (mPageIndex in mLookForList.indices) mLookForList[mPageIndex].lookForType else 0).toString())
                        .setDid(mRoleId.toString())
                        .setPos((mPageIndex + 1).toString())
                        .buildClick())

        // The audio control's data carries mAudioId as spdid and has no dt value.
        configLayoutData(intArrayOf(R.id.audioCtrl),
                AutoTrackerItem.Builder()
                        .setPdid(mBookId.toString())
                        .setDid(mRoleId.toString())
                        .setSpdid(mAudioId.toString())
                        .setPos((mPageIndex + 1).toString())
                        .buildClick())
    }

    // Maps the clicked view to a button key for tracking. tvManage and unknown views use an empty
    // key, and a click event is still sent for them.
    override fun onClick(v: View) {
        val btnKey: String = when (v.id) {
            R.id.addBookShelfLayout -> {
                addBookShelf()
                "addBookShelfLayout"
            }
            R.id.goReaderLayout -> {
                goToReaderActivity()
                "goReaderLayout"
            }
            R.id.tvManage -> {
                // An empty manage URL opens nothing, but the click is still tracked below.
                if (mCancontrolUrl.isNotEmpty()) {
                    openInternalUrl(mCancontrolUrl)
                }
                ""
            }
            else -> ""
        }
        AutoTracker.trackClick(AutoTrackerItem.Builder()
                .setPn(tag).setPdt("1")
                .setPdid(mBookId.toString())
                .setDt("8")
                .setDid((if (mPageIndex in mLookForList.indices) mLookForList[mPageIndex].lookForType else 0).toString())
                .setBtn(btnKey)
                .buildClick())
    }

    // The reader gets the book id under "QDBookId" and this activity's name under "from".
    private fun goToReaderActivity() {
        val intent = Intent()
        intent.putExtra("QDBookId", mBookId)
        intent.putExtra("from", "BookLookForDetailActivity")
        openReadingActivity(intent)
    }

    @SuppressLint("CheckResult")
    internal fun doAmyWay(roleId: Long,
                 modelType: Int,
                 userId: Long,
                 status: Int,
                 btnAmway: QDUIFloatingButton,
                 pagAmway: PAGWrapperView) {
        val islogin = isLogin()
        if (!islogin) {
            login()
            return
        }

        AutoTracker.trackClick(AutoTrackerItem.Builder()
                .setPn(tag)
                .setBtn("btnAmway")
                .setPdt("1")
                .setPdid(mBookId.toString())
                .setDt(modelType.toString())
                .setDid(roleId.toString())
                .buildClick())

        RetrofitManager.getServiceF().getAmwayItem(roleId, modelType, userId, status)
                .compose(RxTransformers.extractServerData<AmywayItem>())
                .netToMain()
                .subscribe(Consumer { item ->
                    mStatusMap[roleId] = if (status == 0) 1 else 0
                    // The count comes from the response, not from a local increment.
                    btnAmway.setText(item.amywayTotalCount.toString())
                    if (item.amywayStatus == 1) {
                        pagAmway.visibility = View.VISIBLE
                        // Rewinding to 0 and flushing before play restarts the animation on every
                        // successful toggle.
                        pagAmway.setProgress(0.0)
                        pagAmway.flush()
                        pagAmway.play()
                        when (modelType) {
                            LookForType.TYPE_RECOMMEND.ordinal -> {
                                btnAmway.setIcon(DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_anli_red, R.color.zm))
                                btnAmway.setTextClolor(getThemeColor(R.color.zm))
                            }
                            // Role cards change only the icon, tinted y0 in both states, and keep
                            // their text colour.
                            LookForType.TYPE_ROLE.ordinal -> {
                                btnAmway.setIcon(DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_anli_red, R.color.y0))
                            }
                            LookForType.TYPE_POST.ordinal -> {
                                btnAmway.setIcon(DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_anli_red, R.color.zm))
                                btnAmway.setTextClolor(getThemeColor(R.color.zm))
                            }
                        }
                    } else {
                        // In the inactive state the animation view is hidden and the grey icon is
                        // used.
                        pagAmway.visibility = View.GONE
                        when (modelType) {
                            LookForType.TYPE_RECOMMEND.ordinal -> {
                                btnAmway.setIcon(DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_anli_hui, R.color.a2a))
                                btnAmway.setTextClolor(getThemeColor(R.color.a2a))
                            }
                            LookForType.TYPE_ROLE.ordinal -> {
                                btnAmway.setIcon(DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_anli_hui, R.color.y0))
                            }
                            LookForType.TYPE_POST.ordinal -> {
                                btnAmway.setIcon(DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_anli_hui, R.color.a2a))
                                btnAmway.setTextClolor(getThemeColor(R.color.a2a))
                            }
                        }
                    }
                }, Consumer { throwable -> QDToast.show(this@BookLookForDetailActivity, throwable.message, 0) })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    // Builds a BookItem with the id, name and Type "qd". On success the button moves to state 2,
    // matching the check in setupWidget; on failure only a toast is shown.
    private fun addBookShelf() {
        QDBookManager.getInstance().addBook(BookItem().apply {
            QDBookId = mBookId
            BookName = mBookName
            Type = "qd"
        }, false).observeOnMainSingle().subscribe(Consumer { success ->
            if (success) {
                QDToast.show(this, getString(R.string.b1_), true, TextMeasureUtil.getToastOffset(this@BookLookForDetailActivity))
                addBookShelfLayout.setButtonState(2)
            } else {
                QDToast.show(this, getString(R.string.b1b), false, TextMeasureUtil.getToastOffset(this@BookLookForDetailActivity))
            }
        })
    }

    /**
     * 空解析器，只返回一个空的弹幕列表
     */
    inner class DanmakuParserImpl : BaseDanmakuParser() {

        override fun createDanmakus(): IDanmakus {
            return AndroidDanmakuList()
        }
    }

    // Views are resolved lazily on first access, so one holder class serves all seven layouts and
    // each holder looks up only the views its content type binds.
    inner class LookForPostViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvContent: MessageTextView by lazy { itemView.findViewById<MessageTextView>(R.id.tvContent) }
        val tvTitle: TextView by lazy { itemView.findViewById<TextView>(R.id.tvTitle) }
        val ivTitle: ImageView by lazy { itemView.findViewById<ImageView>(R.id.ivTitle) }
        val ivUser: QDUIRoundImageView by lazy { itemView.findViewById<QDUIRoundImageView>(R.id.ivUser) }
        val tvName: TextView by lazy { itemView.findViewById<TextView>(R.id.tvName) }
        val tvDesc: TextView by lazy { itemView.findViewById<TextView>(R.id.tvDesc) }
        private val layout: View by lazy { itemView.findViewById<View>(R.id.layout) }
        val image: ImageView by lazy { itemView.findViewById<ImageView>(R.id.image) }
        val tvAll: TextView by lazy { itemView.findViewById<TextView>(R.id.tvAll) }
        val ivAll: ImageView by lazy { itemView.findViewById<ImageView>(R.id.ivAll) }
        val ivCover: ImageView by lazy { itemView.findViewById<ImageView>(R.id.ivCover) }
        val ivPlay: ImageView by lazy { itemView.findViewById<ImageView>(R.id.ivPlay) }
        val ivUserMore: ImageView by lazy { itemView.findViewById<ImageView>(R.id.ivUserMore) }
    }

    // Keeps its own item list, filled by setLookForItems, and uses each item's postContentType as
    // the view type.
    inner class PostLookForAdapter(context: Context) : QDRecyclerViewAdapter<BookPostItem>(context) {

        /**
         * This list is separate from the activity's field of the same name; only setLookForItems
         * writes it.
         */
        private var mLookForPostItems: MutableList<BookPostItem> = ArrayList()

        override fun getItem(position: Int): BookPostItem {
            return mLookForPostItems[position]
        }

        override fun getContentItemCount(): Int {
            return mLookForPostItems.size
        }

        override fun getContentItemViewType(position: Int): Int {
            return mLookForPostItems[position].postContentType
        }

        /**
         * Types 1 to 7 each map to one layout; any other type returns null.
         */
        override fun onCreateContentItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder? {
            when (viewType) {
                1 -> return LookForPostViewHolder(LayoutInflater.from(this@BookLookForDetailActivity).inflate(R.layout.item_post_lookfor_content, parent, false))
                2 -> return LookForPostViewHolder(LayoutInflater.from(this@BookLookForDetailActivity).inflate(R.layout.item_post_lookfor_image, parent, false))
                3 -> return LookForPostViewHolder(LayoutInflater.from(this@BookLookForDetailActivity).inflate(R.layout.item_post_lookfor_video, parent, false))
                4 -> return LookForPostViewHolder(LayoutInflater.from(this@BookLookForDetailActivity).inflate(R.layout.item_post_lookfor_title, parent, false))
                5 -> return LookForPostViewHolder(LayoutInflater.from(this@BookLookForDetailActivity).inflate(R.layout.item_post_lookfor_user, parent, false))
                6 -> return LookForPostViewHolder(LayoutInflater.from(this@BookLookForDetailActivity).inflate(R.layout.item_post_lookfor_all, parent, false))
                7 -> return LookForPostViewHolder(LayoutInflater.from(this@BookLookForDetailActivity).inflate(R.layout.item_post_lookfor_tag, parent, false))
            }
            return null
        }

        override fun onBindContentItemViewHolder(contentViewHolder: RecyclerView.ViewHolder?, position: Int) {
            val holder = contentViewHolder as LookForPostViewHolder
            val item = mLookForPostItems[position]
            when (item.postContentType) {
                1 -> holder.tvContent.text = item.content
                // Images load the size variant 2 of the URL through CosImageUrlHelper; video
                // covers use a8e for placeholder and error.
                2 -> YWImageLoader.loadImage(holder.image, CosImageUrlHelper.toSizeVariant(item.imgUrl, 2), 0, 0)
                3 -> {
                    YWImageLoader.loadImage(holder.ivCover, CosImageUrlHelper.toSizeVariant(item.videoCover, 2),
                            R.drawable.a8e, R.drawable.a8e)
                    holder.ivPlay.setOnClickListener {
                        // The play click opens QDVideoActivity with the item's videoUrl.
                        QDVideoActivity.start(this@BookLookForDetailActivity, item.videoUrl, 0)
                    }
                }
                4 -> {
                    holder.tvTitle.text = item.tvTitle
                    holder.ivTitle.setImageDrawable(
                            DrawableTintHelper.getTintedDrawableByRes(
                                    this@BookLookForDetailActivity, R.drawable.vector_youjiantou,
                                    R.color.a25))
                    holder.itemView.setOnClickListener {
                        NavigationHelper.startPostDetail(this@BookLookForDetailActivity, item.circleId, item.postId, 0)
                    }
                }
                5 -> {
                    YWImageLoader.loadImage(holder.ivUser, item.userImg)
                    // The like count is prefixed with " · " and formatted into string b3s for the
                    // description.
                    val buffer = StringBuffer()
                    buffer.append(" · ").append(item.likeCount)
                    holder.tvName.text = item.userName
                    holder.tvDesc.text = String.format(getStringById(R.string.b3s), buffer.toString())
                    // The more icon and row click are set only when the second item is not a title
                    // row (type 4), which has its own click. For example, rows of types 5, 4 show
                    // no icon, while 5, 1 show it and open the post.
                    if (mLookForPostItems[1].postContentType != 4) {
                        holder.ivUserMore.visibility = View.VISIBLE
                        holder.itemView.setOnClickListener {
                            NavigationHelper.startPostDetail(this@BookLookForDetailActivity, item.circleId, item.postId, 0)
                        }
                    }
                }
                6 -> {
                    // The total count fills string bro, and a row click opens the circle home page
                    // with 1.
                    holder.tvAll.text = String.format(getStringById(R.string.bro), item.totalCount.toString())
                    holder.ivAll.setImageDrawable(
                            DrawableTintHelper.getTintedDrawableByRes(
                                    this@BookLookForDetailActivity, R.drawable.vector_youjiantou,
                                    R.color.a25))
                    holder.itemView.setOnClickListener {
                        NavigationHelper.openCircleHomePage(this@BookLookForDetailActivity, item.circleId, 1)
                    }
                }
            }
        }


        /**
         * Replaces the adapter's list in place with the given items.
         */
        fun setLookForItems(items: List<BookPostItem>) {
            mLookForPostItems.clear()
            mLookForPostItems.addAll(items)
        }

    }

    companion object {
        private const val EXTRA_OUT_BOOK = "EXTRA_OUT_BOOK"

        private const val EXTRA_POSITION = "EXTRA_POSITION"

        private const val EXTRA_BOOK_NAME = "EXTRA_BOOK_NAME"

        @JvmStatic
        fun launch(activity: Context, bookId: Long, bookName: String, position: Int, outBook: Int) {
            val intent = Intent(activity, BookLookForDetailActivity::class.java)
            intent.putExtra(EXTRA_OUT_BOOK, outBook)
            intent.putExtra("BOOK_ID", bookId)
            intent.putExtra(EXTRA_BOOK_NAME, bookName)
            intent.putExtra(EXTRA_POSITION, position)
            activity.startActivity(intent)
        }
    }
}
