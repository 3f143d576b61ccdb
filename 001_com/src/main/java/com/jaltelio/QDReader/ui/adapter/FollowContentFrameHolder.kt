/*
 * Renders one feed entry in a RecyclerView row: a user header, an audit tag, a hot-recommend
 * banner and follow button, a like/comment/forward bar, and a content area holding one card view
 * per content module, picked by module type. bindData drives everything. It reads the
 * FollowFeedItem's modules, resets and sets visibility, wires click handlers and rebuilds the
 * content children, copying sourceId and dId from followData so handlers read them later. fromInfo
 * picks which views appear and which AutoTracker events fire. Follow taps pass through followUser,
 * which checks login and asks for confirmation before realChaseUser; onViewRecycled passes
 * recycling on to the content cards.
 */
package com.jaltelio.QDReader.ui.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.SpannableString
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.util.getThemeDrawable
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.QDUITagView
import com.qd.ui.component.widget.dialog.BottomSheetDialog
import com.qd.ui.component.widget.profilepicture.QDUIProfilePictureView
import com.qd.ui.component.widget.textview.MessageTextView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.bus.FormattedParam
import com.jaltelio.QDReader.component.api.MicroBlogApi
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.component.network.QDHttpCallbackForData
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.component.view.QDUserTagView
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.util.ClickGuard
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.core.util.StringUtils2
import com.jaltelio.QDReader.core.util.TimeUtil
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.other.ActionUrlProcess
import com.jaltelio.QDReader.repository.entity.FollowContentModule
import com.jaltelio.QDReader.repository.entity.FollowData
import com.jaltelio.QDReader.repository.entity.FollowFeedItem
import com.jaltelio.QDReader.repository.entity.FollowInteractionModule
import com.jaltelio.QDReader.repository.entity.FollowUserModule
import com.jaltelio.QDReader.ui.activity.HotFollowActivity
import com.jaltelio.QDReader.ui.activity.QDUserDynamicPublishActivity
import com.jaltelio.QDReader.ui.fragment.QDFollowFragment
import com.jaltelio.QDReader.ui.fragment.topic.QDTopicGatherFragment
import com.jaltelio.QDReader.ui.fragment.topic.QDTopicSquareFragment
import com.jaltelio.QDReader.ui.widget.follow.AdvertiseCardView
import com.jaltelio.QDReader.ui.widget.follow.AudioCardView
import com.jaltelio.QDReader.ui.widget.follow.AuthorRecBookCardView
import com.jaltelio.QDReader.ui.widget.follow.AuthorRecBookListCardView
import com.jaltelio.QDReader.ui.widget.follow.BookCardView
import com.jaltelio.QDReader.ui.widget.follow.BookListCardView
import com.jaltelio.QDReader.ui.widget.follow.ChapterCommentCardView
import com.jaltelio.QDReader.ui.widget.follow.ContentCardView
import com.jaltelio.QDReader.ui.widget.follow.DerivativeCardView
import com.jaltelio.QDReader.ui.widget.follow.ErrorCardView
import com.jaltelio.QDReader.ui.widget.follow.FollowCard
import com.jaltelio.QDReader.ui.widget.follow.H5CardView
import com.jaltelio.QDReader.ui.widget.follow.ImageCardView
import com.jaltelio.QDReader.ui.widget.follow.MarkCardView
import com.jaltelio.QDReader.ui.widget.follow.MidPageCardView
import com.jaltelio.QDReader.ui.widget.follow.PostCardView
import com.jaltelio.QDReader.ui.widget.follow.RichTextCardView
import com.jaltelio.QDReader.ui.widget.follow.SpecialColumnCardView
import com.jaltelio.QDReader.ui.widget.follow.TextCardView
import com.jaltelio.QDReader.ui.widget.follow.UserRecCardView
import com.jaltelio.QDReader.ui.widget.follow.VideoCardView
import com.jaltelio.QDReader.util.DynamicForwardUtil
import com.jaltelio.QDReader.util.NavigationHelper
import com.jaltelio.richtext.span.ActionCallback

import kotlinx.android.extensions.LayoutContainer

import org.json.JSONObject

/**
 * 动态卡片，按内容模块渲染各类卡片；
 * fromInfo 为来源标识，用于区分埋点和交互行为。
 */
