/*
 * Shows a forwarded dynamic as one card: a rich-text header line (author name, comment body,
 * forwarder nickname, optional source tag) above a single child card picked by the entry's type.
 * bindDynamicData is the entry point. It builds a FollowContentModule from the DynamicShareEntry,
 * creates and binds one FollowCard subclass into layout, builds the header spans in one
 * SpannableStringBuilder, then wires clicks on the header and the whole card. fromInfo is shared
 * state read by the click paths: on the publish screen they skip navigation, and it selects which
 * tracking event is sent. The nested span and listener classes keep a reference to the card and
 * read fromInfo, scFromInfo and dynamicId when clicked.
 */
package com.jaltelio.QDReader.ui.widget.follow

import android.content.Context
import android.net.Uri
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.util.ClickGuard
import com.jaltelio.QDReader.core.util.StringUtils2
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.other.ActionUrlProcess
import com.jaltelio.QDReader.repository.entity.FollowContentModule
import com.jaltelio.QDReader.repository.entity.dynamic.DynamicShareEntry
import com.jaltelio.QDReader.repository.entity.richtext.element.IRTBaseElement
import com.jaltelio.QDReader.repository.entity.richtext.element.RTAtBean
import com.jaltelio.QDReader.repository.entity.richtext.element.RTElementType
import com.jaltelio.QDReader.repository.entity.richtext.element.RTTopicBean
import com.jaltelio.QDReader.ui.activity.HotFollowActivity
import com.jaltelio.QDReader.ui.activity.MicroBlogTrendDetailActivity
import com.jaltelio.QDReader.ui.activity.QDUserFollowActivity
import com.jaltelio.QDReader.ui.fragment.QDFollowFragment
import com.jaltelio.QDReader.ui.fragment.QDUserFollowFragment
import com.jaltelio.QDReader.ui.fragment.topic.QDTopicFragment
import com.jaltelio.QDReader.util.DynamicForwardUtil
import com.jaltelio.QDReader.util.NavigationHelper
import com.jaltelio.richtext.RichContentTextView
import com.jaltelio.richtext.RichTextMovementMethod
import com.jaltelio.richtext.RichTextUtil
import com.jaltelio.richtext.span.ActionCallback
import com.jaltelio.richtext.span.ElementClickListener
import com.jaltelio.richtext.util.RichTextHelper
import com.jaltelio.richtext.util.RichTextLinkFactory
import com.tencent.matrix.trace.core.AppMethodBeat

import app.skin.SkinManager2

import kotlin.jvm.internal.Ref

import org.json.JSONArray

/**
 * 这种模板适用于所有带头部、转发的内容。
 * ┌───────────────────────────────────┐
 * │                Header (optional)  │
 * │ 指定需要转发的内容card                │
 * └───────────────────────────────────┘
 */
