/*
 * Binds the header row of a feed item's detail list. It fills the author row (avatar, name, time,
 * tags and follow button), then a vertical stack of content cards built from the item's content
 * modules, then the comment empty state and the comment count title. bindData drives everything
 * and reads fields the caller sets beforehand (isFollow, showAudit, isShowFollow, fromInfo,
 * trendItem), so these must be assigned before it runs. Listeners created while binding call back
 * into the holder: the follow button reaches follow, which posts a bus event and flips isFollow,
 * and card accessories open the module's action URL and record a click labelled with fromInfo.
 * Views are looked up by id at each use, and every lookup is null-tolerant, so a layout lacking
 * one of the ids just skips that step.
 */
package com.jaltelio.QDReader.ui.viewholder.follow

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.QDUIErrorLocalView
import com.qd.ui.component.widget.QDUITagView
import com.qd.ui.component.widget.dialog.BottomSheetDialog
import com.qd.ui.component.widget.profilepicture.QDUIProfilePictureView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.bus.BaseParam
import com.jaltelio.QDReader.component.bll.manager.QDBookManager
import com.jaltelio.QDReader.component.view.QDUserTagView
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.util.ClickGuard
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.StringUtils2
import com.jaltelio.QDReader.core.util.TimeUtil
import com.jaltelio.QDReader.other.ActionUrlProcess
import com.jaltelio.QDReader.repository.entity.BookItem
import com.jaltelio.QDReader.repository.entity.FollowContentModule
import com.jaltelio.QDReader.repository.entity.FollowData
import com.jaltelio.QDReader.repository.entity.FollowFeedItem
import com.jaltelio.QDReader.repository.entity.FollowTypeBook
import com.jaltelio.QDReader.repository.entity.FollowUserModule
import com.jaltelio.QDReader.repository.entity.follow.QDFollowDetailBean
import com.jaltelio.QDReader.ui.adapter.MicroBlogDetailViewAdapter
import com.jaltelio.QDReader.ui.widget.follow.AdvertiseCardView
import com.jaltelio.QDReader.ui.widget.follow.AudioCardView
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
import com.jaltelio.QDReader.ui.widget.follow.VideoCardView
import com.jaltelio.QDReader.ui.widget.followtb.RequestStateCallback
import com.jaltelio.QDReader.util.DynamicForwardUtil
import com.jaltelio.QDReader.util.NavigationHelper
import com.tencent.matrix.trace.core.AppMethodBeat

import kotlinx.android.extensions.LayoutContainer

/**
 * Every method body is bracketed by AppMethodBeat.i/o with a per-method id, and each early return
 * also calls o with the same id, so any new exit path must close the pair too.
 */
class FollowDetailViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
    /**
     * Read only by FollowButtonClickListener: while isRequest() returns true, follow clicks are
     * dropped.
     */
    var callback: RequestStateCallback? = null
    /**
     * Shown on the button as state 1 when true and 0 when false; follow toggles it locally right
     * after posting the bus event, without waiting for a result.
     */
    var isFollow: Boolean = false
    /**
     * 动态id
     */
    var dId: Long = 0
    /**
     * 是否显示审核中状态
     */
    var showAudit: Boolean = false
    /**
     * Recomputed at the end of every bindData from trendItem, falling back to 0 when trendItem is
     * null.
     */
    var commentCount: Int = 0
    /**
     * Source of canBeCommented, commentListSize and commentCount for the comment section; when
     * null, the empty-state views are left untouched and the title shows the zero-count text.
     */
    var trendItem: QDFollowDetailBean? = null
    var commentId: Long = -1L
    /**
     * Names the hosting screen; each card receives it through setInfo, and it is the page name in
     * click tracking, where only "QDFollowFragment" and "MicroBlogTrendDetailActivity" enable
     * accessory tracking.
     */
    var fromInfo: String = "MicroBlogTrendDetailActivity"
        set(value) {
            AppMethodBeat.i(31258)
            field = value
            AppMethodBeat.o(31258)
        }
    var isShowFollow: Boolean = true

    /**
     * Following and unfollowing are asymmetric. When already following, a bottom sheet with one
     * item asks first, and only a tap on that item posts event 813 and flips the state, so
     * dismissing the sheet keeps the user followed. When not following, event 812 is posted at
     * once.
     */
    private fun follow(context: Context, userId: Long) {
        AppMethodBeat.i(31392)
        if (isFollow) {
            var builder = BottomSheetDialog.Builder(context)
            builder.setDeclare(context.getString(R.string.xu))
            builder.addItemWithState(context.getString(R.string.xt), false, true)
            builder.setOnItemClickListener(object : BottomSheetDialog.Builder.OnItemClickListener {
                override fun onClick(bottomSheetDialog: BottomSheetDialog, view: View?, i: Int, tag: String?) {
                    AppMethodBeat.i(31233)
                    val param = BaseParam(813)
                    // The event's only argument is the target user id.
                    param.setArgs(arrayOf(userId))
                    BusHolder.getBus().post(param)
                    isFollow = !isFollow
                    // Refreshes the button inside the listener because the state changes after the
                    // sheet was shown, not during follow itself.
                    containerView.findViewById<QDUIButton>(ViewIds.followBtn)?.setButtonState(if (isFollow) 1 else 0)
                    bottomSheetDialog.dismiss()
                    AppMethodBeat.o(31233)
                }
            })
            builder.create().show()
        } else {
            val param = BaseParam(812)
            param.setArgs(arrayOf(userId))
            BusHolder.getBus().post(param)
            isFollow = !isFollow
            containerView.findViewById<QDUIButton>(ViewIds.followBtn)?.setButtonState(if (isFollow) 1 else 0)
        }
        AppMethodBeat.o(31392)
    }

    /**
     * True only when feedType contains the substring "SHARE", case-sensitive; for example
     * "POST_SHARE" gives true, while a null data or a null feedType gives false.
     */
    private fun isShare(data: FollowData?): Boolean {
        AppMethodBeat.i(31339)
        val isShare = data?.feedType?.contains("SHARE") ?: false
        AppMethodBeat.o(31339)
        return isShare
    }

    /**
     * The type argument must equal the module's own type, because it picks which sub-object's
     * actionUrl is opened; a type with no branch below leaves the URL null, so nothing opens but
     * the click is still tracked.
     */
    private fun setAccessoryClickListener(followView: FollowCard, cardModule: FollowContentModule, type: Int, context: Context) {
        AppMethodBeat.i(31352)
        followView.setAccessoryClickListener(View.OnClickListener { view ->
            AppMethodBeat.i(31305)
            // A rapid repeat click is still reported to AppClickTracker and closes the trace
            // before returning, so the i/o pair stays balanced.
            if (ClickGuard.isRapidClick()) {
                AppClickTracker.trackView(view)
                AppMethodBeat.o(31305)
                return@OnClickListener
            }
            var actionUrl: String? = null
            when (type) {
                3 -> actionUrl = cardModule.book?.actionUrl
                6 -> actionUrl = cardModule.adv?.actionUrl
                7 -> actionUrl = cardModule.chapter?.actionUrl
                5 -> actionUrl = cardModule.column?.actionUrl
                9 -> actionUrl = cardModule.mark?.actionUrl
                8 -> actionUrl = cardModule.audio?.actionUrl
                18 -> actionUrl = cardModule.derivatives?.actionUrl
                4 -> actionUrl = cardModule.bookList?.actionUrl
                10 -> actionUrl = cardModule.post?.actionUrl
                11 -> actionUrl = cardModule.midPage?.actionUrl
                12 -> actionUrl = cardModule.activityH5?.actionUrl
            }

            // A null or blank URL skips navigation only; the tracking below still runs.
            if (!StringUtils2.isBlank(actionUrl)) {
                ActionUrlProcess.process(context, Uri.parse(actionUrl))
            }
            // Example: tapping a book card (type 3) in QDFollowFragment records pn
            // "QDFollowFragment", col "focusblog", btn "followContent", dt "15" and did "3"; from
            // MicroBlogTrendDetailActivity the col is not set.
            if ("QDFollowFragment" == fromInfo || "MicroBlogTrendDetailActivity" == fromInfo) {
                val builder = AutoTrackerItem.Builder()
                        .setPn(fromInfo)
                if ("QDFollowFragment" == fromInfo) {
                    builder.setCol("focusblog")
                }
                AutoTracker.track(builder.setBtn("followContent").setDt("15")
                        .setDid(type.toString()).buildClick())
            }

            AppClickTracker.trackView(view)
            AppMethodBeat.o(31305)
        })
        AppMethodBeat.o(31352)
    }


    /**
     * Replaces any listener on the sort icon, including one set by setOnOutsideClickListener.
     */
    fun setClickListener(listener: View.OnClickListener) {
        AppMethodBeat.i(31292)
        containerView.findViewById<ImageView>(ViewIds.ivCommentSort)?.setOnClickListener(listener)
        AppMethodBeat.o(31292)
    }

    /**
     * 设置 comment 外部点击切换
     * @param outsideClickListener
     */
    fun setOnOutsideClickListener(outsideClickListener: View.OnClickListener?) {
        AppMethodBeat.i(31420)
        // Unlike setClickListener, a null argument keeps the current listener instead of clearing
        // it.
        if (null != outsideClickListener) {
            containerView.findViewById<ImageView>(ViewIds.ivCommentSort)?.setOnClickListener(outsideClickListener)
        }

        AppMethodBeat.o(31420)
    }
    /**
     * fromInfo is handed to the card before bindData so the card already has it while binding.
     */
    private fun setInfo(followView: FollowCard, cardModule: FollowContentModule) {
        AppMethodBeat.i(31403)
        followView.setFromInfo(fromInfo)
        followView.bindData(cardModule)
        AppMethodBeat.o(31403)
    }

    /**
     * A null item skips the author row, cards and empty state, yet the comment title is still
     * refreshed and bindHeaderOver still fires.
     */
    fun bindData(item: FollowFeedItem?, bindHeaderOver: MicroBlogDetailViewAdapter.HeaderBindOverListener?) {
        AppMethodBeat.i(31327)
        if (item != null) {
            val userModule = item.userModule
            val context = containerView.context
            val auditInfo = item.auditInfo
            // Falls back to 1 when followData or its type is missing; the value reaches text and
            // rich-text cards as dataType.
            val type = item.followData?.type ?: 1
            // dId is only overwritten when followData exists; otherwise it keeps whatever value it
            // held before.
            item.followData?.let { data ->
                dId = data.id
            }
            // Reset to GONE first. With audit info the tag becomes VISIBLE only for auditStatus 2
            // while showAudit is set, and INVISIBLE otherwise, which keeps its space in the
            // layout; without audit info it stays GONE.
            containerView.findViewById<QDUITagView>(ViewIds.status)?.visibility = View.GONE
            if (auditInfo != null) {
                if (auditInfo.auditStatus == 2 && showAudit) {
                    containerView.findViewById<QDUITagView>(ViewIds.status)?.visibility = View.VISIBLE
                } else {
                    containerView.findViewById<QDUITagView>(ViewIds.status)?.visibility = View.INVISIBLE
                }
            }
            if (userModule != null) {
                containerView.findViewById<QDUIProfilePictureView>(ViewIds.icon)?.setProfilePicture(userModule.userIcon)
                containerView.findViewById<QDUIProfilePictureView>(ViewIds.icon)?.loadPicture(userModule.frameId, userModule.frameUrl)
                // Listeners are rebuilt on each bind around the current userModule, so a recycled
                // holder opens the current author's page, not an earlier one.
                containerView.findViewById<QDUIProfilePictureView>(ViewIds.icon)?.setOnClickListener(UserIconClickListener(userModule, context, this))
                containerView.findViewById<TextView>(ViewIds.name)?.text = userModule.userName
                // Subtitle is the formatted time, a single space, then dynamicTypeDesc.
                containerView.findViewById<TextView>(ViewIds.subtitle)?.text = TimeUtil.formatTime(userModule.time) + " " + userModule.dynamicTypeDesc
                val titles = userModule.userTitles
                // When userTitles is null the tag view is not touched at all.
                if (titles != null) {
                    containerView.findViewById<QDUserTagView>(ViewIds.userTagView)?.setUserTags(titles)
                    containerView.findViewById<QDUserTagView>(ViewIds.userTagView)?.setUserTextColor(containerView.findViewById(ViewIds.name))
                }
                // Hiding the button does not remove its click listener, which is attached below
                // either way.
                containerView.findViewById<QDUIButton>(ViewIds.followBtn)?.visibility = if (isShowFollow) View.VISIBLE else View.GONE
                if (isShowFollow) {
                    containerView.findViewById<QDUIButton>(ViewIds.followBtn)?.setButtonState(if (isFollow) 1 else 0)
                }
                containerView.findViewById<QDUIButton>(ViewIds.followBtn)?.setOnClickListener(FollowButtonClickListener(userModule, context, this))
            }
            // Clears cards from an earlier bind so rebinding does not stack a second set.
            containerView.findViewById<LinearLayout>(ViewIds.content)?.removeAllViews()
            item.contentModule?.forEach { module ->
                val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                // Every card except the forwarded content card (type 14) gets 16dp side margins;
                // the forward card spans the full width.
                if (module.type != 14) {
                    params.setMargins(DensityUtil.dpToPx(16f), 0, DensityUtil.dpToPx(16f), 0)
                }
                val followView: FrameLayout
                // The inner when in the else branch continues the same dispatch on module.type.
                // Any type not listed gets an ErrorCardView that receives no data.
                when (module.type) {
                    1 -> {
                        followView = TextCardView(context, null, 0)
                        followView.dataType = type
                        followView.dynamicId = dId
                        setInfo(followView, module)
                    }
                    13 -> {
                        followView = RichTextCardView(context, null, 0)
                        followView.dataType = type
                        followView.dynamicId = dId
                        setInfo(followView, module)
                    }
                    2 -> {
                        followView = ImageCardView(context, null, 0)
                        followView.playGif = true
                        setInfo(followView, module)
                    }
                    3 -> {
                        followView = BookCardView(context, null, 0)
                        setInfo(followView, module)
                        val book = module.book
                        if (book != null) {
                            // The join button is hidden when QDBookManager already reports the
                            // book as available.
                            followView.setHideJoinBtn(QDBookManager.getInstance().isBookAvailable(book.bookId))
                            // Without a book the card gets no add-to-shelf listener and keeps its
                            // default join button state.
                            followView.setAddToBookShelfListener(AddToShelfClickListener(book, followView))
                        }
                        setAccessoryClickListener(followView, module, 3, context)
                    }
                    4 -> {
                        followView = BookListCardView(context, null, 0)
                        setInfo(followView, module)
                        setAccessoryClickListener(followView, module, 4, context)
                    }
                    else -> {
                        when (module.type) {
                            5 -> {
                                followView = SpecialColumnCardView(context, null, 0)
                                // A shared column shows its parent user only when the feed type
                                // contains "SHARE" and the column is present.
                                item.followData?.let { data ->
                                    if (isShare(data)) {
                                        followView.setShared(true)
                                        val column = module.column
                                        if (column != null) {
                                            followView.setParentUserInfo(column.parentUserId, column.parentNickName)
                                        }
                                    }
                                }
                                setInfo(followView, module)
                                setAccessoryClickListener(followView, module, 5, context)
                            }
                            6 -> {
                                followView = AdvertiseCardView(context, null, 0)
                                setInfo(followView, module)
                                setAccessoryClickListener(followView, module, 6, context)
                            }
                            7 -> {
                                followView = ChapterCommentCardView(context, null, 0)
                                setInfo(followView, module)
                                setAccessoryClickListener(followView, module, 7, context)
                            }
                            8 -> {
                                followView = AudioCardView(context, null, 0)
                                setInfo(followView, module)
                                setAccessoryClickListener(followView, module, 8, context)
                            }
                            9 -> {
                                followView = MarkCardView(context, null, 0)
                                setInfo(followView, module)
                                setAccessoryClickListener(followView, module, 9, context)
                            }
                            10 -> {
                                followView = PostCardView(context, null, 0)
                                // Same shared handling as columns, using the post's parent user.
                                item.followData?.let { data ->
                                    if (isShare(data)) {
                                        followView.setShared(true)
                                        val post = module.post
                                        if (post != null) {
                                            followView.setParentUserInfo(post.parentUserId, post.parentNickName)
                                        }
                                    }
                                }
                                followView.setPlayGif(true)
                                setInfo(followView, module)
                                setAccessoryClickListener(followView, module, 10, context)
                            }
                            11 -> {
                                followView = MidPageCardView(context, null, 0)
                                setInfo(followView, module)
                                setAccessoryClickListener(followView, module, 11, context)
                            }
                            12 -> {
                                followView = H5CardView(context, null, 0)
                                setInfo(followView, module)
                                setAccessoryClickListener(followView, module, 12, context)
                            }
                            17 -> {
                                followView = VideoCardView(context, null, 0)
                                setInfo(followView, module)
                            }
                            14 -> {
                                followView = ContentCardView(context, null, 0)
                                // The forward card is bound through bindDynamicData, not setInfo;
                                // when forward is null, an empty card is still added.
                                val forward = module.forward
                                if (forward != null) {
                                    followView.dynamicId = dId
                                    followView.setFromInfo(fromInfo)
                                    followView.bindDynamicData(DynamicForwardUtil.getDynamicShareEntry(forward))
                                }
                            }
                            18 -> {
                                followView = DerivativeCardView(context, null, 0)
                                setInfo(followView, module)
                                setAccessoryClickListener(followView, module, 18, context)
                            }
                            else -> followView = ErrorCardView(context, null, 0)
                        }
                    }
                }
                // Cards are added in the order of contentModule.
                containerView.findViewById<LinearLayout>(ViewIds.content)?.addView(followView, params)
            }

            trendItem?.apply {
                // Called before canBeCommented is read so the flag reflects the item's current
                // state.
                refreshCanBeCommented()
                // Three outcomes: comments disabled shows R.string.deh plus the error view; no
                // comments yet shows R.string.d8m without the error view; otherwise both views are
                // hidden.
                if (!this.canBeCommented) {
                    containerView.findViewById<TextView>(ViewIds.tvEmpty)?.setText(R.string.deh)
                    containerView.findViewById<TextView>(ViewIds.tvEmpty)?.visibility = View.VISIBLE
                    containerView.findViewById<QDUIErrorLocalView>(ViewIds.qdEmptyView)?.visibility = View.VISIBLE
                } else if (this.commentListSize < 1) {
                    containerView.findViewById<TextView>(ViewIds.tvEmpty)?.setText(R.string.d8m)
                    containerView.findViewById<TextView>(ViewIds.tvEmpty)?.visibility = View.VISIBLE
                    containerView.findViewById<QDUIErrorLocalView>(ViewIds.qdEmptyView)?.visibility = View.GONE
                } else {
                    containerView.findViewById<TextView>(ViewIds.tvEmpty)?.visibility = View.GONE
                    containerView.findViewById<QDUIErrorLocalView>(ViewIds.qdEmptyView)?.visibility = View.GONE
                }
            }
        }

        // Runs even when item is null, so the title always follows the current trendItem.
        commentCount = trendItem?.commentCount ?: 0
        containerView.context?.let { context ->
            if (commentCount != 0) {
                // The count is formatted into R.string.brs, for example 5 becomes format(brs, 5);
                // a count of 0 uses R.string.brr instead.
                val text = String.format(context.getString(R.string.brs), commentCount)
                containerView.findViewById<TextView>(ViewIds.tvCommentTitle)?.text = text
            } else {
                containerView.findViewById<TextView>(ViewIds.tvCommentTitle)?.setText(R.string.brr)
            }
        }

        // Tells the adapter the header finished binding; it runs last so the adapter sees the
        // final state.
        bindHeaderOver?.onBindHeaderOver()
        AppMethodBeat.o(31327)
    }

    /**
     * Adds the book to the shelf from a minimal BookItem carrying only the id, then hides the join
     * button right after addBook is called, without checking the result.
     */
    private class AddToShelfClickListener(private val book: FollowTypeBook,
                                          private val cardView: BookCardView) : View.OnClickListener {
        override fun onClick(v: View) {
            AppMethodBeat.i(31257)
            val item = BookItem()
            item.QDBookId = book.bookId
            QDBookManager.getInstance().addBook(item, false)
            cardView.setHideJoinBtn(true)
            AppClickTracker.trackView(v)
            AppMethodBeat.o(31257)
        }

    }

    /**
     * Keeps the holder instead of copying fromInfo, so the page name is read at click time and
     * reflects later changes.
     */
    private class UserIconClickListener(private val userModule: FollowUserModule,
                                        private val context: Context,
                                        private val holder: FollowDetailViewHolder) : View.OnClickListener {
        override fun onClick(v: View) {
            AppMethodBeat.i(31235)
            if (ClickGuard.isRapidClick()) {
                AppClickTracker.trackView(v)
                AppMethodBeat.o(31235)
                return
            }

            NavigationHelper.openUserHomePage(context, userModule.userId)
            // The tracked did is the opened user's id.
            AutoTracker.track(AutoTrackerItem.Builder().setPn(holder.fromInfo).setBtn("icon")
                    .setDt("15").setDid(userModule.userId.toString()).buildClick())
            AppClickTracker.trackView(v)
            AppMethodBeat.o(31235)
        }

    }

    /**
     * Two guards come before follow: a rapid repeat click, and a request still in progress
     * according to holder.callback. Both guards still report the click and balance the trace
     * before returning.
     */
    private class FollowButtonClickListener(private val userModule: FollowUserModule,
                                            private val context: Context,
                                            private val holder: FollowDetailViewHolder) : View.OnClickListener {
        override fun onClick(v: View) {
            AppMethodBeat.i(31265)
            if (ClickGuard.isRapidClick()) {
                AppClickTracker.trackView(v)
                AppMethodBeat.o(31265)
                return
            }
            if (holder.callback != null && holder.callback?.isRequest() == true) {
                AppClickTracker.trackView(v)
                AppMethodBeat.o(31265)
                return
            }
            // follow is private to the holder but reachable here because this class is nested
            // inside it.
            holder.follow(context, userModule.userId)
            AppClickTracker.trackView(v)
            AppMethodBeat.o(31265)
        }

    }
}