class FollowContentFrameHolder(override val containerView: View, val context: Activity) : RecyclerView.ViewHolder(containerView), LayoutContainer {
    /**
     * Passed to user-recommend cards (module type 16), and also given the followData and
     * userModule when a logged-out user taps follow, just before login opens.
     */
    var itemClickCallBack: FollowUserCallback? = null
    /**
     * Copied from followData.sourceId on each bind, and set to 0 when followData is null. Card
     * callbacks and the like event read it when they fire, so they see the value from the latest
     * bind.
     */
    var sourceId: Long = 0
    /**
     * The status tag becomes visible only when this is true and auditInfo.auditStatus is 2.
     */
    var isShowAudit: Boolean = false
    var listener: View.OnClickListener? = null
    /**
     * Passed on as scFromInfo to text, rich-text and forwarded-content cards.
     */
    var secondFromInfo: String? = null
    /**
     * Set from followData.id while binding; used as the cards' dynamicId and as the did value of
     * topic-page tracking events.
     */
    var dId: Long = 0
    /**
     * Column value for tracking events sent from the topic square and topic gather pages;
     * follow-page events use "focusblog" instead.
     */
    var colName = ""
    // 关注页来源标记
    var fromInfo = "QDFollowFragment"

    //关注正常逻辑流程
    private fun followUser(followData: FollowData?, userModule: FollowUserModule) {
        // A logged-out tap sends no request: the pending follow goes to itemClickCallBack and
        // login opens instead.
        if (!QDUserManager.getInstance().isLoggedIn) {
            if (itemClickCallBack != null) {
                itemClickCallBack!!.bindFollowUser(followData, userModule)
            }
            // Login opens only when the row's context is an Activity; either way the method
            // returns here.
            if (containerView.context is Activity) {
                NavigationHelper.openLoginForResult(containerView.context as Activity)
            }
            return
        }
        // When localFollow is already true, the request goes out only after the user taps the item
        // in a bottom sheet; when it is false, the request goes out at once.
        if (userModule.localFollow) {
            val builder = BottomSheetDialog.Builder(containerView.context)
            builder.setDeclare(containerView.context.getString(R.string.xu))
            builder.addItemWithState(containerView.context.getString(R.string.xt), false, true)
            // Only one item is added, so position and text are ignored and any item click sends
            // the request and closes the sheet.
            builder.setOnItemClickListener { dialog, view, position, text ->
                realChaseUser(followData, userModule)
                dialog.dismiss()
            }
            builder.create().show()
        } else {
            realChaseUser(followData, userModule)
        }
    }


    /**
     * fromInfo starts as "QDFollowFragment", which equals this simple name, so this is true until
     * a caller assigns another source.
     */
    private fun isFromQDFollowFragment(): Boolean {
        return fromInfo == QDFollowFragment::class.java.simpleName
    }


    /**
     * True on the follow page and the hot-follow page, the two sources that show the follow button
     * and send "focusblog" events.
     */
    private fun isFromQDFollowFragmentOrHotFollowActivity(): Boolean {
        return fromInfo == QDFollowFragment::class.java.simpleName || fromInfo == HotFollowActivity::class.java.simpleName
    }


    /**
     * True for both topic pages, which track root clicks with dt "35" and colName.
     */
    private fun isFromQDTopicGatherFragmentOrQDTopicSquareFragment(): Boolean {
        return fromInfo == QDTopicGatherFragment::class.java.simpleName || fromInfo == QDTopicSquareFragment::class.java.simpleName
    }

    /**
     * A case-sensitive substring test on feedType; a null followData or feedType gives false.
     */
    private fun isShare(followData: FollowData?): Boolean {
        return followData?.feedType?.contains("SHARE") ?: false
    }

    /**
     * Opens HotFollowActivity with request code 7010, so the result goes to the host Activity;
     * nothing starts when the context is not an Activity.
     */
    private fun openHot(followData: FollowData?, userModule: FollowUserModule?) {
        val intent = Intent()
        intent.setClass(containerView.context, HotFollowActivity::class.java)
        if (containerView.context is Activity) {
            (containerView.context as Activity).startActivityForResult(intent, 7010)
        }

        // ex2 is the userId for type 15 and the sourceId otherwise; a null value is written as the
        // string "null" by toString.
        if (isFromQDFollowFragment()) {
            AutoTracker.track(
                AutoTrackerItem.Builder()
                    .setPn(fromInfo)
                    .setCol("focusblog")
                    .setBtn("topLayout")
                    .setDt("15")
                    .setDid(followData?.type.toString())
                    .setEx1(followData?.hotRecommend.toString())
                    .setEx2(
                        if (followData?.type == 15) {
                            userModule?.userId.toString()
                        } else {
                            followData?.sourceId.toString()
                        }
                    )
                    .setEx3(followData?.id.toString())
                    .buildClick()
            )
        }
    }