class ContentCardView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** 微博动态id */
    var dynamicId = 0L

    /**
     * Name of the hosting screen, compared by equality in isFollowPage and isPublishActivity and
     * by contains in topic tracking. While null, every comparison is false, so no follow tracking
     * is sent and clicks are not blocked. bindForwardView copies it to the child card, so
     * setFromInfo must run before bindDynamicData.
     */
    private var fromInfo: String? = null

    /**
     * Read only in topic-click tracking, as the column value, when fromInfo contains
     * QDTopicFragment's simple name.
     */
    var scFromInfo: String? = null

    /**
     * Result of inflate with attachToRoot true, which is this view itself, so bindCardClick's
     * listener covers the whole card.
     */
    private var contentView: View

    private lateinit var container: LinearLayout

    /**
     * Shows the composed header; bindDynamicData puts the ContentClickCallback in its tag and
     * gives it a RichTextMovementMethod that dispatches span clicks.
     */
    private val headerInfoTv: RichContentTextView

    /**
     * Holds at most one forwarded child card; it is cleared on each bind that yields a content
     * module.
     */
    private val layout: FrameLayout

    /**
     * Views are looked up once here; the layout must contain container, headerInfoTv and layout,
     * or construction fails because the fields are non-null.
     */
    init {
        AppMethodBeat.i(30066)
        val layoutInflater = LayoutInflater.from(context)
        contentView = layoutInflater.inflate(R.layout.follow_card_content_layout, this, true)
        container = contentView.findViewById(R.id.container)
        headerInfoTv = contentView.findViewById(R.id.headerInfoTv)
        layout = contentView.findViewById(R.id.layout)
        AppMethodBeat.o(30066)
    }

    /**
     * Call before bindDynamicData so the child card created there gets the same value.
     */
    fun setFromInfo(info: String) {
        AppMethodBeat.i(30006)
        fromInfo = info
        AppMethodBeat.o(30006)
    }

    /**
     * True only for QDFollowFragment and MicroBlogTrendDetailActivity, matched by simple class
     * name; it gates the followContent click event.
     */
    private fun isFollowPage(): Boolean {
        AppMethodBeat.i(30059)
        val isFollow = fromInfo == QDFollowFragment::class.java.simpleName
                || fromInfo == MicroBlogTrendDetailActivity::class.java.simpleName
        AppMethodBeat.o(30059)
        return isFollow
    }

    /**
     * Called from the whole-card click after navigation; on other pages it returns at once,
     * closing the AppMethodBeat pair before the early return as every exit here does.
     */
    private fun trackFollowClick() {
        AppMethodBeat.i(30043)
        if (!isFollowPage()) {
            AppMethodBeat.o(30043)
            return
        }
        val item = AutoTrackerItem.Builder()
            .setPn(fromInfo)
        if ("MicroBlogFeedDetailActivity" != fromInfo)
            item.setCol("focusblog")
        val rep = item.setBtn("followContent")
            .setDt("15")
            .setDid(14.toString())
            .buildClick()
        AutoTracker.track(rep)
        AppMethodBeat.o(30043)

    }

    /**
     * 绑定点击事件
     */
    private fun bindAccessoryClick(followView: FollowCard, module: FollowContentModule, type: Int, ctx: Context) {
        AppMethodBeat.i(29985)
        // type is a local code passed by bindDynamicData, not the entry's type; it selects which
        // module field supplies actionUrl. For example entry type 103 passes 4, so
        // module.bookList?.actionUrl is opened.
        followView.setAccessoryClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                AppMethodBeat.i(29866)
                // On the publish screen the click is only recorded by trackView; nothing opens.
                if (isPublishActivity()) {
                    AppClickTracker.trackView(v)
                    AppMethodBeat.o(29866)
                    return
                }
                // Rapid repeat taps are dropped the same way, before any URL is processed.
                if (ClickGuard.isRapidClick()) {
                    AppClickTracker.trackView(v)
                    AppMethodBeat.o(29866)
                    return
                }
                var actionUrl: String? = null
                // A code without a branch here leaves actionUrl null, so nothing opens but
                // tracking below still runs.
                when (type) {
                    18 -> actionUrl = module.derivatives?.actionUrl
                    3 -> actionUrl = module.book?.actionUrl
                    4 -> actionUrl = module.bookList?.actionUrl
                    5 -> actionUrl = module.column?.actionUrl
                    6 -> actionUrl = module.adv?.actionUrl
                    7 -> actionUrl = module.chapter?.actionUrl
                    8 -> actionUrl = module.audio?.actionUrl
                    9 -> actionUrl = module.mark?.actionUrl
                    10 -> actionUrl = module.post?.actionUrl
                    11 -> actionUrl = module.midPage?.actionUrl
                    12 -> actionUrl = module.activityH5?.actionUrl
                }
                // A null or empty URL skips navigation only; the follow-page event is still sent.
                if (!StringUtils2.isEmpty(actionUrl)) {
                    ActionUrlProcess.process(ctx, Uri.parse(actionUrl))
                }
                // Sends the same event as trackFollowClick; each exit path calls
                // AppClickTracker.trackView before closing the AppMethodBeat pair.
                if (!isFollowPage()) {
                    AppClickTracker.trackView(v)
                    AppMethodBeat.o(29866)
                    return
                }
                val item = AutoTrackerItem.Builder()
                        .setPn(fromInfo)
                if ("MicroBlogFeedDetailActivity" != fromInfo)
                    item.setCol("focusblog")
                val rep = item.setBtn("followContent")
                        .setDt("15")
                        .setDid(14.toString())
                        .buildClick()
                AutoTracker.track(rep)
                AppClickTracker.trackView(v)
                AppMethodBeat.o(29866)
            }
        })
        AppMethodBeat.o(29985)
    }

    /**
     * 绑定转发内容数据
     */
    private fun bindForwardView(followView: FollowCard, followContentModule: FollowContentModule) {
        AppMethodBeat.i(29998)
        // Marks the child as forwarded content, then binds the module. fromInfo is passed on only
        // when non-null; otherwise setFromInfo is not called on the child.
        followView.setForward(true)
        followView.bindData(followContentModule)
        fromInfo?.also {
            followView.setFromInfo(it)
        }
        AppMethodBeat.o(29998)
    }

    /**
     * 将数据渲染到界面上
     */
    fun bindDynamicData(dataModel: DynamicShareEntry?) {
        AppMethodBeat.i(29975)
        // A null or non-forward entry returns before any view is touched, so a reused card keeps
        // its previous header, child and listeners.
        if (dataModel == null) {
            AppMethodBeat.o(29975)
            return
        }
        if (!dataModel.isForward) {
            AppMethodBeat.o(29975)
            return
        }
        // 内容来源标签
        var contentFromTag: String? = ""

        // If this returns null, no child card is created and layout keeps whatever it held before.
        val followContentModule = DynamicForwardUtil.buildFollowContentModule(dataModel)
        var followView: FollowCard? = null
        var useFollowView: FrameLayout? = null
        val stringBuilder = SpannableStringBuilder()
        // Comment JSON with @-users resolved from atMap; a null or empty result leaves the body
        // out of the header.
        val parentBeans: JSONArray? = RichTextUtil.replaceAtUsers(dataModel.comment, dataModel.atMap)
        // Boxed so RichTextClickListener can report the entry type as the did value. It stays 1
        // when no content module was built; with a module and type 105 it reports "105".
        val ref = Ref.IntRef()
        ref.element = 1

        if (followContentModule != null) {
            ref.element = dataModel.type
            // Each branch creates a new child card. The bindAccessoryClick code maps entry type to
            // module field: 1002→3 book, 103→4 bookList, 112→18 derivatives, 104→5 column, 110→12
            // activityH5, 107→8 audio, 105→10 post, 109→11 midPage, 106→7 chapter, 108→9 mark.
            // Types 111 and 1003 get no accessory click. An unmatched type leaves followView null.
            when (dataModel.type) {
                1002 -> {
                    val findViewById = BookCardView(context)
                    followView = findViewById
                    useFollowView = findViewById
                    bindForwardView(followView, followContentModule)
                    bindAccessoryClick(followView, followContentModule, 3, context)
                }
                103 -> {
                    val findViewById = BookListCardView(context)
                    followView = findViewById
                    useFollowView = findViewById
                    bindForwardView(followView, followContentModule)
                    bindAccessoryClick(followView, followContentModule, 4, context)
                }
                112 -> {
                    val findViewById = DerivativeCardView(context)
                    followView = findViewById
                    useFollowView = findViewById
                    bindForwardView(followView, followContentModule)
                    bindAccessoryClick(followView, followContentModule, 18, context)
                }
                104 -> {
                    val findViewById = SpecialColumnCardView(context)
                    followView = findViewById
                    useFollowView = findViewById
                    // Adds the column source tag only when the entry has a parent user.
                    if (dataModel.parentUserId > 0)
                        contentFromTag = getStringById(R.string.aaw)
                    bindForwardView(followView, followContentModule)
                    bindAccessoryClick(followView, followContentModule, 5, context)
                }
                111 -> {
                    val findViewById = VideoCardView(context)
                    followView = findViewById
                    useFollowView = findViewById
                    bindForwardView(followView, followContentModule)
                }
                110 -> {
                    val findViewById = H5CardView(context)
                    followView = findViewById
                    useFollowView = findViewById
                    bindForwardView(followView, followContentModule)
                    bindAccessoryClick(followView, followContentModule, 12, context)
                }
                107 -> {
                    val findViewById = AudioCardView(context)
                    followView = findViewById
                    useFollowView = findViewById
                    bindForwardView(followView, followContentModule)
                    bindAccessoryClick(followView, followContentModule, 8, context)
                }
                105 -> {
                    val findViewById = PostCardView(context)
                    followView = findViewById
                    useFollowView = findViewById
                    // Adds the post source tag under the same parentUserId > 0 rule as type 104.
                    if (dataModel.parentUserId > 0)
                        contentFromTag = getStringById(R.string.aav)
                    bindForwardView(followView, followContentModule)
                    bindAccessoryClick(followView, followContentModule, 10, context)
                }
                109 -> {
                    val findViewById = MidPageCardView(context)
                    followView = findViewById
                    useFollowView = findViewById
                    bindForwardView(followView, followContentModule)
                    bindAccessoryClick(followView, followContentModule, 11, context)
                }
                106 -> {
                    val findViewById = ChapterCommentCardView(context)
                    followView = findViewById
                    useFollowView = findViewById
                    bindForwardView(followView, followContentModule)
                    bindAccessoryClick(followView, followContentModule, 7, context)
                }
                1003 -> {
                    val findViewById = ImageCardView(context)
                    followView = findViewById
                    useFollowView = findViewById
                    // Set before bindForwardView, so the image card binds its data with GIF
                    // playback off.
                    findViewById.playGif = false
                    bindForwardView(followView, followContentModule)
                }
                108 -> {
                    val findViewById = MarkCardView(context)
                    followView = findViewById
                    useFollowView = findViewById
                    bindForwardView(followView, followContentModule)
                    bindAccessoryClick(followView, followContentModule, 9, context)
                }
            }

            // Clearing first keeps reused cards from stacking children; nothing is added when the
            // type matched no branch, leaving layout empty.
            layout.removeAllViews()
            val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            if (followView != null)
                layout.addView(useFollowView, layoutParams)
        }

        // 头部昵称
        if (dataModel.userName != null) {
            // The placeholder text carries two spans over the same range: the rich-text content
            // span that renders "@name " and AuthorNameSpan, which handles the click and sets the
            // colour.
            val nameString = SpannableString(RichTextUtil.placeholderAt)
            nameString.setSpan(RichTextLinkFactory.createRichTextContent(context, "@" + dataModel.userName + " ", true),
                    0, nameString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            nameString.setSpan(AuthorNameSpan(dataModel, stringBuilder, this, dataModel), 0, nameString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            stringBuilder.append(nameString)
        }

        // 内容
        if (parentBeans != null && parentBeans.length() > 0) {
            // Body elements get a RichTextClickListener, so @-users and topics in the comment
            // navigate and track on their own.
            val builder = RichTextUtil.buildRichTextFromArray(headerInfoTv,
                    parentBeans, RichTextClickListener(ref, dataModel, this, dataModel), false, null)
            stringBuilder.append(SpannableString(builder))
            headerInfoTv.text = SpannableString(stringBuilder)
        }

        // 转发人昵称
        if (!dataModel.parentNickName.isNullOrEmpty()) {
            // Forwarder nickname goes after a space, with the same two-span pattern as the author
            // name, but clicks open parentUserId through ParentNameSpan.
            dataModel.parentNickName?.let { nickName ->
                stringBuilder.append(" ")

                val nicknameString = SpannableString(RichTextUtil.placeholderAt)
                nicknameString.setSpan(RichTextLinkFactory.createRichTextContent(context, nickName, true),
                        0, nicknameString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                nicknameString.setSpan(ParentNameSpan(stringBuilder, dataModel, this, dataModel), 0, nicknameString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                stringBuilder.append(nicknameString)
            }
        }

        if (contentFromTag != null) {
            stringBuilder.append(" $contentFromTag")
        }

        // Runs on the finished builder, after the author, body, nickname and tag are all appended.
        RichTextHelper.processRichText(stringBuilder, headerInfoTv)
        headerInfoTv.text = stringBuilder

        // Stored in the tag and handed to the movement method; its action opens the trend detail
        // page for this entry's dynamicId and dynamicSourceId.
        val actionCallback = ContentClickCallback(headerInfoTv, stringBuilder, this, dataModel)
        headerInfoTv.tag = actionCallback

        val movementMethod = RichTextMovementMethod()
        movementMethod.setActionCallback(actionCallback)
        headerInfoTv.movementMethod = movementMethod

        // Types 104 and 105 use colour di and no bottom padding; all others use a27 with 10 top
        // and 16 bottom. Both use 16 left and right through intToPixels.
        if ((dataModel.type == 104) ||
                (dataModel.type == 105)) {
            container.setBackgroundColor(SkinManager2.getColor(R.color.di))
            container.setPadding(intToPixels(16), intToPixels(8), intToPixels(16), 0)
        } else {
            container.setBackgroundColor(SkinManager2.getColor(R.color.a27))
            container.setPadding(intToPixels(16), intToPixels(10), intToPixels(16), intToPixels(16))

        }
        // The whole-card click is rebound only when both ids are non-negative; otherwise a
        // listener from an earlier bind stays on contentView.
        if (dataModel.dynamicId >= 0 && dataModel.dynamicSourceId >= 0)
            bindCardClick(dataModel.dynamicId, dataModel.dynamicSourceId)

        AppMethodBeat.o(29975)
    }

    /**
     * Clicks open the trend detail with id, sourceId and -1, then send the follow-page event. The
     * publish screen and rapid taps stop before navigation but still call trackView.
     */
    fun bindCardClick(id: Long, sourceId: Long) {
        AppMethodBeat.i(30030)
        contentView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                AppMethodBeat.i(29706)
                if (isPublishActivity()) {
                    AppClickTracker.trackView(v)
                    AppMethodBeat.o(29706)
                    return
                }
                if (ClickGuard.isRapidClick()) {
                    AppClickTracker.trackView(v)
                    AppMethodBeat.o(29706)
                    return
                }
                NavigationHelper.openMicroBlogTrendDetail(context, id, sourceId, -1L)
                trackFollowClick()
                AppClickTracker.trackView(v)
                AppMethodBeat.o(29706)
            }
        })
        AppMethodBeat.o(30030)
    }

    /**
     * Exact match on the publish activity's name. Every click handler in this class checks it
     * first and then skips navigation.
     */
    fun isPublishActivity(): Boolean {
        AppMethodBeat.i(30018)
        val isPublish = "QDUserDynamicPublishActivity" == fromInfo
        AppMethodBeat.o(30018)
        return isPublish
    }

    /**
     * The page name is always QDFollowFragment, whatever fromInfo is. AuthorNameSpan passes "1"
     * and ParentNameSpan passes "0", so the two name clicks can be told apart.
     */
    private fun trackAuthorNameClick(spdid: String) {
        AppMethodBeat.i(30053)
        val rep = AutoTrackerItem.Builder()
            .setPn(QDFollowFragment::class.java.simpleName)
            .setBtn("tvAuthorName")
            .setSpdt(15.toString())
            .setSpdid(spdid)
            .buildClick()
        AutoTracker.track(rep)
        AppMethodBeat.o(30053)

    }

    /**
     * Ids are read from entry when the action fires. The builder and card arguments are accepted
     * but not read.
     */
    private class ContentClickCallback(private val view: RichContentTextView, builder: SpannableStringBuilder, private val card: ContentCardView, private val entry: DynamicShareEntry) : ActionCallback {
        override fun onAction() {
            AppMethodBeat.i(29704)
            NavigationHelper.openMicroBlogTrendDetail(view.context, entry.dynamicId, entry.dynamicSourceId, -1L)
            AppMethodBeat.o(29704)
        }
    }

    /**
     * 内容详情点击
     */
    private class RichTextClickListener(private val ref: Ref.IntRef, private val entry: DynamicShareEntry, private val card: ContentCardView, builder: DynamicShareEntry) : ElementClickListener {

        /**
         * Only @ and topic elements do anything. This path has no rapid-click guard and no
         * trackView, unlike the span handlers, and it returns quietly on the publish screen.
         */
        override fun onElementClick(element: IRTBaseElement?) {
            AppMethodBeat.i(29734)
            if (card.isPublishActivity()) {
                AppMethodBeat.o(29734)
                return
            }
            if (element != null) {
                if (element.elementType == RTElementType.At) {
                    val userId = (element as RTAtBean).userId
                    // Navigation happens first; the event sent afterwards depends on which of
                    // three screens fromInfo names, and other screens send none.
                    NavigationHelper.openUserHomePage(card.context, userId)
                    when {
                        MicroBlogTrendDetailActivity::class.java.simpleName == card.fromInfo -> {
                            val item = AutoTrackerItem.Builder()
                                    .setPn(card.fromInfo)
                                    .setDt(15.toString())
                                    .setDid(ref.element.toString())
                                    .setSpdt(21.toString())
                                    .setSpdid(userId.toString())
                                    .setBtn("mContentTv_AT")
                                    .buildClick()
                            AutoTracker.track(item)
                        }
                        QDFollowFragment::class.java.simpleName == card.fromInfo -> {
                            // On the follow fragment the event carries hotRecommend as ex1 instead
                            // of the spdt/spdid user pair sent by the other two screens.
                            AutoTracker.track(AutoTrackerItem.Builder()
                                    .setPn(card.fromInfo)
                                    .setDt(15.toString())
                                    .setDid(ref.element.toString())
                                    .setBtn("mContentTv_AT")
                                    .setEx1(entry.hotRecommend.toString())
                                    .buildClick())
                        }
                        HotFollowActivity::class.java.simpleName == card.fromInfo -> {
                            val item = AutoTrackerItem.Builder().setPn(card.fromInfo)
                                    .setBtn("mContentTv_AT")
                                    .setDt(15.toString())
                                    .setDid(ref.element.toString())
                                    .setSpdt(21.toString())
                                    .setSpdid(userId.toString())
                                    .buildClick()
                            AutoTracker.track(item)
                        }
                    }
                } else if (element.elementType == RTElementType.QDTopic && element is RTTopicBean) {
                    val topicId = element.topicId
                    NavigationHelper.openTopicGather(card.context, topicId)
                    val fromInfo = card.fromInfo
                    // A contains test, checked before the exact matches, so any fromInfo
                    // containing QDTopicFragment's simple name takes this branch with pdt/pdid and
                    // scFromInfo as the column.
                    if (fromInfo != null && fromInfo.contains(QDTopicFragment::class.java.simpleName)) {
                        AutoTracker.track(AutoTrackerItem.Builder()
                                .setPn(card.fromInfo)
                                .setPdt(53.toString())
                                .setPdid(topicId.toString())
                                .setCol(card.scFromInfo)
                                .setBtn("mContentTv")
                                .setSpdt(52.toString())
                                .setSpdid(card.dynamicId.toString())
                                .buildClick())
                    } else if (QDFollowFragment::class.java.simpleName == card.fromInfo
                            || QDUserFollowFragment::class.java.simpleName == card.fromInfo
                            || QDUserFollowActivity::class.java.simpleName == card.fromInfo
                            || MicroBlogTrendDetailActivity::class.java.simpleName == card.fromInfo) {
                        AutoTracker.track(AutoTrackerItem.Builder()
                                .setPn(card.fromInfo)
                                .setBtn("mContentTv")
                                .setDt(53.toString())
                                .setDid(topicId.toString())
                                .setSpdt(52.toString())
                                .setSpdid(card.dynamicId.toString())
                                .buildClick())
                    }
                }
            }
            AppMethodBeat.o(29734)
        }

    }

    /**
     * 转发人昵称
     */
    class ParentNameSpan(builder: SpannableStringBuilder, private val entry: DynamicShareEntry, private val card: ContentCardView, builder2: DynamicShareEntry) : ClickableSpan() {
        /**
         * Opens the forwarder's home page using parentUserId, not the author's userId, then
         * reports spdid "0".
         */
        override fun onClick(widget: View) {
            AppMethodBeat.i(29743)
            if (card.isPublishActivity()) {
                AppClickTracker.trackView(widget)
                AppMethodBeat.o(29743)
                return
            }
            if (ClickGuard.isRapidClick()) {
                AppClickTracker.trackView(widget)
                AppMethodBeat.o(29743)
                return
            }
            NavigationHelper.openUserHomePage(card.context, entry.parentUserId)
            card.trackAuthorNameClick(0.toString())
            AppClickTracker.trackView(widget)
            AppMethodBeat.o(29743)
        }

        /**
         * super runs first, so the colour a1k and the removed underline replace the default link
         * style.
         */
        override fun updateDrawState(ds: TextPaint) {
            AppMethodBeat.i(29753)
            super.updateDrawState(ds)
            ds.color = SkinManager2.getColor(R.color.a1k)
            ds.isUnderlineText = false
            AppMethodBeat.o(29753)
        }
    }

    /**
     * 头部昵称
     */
    class AuthorNameSpan(private val entry: DynamicShareEntry, builder: SpannableStringBuilder, private val card: ContentCardView, builder2: DynamicShareEntry) : ClickableSpan() {
        /**
         * Opens the author's home page using userId and reports spdid "1"; the publish screen and
         * rapid taps only call trackView.
         */
        override fun onClick(widget: View) {
            AppMethodBeat.i(29718)
            if (card.isPublishActivity()) {
                AppClickTracker.trackView(widget)
                AppMethodBeat.o(29718)
                return
            }
            if (ClickGuard.isRapidClick()) {
                AppClickTracker.trackView(widget)
                AppMethodBeat.o(29718)
                return
            }
            NavigationHelper.openUserHomePage(card.context, entry.userId)
            card.trackAuthorNameClick(1.toString())
            AppClickTracker.trackView(widget)
            AppMethodBeat.o(29718)
        }

        /**
         * Same styling as ParentNameSpan, so author and forwarder names look alike in the header.
         */
        override fun updateDrawState(ds: TextPaint) {
            AppMethodBeat.i(29723)
            super.updateDrawState(ds)
            ds.color = SkinManager2.getColor(R.color.a1k)
            ds.isUnderlineText = false
            AppMethodBeat.o(29723)
        }
    }

}