    //关注事件
    private fun realChaseUser(followData: FollowData?, userModule: FollowUserModule) {
        // Keeps localFollow as it was before the tap, because onSuccess flips it later; the
        // tracking below records this earlier value as spdid.
        val isLocalFollow = userModule.localFollow

        // Both callbacks look up followBtn in containerView when they run and set buttonState to 1
        // when localFollow is true and 0 when it is false.
        MicroBlogApi.a(containerView.context, userModule.userId, userModule.localFollow, object : QDHttpCallbackForData<JSONObject>() {
            override fun onError(resultCode: Int, errorMessage: String) {
                if (containerView.context != null) {
                    // On error localFollow is unchanged, so the button is set back to match it.
                    containerView.findViewById<QDUIButton>(ViewIds.followBtn).buttonState = if (userModule.localFollow) 1 else 0
                }
            }

            override fun onSuccess(data: JSONObject?, message: String, loadType: Int) {
                if (containerView.context != null) {
                    // localFollow flips first so the button state and the toast check below both
                    // read the new value; the toast shows only when it became true.
                    userModule.localFollow = !userModule.localFollow
                    containerView.findViewById<QDUIButton>(ViewIds.followBtn).buttonState = if (userModule.localFollow) 1 else 0
                    if (userModule.localFollow) {
                        QDToast.show(containerView.context, R.string.c_h, 0)
                    }
                }
            }
        })

        // Tracking runs right after the call is issued and does not wait for its result.
        if (isFromQDFollowFragmentOrHotFollowActivity()) {
            AutoTracker.track(
                AutoTrackerItem.Builder()
                    .setPn(fromInfo)
                    .setCol("focusblog")
                    .setBtn("followBtn")
                    .setDt("15")
                    .setDid(followData?.type.toString())
                    .setSpdt("15")
                    .setSpdid(if (isLocalFollow) "1" else "0")
                    .setEx1(followData?.hotRecommend.toString())
                    .setEx2(
                        followData?.takeIf { it.type == 15 }?.let {
                            userModule.userId.toString()
                        } ?: followData?.sourceId.toString()
                    )
                    .setEx3(followData?.id.toString())
                    .buildClick()
            )
        }
    }

    /**
     * Each module type maps to the actionUrl of its own sub-module, for example 5 to column and 10
     * to post. Types 3–12 and 18 have a mapping; any other type gives null and nothing opens.
     */
    private fun setAccessoryClickListener(followView: FollowCard, module: FollowContentModule, moduleType: Int,
                                          context: Context) {
        followView.setAccessoryClickListener(View.OnClickListener {
            // A rapid click only records the view click and returns before any navigation or
            // AutoTracker event.
            if (ClickGuard.isRapidClick()) {
                AppClickTracker.trackView(it)
                return@OnClickListener
            }
            val href: String? = when (moduleType) {
                3 -> module.book?.actionUrl
                4 -> module.bookList?.actionUrl
                5 -> module.column?.actionUrl
                6 -> module.adv?.actionUrl
                7 -> module.chapter?.actionUrl
                8 -> module.audio?.actionUrl
                9 -> module.mark?.actionUrl
                10 -> module.post?.actionUrl
                11 -> module.midPage?.actionUrl
                12 -> module.activityH5?.actionUrl
                18 -> module.derivatives?.actionUrl
                else -> null
            }

            // Only a non-blank href is parsed and routed; the tracking below still runs when
            // nothing opens.
            if (!StringUtils2.isBlank(href)) {
                ActionUrlProcess.process(context, Uri.parse(href))
            }

            if (isFromQDFollowFragment()) {
                var builder = AutoTrackerItem.Builder().setPn(fromInfo)
                if ("QDFollowFragment" == fromInfo) {
                    builder = builder.setCol("focusblog")
                }
                AutoTracker.track(
                    builder
                        .setBtn("followContent")
                        .setDt("15")
                        .setDid(moduleType.toString())
                        .buildClick()
                )
            }
            // Every path through this listener ends by recording the view click.
            AppClickTracker.trackView(it)
        })

    }

    /**
     * Gives the card its source before it binds the module.
     */
    private fun setInfo(followView: FollowCard, module: FollowContentModule) {
        followView.setFromInfo(fromInfo)
        followView.bindData(module)
    }

    /**
     * 刷新点赞数与点赞图标
     */
    private fun toggleFavor(interactionModule: FollowInteractionModule, context: Context) {
        // A formatted count of "0" shows the R.string.d8h text instead. For example, likeCount 0
        // shows that text, and a non-zero count shows the formatted number.
        val likeCount = NumberFormatter.formatChinese(interactionModule.likeCount)
        containerView.findViewById<TextView>(ViewIds.favorCount).setText(if (likeCount == "0") context.getText(R.string.d8h) else likeCount)
        // likeStatus 1 uses drawable oi tinted zm and colours the count zm; any other value uses
        // oh with a28.
        if (interactionModule.likeStatus == 1) {
            DrawableTintHelper.applyTintedDrawable(
                context,
                containerView.findViewById<ImageView>(ViewIds.favor),
                getThemeDrawable(R.drawable.oi),
                getThemeColor(R.color.zm)
            )
            containerView.findViewById<TextView>(ViewIds.favorCount).setTextColor(getThemeColor(R.color.zm))
        } else {
            DrawableTintHelper.applyTintedDrawable(
                context,
                containerView.findViewById<ImageView>(ViewIds.favor),
                getThemeDrawable(R.drawable.oh),
                getThemeColor(R.color.a28)
            )
            containerView.findViewById<TextView>(ViewIds.favorCount).setTextColor(getThemeColor(R.color.a28))
        }
    }

    /**
     * The root listener is cleared first, so a row bound to a null item or null followData keeps
     * no old click target; a null item returns with the other views left as they were.
     */
    fun bindData(item: FollowFeedItem?) {
        containerView.setOnClickListener(null)
        if (item == null) {
            return
        }
        val userModule = item.userModule
        val interactionModule = item.interactionModule
        val auditInfo = item.auditInfo
        val followData = item.followData
        followData?.let {
            sourceId = it.sourceId
            dId = it.id
            // Setting hotRecommend to 1 changes the data object itself. The hotRecommend checks
            // later in this bind then treat type 16 as hot-recommended.
            if (it.type == 16) {
                it.hotRecommend = 1
            }
            // Types 15 and 16 have no detail page here, so a root tap on them only records the
            // view click.
            containerView.setOnClickListener { view ->
                if (!ClickGuard.isRapidClick()) {
                    if (it.type != 16 && it.type != 15) {
                        // Opens the detail screen with false and the entry's hotRecommend; the
                        // comment button below passes true and 0 instead.
                        NavigationHelper.openMicroBlogTrendDetailForResult(context, false, it.id, sourceId, -1, it.hotRecommend)
                        if (isFromQDFollowFragmentOrHotFollowActivity()) {
                            AutoTracker.track(
                                AutoTrackerItem.Builder()
                                    .setPn(fromInfo)
                                    .setCol("focusblog")
                                    .setBtn("containerView")
                                    .setDt("15")
                                    .setDid(it.type.toString())
                                    .setEx1(it.hotRecommend.toString())
                                    .setEx2(
                                        if (it.type == 15) {
                                            userModule?.userId.toString()
                                        } else {
                                            it.sourceId.toString()
                                        }
                                    )
                                    .setEx3(it.id.toString())
                                    .buildClick()
                            )
                        } else if (isFromQDTopicGatherFragmentOrQDTopicSquareFragment()) {
                            // Topic pages track with colName, dt "35" and dId, not with the
                            // "focusblog" fields.
                            AutoTracker.track(
                                AutoTrackerItem.Builder()
                                    .setPn(fromInfo).setCol(colName).setDt("35").setBtn("vContentRoot").setDid(dId.toString()).buildClick()
                            )
                        }
                    }
                }
                AppClickTracker.trackView(view)
            }
        }

        // The tag starts GONE. When auditInfo exists it becomes VISIBLE or INVISIBLE, and
        // INVISIBLE still keeps its space in the layout.
        containerView.findViewById<QDUITagView>(ViewIds.status).visibility = View.GONE
        auditInfo?.let {
            if (it.auditStatus == 2 && this.isShowAudit) {
                containerView.findViewById<QDUITagView>(ViewIds.status).visibility = View.VISIBLE
            } else {
                containerView.findViewById<QDUITagView>(ViewIds.status).visibility = View.INVISIBLE
            }
        }

        // Reassigns sourceId, which also resets it to 0 when followData is null.
        sourceId = item.followData?.sourceId ?: 0L
        // Type 16 rows have no user header.
        if (followData?.type == 16) {
            containerView.findViewById<ConstraintLayout>(ViewIds.layUser).visibility = View.GONE
        } else {
            containerView.findViewById<ConstraintLayout>(ViewIds.layUser).visibility = View.VISIBLE
        }
        // The header is filled only when userModule is present.
        userModule?.let {
            containerView.findViewById<QDUIProfilePictureView>(ViewIds.icon).apply {
                setProfilePicture(userModule.userIcon)
                loadPicture(userModule.frameId, userModule.frameUrl)
                // Avatar taps open the user's home page. did is the userId on the follow page and
                // the entry type on the hot-follow page.
                setOnClickListener {
                    if (ClickGuard.isRapidClick()) {
                        AppClickTracker.trackView(it)
                        return@setOnClickListener
                    }
                    NavigationHelper.openUserHomePage(context, userModule.userId)

                    if (isFromQDFollowFragmentOrHotFollowActivity()) {
                        AutoTracker.track(
                            AutoTrackerItem.Builder()
                                .setPn(fromInfo)
                                .setCol("focusblog")
                                .setBtn("icon")
                                .setDt("15")
                                .setDid(
                                    if (QDFollowFragment::class.java.simpleName == fromInfo)
                                        userModule.userId.toString()
                                    else followData?.type.toString()
                                )
                                .setEx1(followData?.hotRecommend.toString())
                                .setEx2(
                                    if (followData?.type == 15)
                                        userModule.userId.toString()
                                    else followData?.sourceId.toString()
                                )
                                .setEx3(followData?.id.toString())
                                .buildClick()
                        )
                    }
                    AppClickTracker.trackView(it)
                }
            }

            containerView.findViewById<TextView>(ViewIds.name).apply {
                text = userModule.userName
                // Name taps open the same home page as the avatar but send no AutoTracker event.
                setOnClickListener {
                    if (ClickGuard.isRapidClick()) {
                        AppClickTracker.trackView(it)
                        return@setOnClickListener
                    }
                    NavigationHelper.openUserHomePage(this@FollowContentFrameHolder.context, userModule.userId)
                    AppClickTracker.trackView(it)
                }
            }

            containerView.findViewById<TextView>(ViewIds.subtitle).apply {
                // Hot-recommended entries show only dynamicTypeDesc; others show the formatted
                // time, a space, then dynamicTypeDesc.
                text = if (followData?.hotRecommend == 1) {
                    userModule.dynamicTypeDesc
                } else {
                    TimeUtil.formatTime(userModule.time) + " " + userModule.dynamicTypeDesc
                }
            }
            val userTags = userModule.userTitles
            // Tags are set only when userTitles is non-null, and the name TextView is passed in so
            // the tag view can set its text colour.
            userTags?.let {
                containerView.findViewById<QDUserTagView>(ViewIds.userTagView).setUserTags(userTags)
                containerView.findViewById<QDUserTagView>(ViewIds.userTagView).setUserTextColor(containerView.findViewById<TextView>(ViewIds.name))
            }
        }

        // The banner appears only on the follow page, while the follow button below also shows on
        // the hot-follow page.
        if (followData?.hotRecommend == 1 && fromInfo == QDFollowFragment::class.java.simpleName) {
            containerView.findViewById<RelativeLayout>(ViewIds.topLayout).visibility = View.VISIBLE
            containerView.findViewById<RelativeLayout>(ViewIds.topLayout).setOnClickListener {
                openHot(followData, userModule)
                AppClickTracker.trackView(it)
            }
        } else {
            containerView.findViewById<RelativeLayout>(ViewIds.topLayout).visibility = View.GONE
        }

        if (followData?.hotRecommend == 1 && isFromQDFollowFragmentOrHotFollowActivity()) {
            containerView.findViewById<QDUIButton>(ViewIds.followBtn).visibility = View.VISIBLE
            // A null userModule gives state 0, and a click then does nothing beyond recording the
            // view.
            containerView.findViewById<QDUIButton>(ViewIds.followBtn).buttonState =
                if (userModule?.localFollow == true) 1 else 0
            containerView.findViewById<QDUIButton>(ViewIds.followBtn).setOnClickListener {
                userModule?.let { followUser(followData, it) }
                AppClickTracker.trackView(it)
            }
        } else {
            containerView.findViewById<QDUIButton>(ViewIds.followBtn).visibility = View.GONE
        }

        // The default bottom padding is 4dp. Type 16 sets it to 0, and a visible comment preview
        // sets it to 16dp.
        containerView.findViewById<LinearLayout>(ViewIds.content).setPadding(0, 0, 0, intToPixels(4))

        // Types 15 and 16 show neither the interaction bar nor the comment preview; type 15 keeps
        // the 4dp padding.
        if (followData?.type == 15 || followData?.type == 16) {
            containerView.findViewById<LinearLayout>(ViewIds.commentLayout).visibility = View.GONE
            containerView.findViewById<LinearLayout>(ViewIds.layInteraction).visibility = View.GONE
            if (followData?.type != 15) {
                containerView.findViewById<LinearLayout>(ViewIds.content).setPadding(0, 0, 0, 0)
            }
        } else {
            if (interactionModule == null) {
                containerView.findViewById<LinearLayout>(ViewIds.commentLayout).visibility = View.GONE
                containerView.findViewById<LinearLayout>(ViewIds.layInteraction).visibility = View.GONE
            } else {
                containerView.findViewById<LinearLayout>(ViewIds.layInteraction).visibility = View.VISIBLE
            }

            if (interactionModule != null) {
                toggleFavor(interactionModule, context)

                FontHelper.applyFont(containerView.findViewById(ViewIds.favorCount))
                FontHelper.applyFont(containerView.findViewById(ViewIds.commentCount))

                // The preview shows only for a non-empty interactDesc.
                if (interactionModule.interactDesc.isNullOrEmpty()) {
                    containerView.findViewById<LinearLayout>(ViewIds.commentLayout).visibility = View.GONE
                } else {
                    containerView.findViewById<LinearLayout>(ViewIds.commentLayout).visibility = View.VISIBLE
                    containerView.findViewById<MessageTextView>(ViewIds.commentContent).text =
                        SpannableString(interactionModule.interactDesc)
                    containerView.findViewById<LinearLayout>(ViewIds.content).setPadding(0, 0, 0, intToPixels(16))
                }

                val likeCount = NumberFormatter.formatChinese(interactionModule.likeCount)
                containerView.findViewById<TextView>(ViewIds.favorCount).text = if (likeCount == "0") {
                    context.getText(R.string.d8h)
                } else {
                    likeCount
                }

                // Each count that formats to "0" shows its own placeholder string: d8h for likes,
                // blw for comments, dc6 for forwards.
                val commentCount = NumberFormatter.formatChinese(interactionModule.commentCount)
                containerView.findViewById<TextView>(ViewIds.commentCount).text = if (commentCount == "0") {
                    context.getText(R.string.blw)
                } else {
                    commentCount
                }

                val forwardCount = NumberFormatter.formatChinese(interactionModule.forwardCount)
                containerView.findViewById<TextView>(ViewIds.forwardCount).text = if (forwardCount == "0") {
                    context.getText(R.string.dc6)
                } else {
                    forwardCount
                }

                if (interactionModule.likeStatus == 1) {
                    DrawableTintHelper.applyTintedDrawable(
                        context,
                        containerView.findViewById<ImageView>(ViewIds.favor),
                        getThemeDrawable(R.drawable.oi),
                        getThemeColor(R.color.zm)
                    )
                    containerView.findViewById<TextView>(ViewIds.favorCount).setTextColor(getThemeColor(R.color.zm))
                } else {
                    DrawableTintHelper.applyTintedDrawable(
                        context,
                        containerView.findViewById<ImageView>(ViewIds.favor),
                        getThemeDrawable(R.drawable.oh),
                        getThemeColor(R.color.a28)
                    )
                    containerView.findViewById<TextView>(ViewIds.favorCount).setTextColor(getThemeColor(R.color.a28))
                }

                // The listener is replaced on each bind, so it holds this bind's followData and
                // interactionModule.
                containerView.findViewById<LinearLayout>(ViewIds.commentLay).setOnClickListener {
                    if (ClickGuard.isRapidClick()) {
                        AppClickTracker.trackView(it)
                        return@setOnClickListener
                    }
                    followData?.let {
                        // Opens the detail screen with true and hotRecommend 0.
                        NavigationHelper.openMicroBlogTrendDetailForResult(context, true, it.id, it.sourceId, -1, 0)
                        if (isFromQDFollowFragment()) {
                            AutoTracker.track(
                                AutoTrackerItem.Builder()
                                    .setPn(fromInfo)
                                    .setCol("focusblog")
                                    .setBtn("comment")
                                    .setDt("15")
                                    .setDid(it.type.toString())
                                    .buildClick()
                            )
                        } else if (fromInfo == QDTopicSquareFragment::class.java.simpleName) {
                            AutoTracker.track(
                                AutoTrackerItem.Builder()
                                    .setPn(fromInfo)
                                    .setCol(colName)
                                    .setBtn("commentLay")
                                    .setDt("35")
                                    .setDid(dId.toString())
                                    .buildClick()
                            )
                        }
                    }
                    AppClickTracker.trackView(it)
                }

                containerView.findViewById<LinearLayout>(ViewIds.favourLay).setOnClickListener {
                    if (ClickGuard.isRapidClick()) {
                        AppClickTracker.trackView(it)
                        return@setOnClickListener
                    }
                    // A logged-out tap opens login, records the click and leaves the like state
                    // unchanged.
                    if (!QDUserManager.getInstance().isLoggedIn) {
                        NavigationHelper.openLoginForResult(context)
                        AppClickTracker.trackView(it)
                        return@setOnClickListener
                    }

                    // 通知点赞状态变更
                    followData?.let {
                        BusHolder.getBus().post(
                            FormattedParam(
                                309,
                                arrayOf<Any>(610, sourceId, it.id, interactionModule.likeStatus),
                                fromInfo
                            )
                        )
                    }

                    // Changes the module in place and then redraws. Liking adds 1. Unliking
                    // subtracts 1 but never goes below 0, so a count of 1 or 0 becomes 0.
                    if (interactionModule.likeStatus == 0) {
                        interactionModule.likeStatus = 1
                        interactionModule.likeCount = interactionModule.likeCount + 1
                    } else {
                        interactionModule.likeStatus = 0
                        if (interactionModule.likeCount - 1 > 0) {
                            interactionModule.likeCount = interactionModule.likeCount - 1
                        } else {
                            interactionModule.likeCount = 0
                        }
                    }

                    // Redraws only the icon, colour and like count; the other counts keep the text
                    // from this bind.
                    toggleFavor(interactionModule, context)
                    if (isFromQDFollowFragment()) {
                        followData?.let {
                            AutoTracker.track(
                                AutoTrackerItem.Builder()
                                    .setPn(fromInfo)
                                    .setCol("focusblog")
                                    .setBtn("favor")
                                    .setDt("15")
                                    .setDid(it.type.toString())
                                    .buildClick()
                            )
                        }
                    } else if (fromInfo == QDTopicSquareFragment::class.java.simpleName) {
                        AutoTracker.track(
                            AutoTrackerItem.Builder()
                                .setPn(fromInfo)
                                .setCol(colName)
                                .setBtn("favourLay")
                                .setDt("35")
                                .setDid(dId.toString())
                                .buildClick()
                        )
                    }
                    AppClickTracker.trackView(it)
                }

                containerView.findViewById<LinearLayout>(ViewIds.layoutForward).setOnClickListener {
                    // Logged-out users go to login instead of the publish screen.
                    if (!QDUserManager.getInstance().isLoggedIn) {
                        NavigationHelper.openLoginForResult(context)
                        AppClickTracker.trackView(it)
                        return@setOnClickListener
                    }
                    // The share entry is built from the whole feed item and passed to the publish
                    // screen as a Gson JSON string.
                    val entry = DynamicForwardUtil.getDynamicShareEntry(item)
                    QDUserDynamicPublishActivity.start(context, Gson().toJson(entry), fromInfo)

                    if (fromInfo == QDTopicSquareFragment::class.java.simpleName) {
                        AutoTracker.track(
                            AutoTrackerItem.Builder()
                                .setPn(fromInfo).setCol(colName).setBtn("layoutForward").setDt("35").setDid(dId.toString()).buildClick()
                        )
                    }

                    AppClickTracker.trackView(it)
                }
            }
        }

        // Cards are not reused: each bind clears the content layout and adds new cards, and a null
        // contentModule leaves it empty.
        containerView.findViewById<LinearLayout>(ViewIds.content).removeAllViews()
        // Inside this loop, item is the content module, shadowing the FollowFeedItem parameter.
        item.contentModule?.forEach { item ->
            var itemView: FrameLayout
            val p = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // 除引用、推荐用户、帖子、专栏、中间页卡片外，左右留 16dp 边距
            if (item.type != 14 && item.type != 16 && item.type != 10 && item.type != 5 && item.type != 11) {
                // For example, a book card (type 3) gets 16dp side margins, while a post card
                // (type 10) spans the full width.
                p.setMargins(DensityUtil.dpToPx(16f), 0, DensityUtil.dpToPx(16f), 0)
            }

            // Each branch gives itemView exactly one card. Most bind through setInfo, and the
            // types with a linked target also get the accessory listener.
            when (item.type) {
                1 -> {
                    itemView = TextCardView(context).apply {
                        hotRecommend = followData?.hotRecommend ?: 0
                        dynamicId = dId
                        // The callback reads the holder's sourceId when it fires and opens the
                        // detail screen with -1L.
                        callback = object : ActionCallback {
                            override fun onAction() {
                                followData?.let {
                                    NavigationHelper.openMicroBlogTrendDetail(context, it.id, this@FollowContentFrameHolder.sourceId, -1L)
                                }
                            }
                        }
                        scFromInfo = secondFromInfo
                    }
                    setInfo(itemView, item)
                }
                13 -> {
                    itemView = RichTextCardView(context).apply {
                        hotRecommend = followData?.hotRecommend ?: 0
                        dynamicId = dId
                        callback = object : ActionCallback {
                            override fun onAction() {
                                followData?.let {
                                    NavigationHelper.openMicroBlogTrendDetail(context, it.id, this@FollowContentFrameHolder.sourceId, -1L)
                                }
                            }
                        }
                        scFromInfo = secondFromInfo
                    }
                    setInfo(itemView, item)
                }
                2 -> {
                    itemView = ImageCardView(context).apply {
                        // Image cards are built with playGif off.
                        playGif = false
                    }
                    setInfo(itemView, item)
                }
                17 -> {
                    itemView = VideoCardView(context)
                    setInfo(itemView, item)
                }
                3 -> {
                    itemView = BookCardView(context)
                    setInfo(itemView, item)
                    setAccessoryClickListener(itemView, item, 3, itemView.context)
                }
                4 -> {
                    itemView = BookListCardView(context)
                    setInfo(itemView, item)
                    setAccessoryClickListener(itemView, item, 4, itemView.context)
                }
                5 -> {
                    itemView = SpecialColumnCardView(context).apply {
                        // Shared columns are marked as shared and show the parent author taken
                        // from the column module.
                        if (isShare(followData)) {
                            setShared(true)
                            item.column?.let {
                                setParentUserInfo(it.parentUserId, it.parentNickName)
                            }
                        }
                    }
                    setInfo(itemView, item)
                    setAccessoryClickListener(itemView, item, 5, itemView.context)
                }
                6 -> {
                    itemView = AdvertiseCardView(context)
                    setInfo(itemView, item)
                    setAccessoryClickListener(itemView, item, 6, itemView.context)
                }
                7 -> {
                    itemView = ChapterCommentCardView(context)
                    setInfo(itemView, item)
                    setAccessoryClickListener(itemView, item, 7, itemView.context)
                }
                8 -> {
                    itemView = AudioCardView(context)
                    setInfo(itemView, item)
                    setAccessoryClickListener(itemView, item, 8, itemView.context)
                }
                9 -> {
                    itemView = MarkCardView(context)
                    setInfo(itemView, item)
                    setAccessoryClickListener(itemView, item, 9, itemView.context)
                }
                10 -> {
                    itemView = PostCardView(context).apply {
                        // Shared posts get the same treatment, with the parent author taken from
                        // the post module.
                        if (isShare(followData)) {
                            setShared(true)
                            item.post?.let {
                                setParentUserInfo(it.parentUserId, it.parentNickName)
                            }
                        }
                    }
                    setInfo(itemView, item)
                    setAccessoryClickListener(itemView, item, 10, itemView.context)
                }
                18 -> {
                    itemView = DerivativeCardView(context)
                    setInfo(itemView, item)
                    setAccessoryClickListener(itemView, item, 18, itemView.context)
                }
                11 -> {
                    itemView = MidPageCardView(context)
                    setInfo(itemView, item)
                    setAccessoryClickListener(itemView, item, 11, itemView.context)
                }
                12 -> {
                    itemView = H5CardView(context)
                    setInfo(itemView, item)
                    setAccessoryClickListener(itemView, item, 12, itemView.context)
                }
                15 -> {
                    // More than 3 authorBooks picks the list card. Null or 0 to 3 books picks the
                    // single-book card; for example, 4 books gives the list card.
                    if (item.authorBooks?.size ?: 0 > 3) {
                        itemView = AuthorRecBookListCardView(context)
                        // A null userModule gives userId 0.
                        itemView.userId = userModule?.userId ?: 0L
                        setInfo(itemView, item)
                    } else {
                        itemView = AuthorRecBookCardView(context)
                        itemView.userId = userModule?.userId ?: 0L
                        setInfo(itemView, item)
                    }
                }
                16 -> {
                    itemView = UserRecCardView(context)
                    // Recommended-user cards report back through the holder's callback.
                    itemView.callback = itemClickCallBack
                    setInfo(itemView, item)
                }
                14 -> {
                    // Forwarded cards bind through bindDynamicData and not through setInfo; with a
                    // null forward, the card is added without any data.
                    itemView = ContentCardView(context).apply {
                        item.forward?.let {
                            dynamicId = dId
                            scFromInfo = secondFromInfo
                            setFromInfo(this@FollowContentFrameHolder.fromInfo)
                            bindDynamicData(DynamicForwardUtil.getDynamicShareEntry(it))
                        }
                    }
                }
                else -> {
                    // Unknown module types get an unbound error card, so the row still shows one
                    // view for that module.
                    itemView = ErrorCardView(context)
                }
            }
            // Every card is added with the same layout params p, including the margins chosen
            // above.
            containerView.findViewById<LinearLayout>(ViewIds.content).addView(itemView, p)
        }
    }

    /**
     * Passes recycling on to every FollowCard in the content layout and skips any other child
     * views.
     */
    fun onViewRecycled() {
        for (i in 0 until containerView.findViewById<LinearLayout>(ViewIds.content).childCount) {
            containerView.findViewById<LinearLayout>(ViewIds.content).getChildAt(i)?.let {
                if (it is FollowCard) {
                    it.onViewRecycled()
                }
            }
        }
    }
}
