/*
 * Renders one post row in a user-content list and turns taps on its share, comment, like and
 * content areas into navigation, bus events, a share dialog and click tracking. The constructor
 * finds the row's views and points their listeners at the holder. bind then replaces those
 * listeners with lambdas that route to the toggle methods for the bound item. The toggle methods
 * act only when that item is a PostBasicBean. Tracking depends on fromInfo, which decides whether
 * a click is recorded, and on itemId (set in bind) and colName (set from outside).
 */
package com.jaltelio.QDReader.ui.adapter

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.Gson
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.util.getThemeDrawable
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.bus.FormattedParam
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.core.util.TimeUtil
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.repository.entity.ShareMoreItem
import com.jaltelio.QDReader.repository.entity.dynamic.DynamicShareEntry
import com.jaltelio.QDReader.repository.entity.richtext.base.UGCBaseItem
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleStaticValue
import com.jaltelio.QDReader.repository.entity.richtext.element.IRTBaseElement
import com.jaltelio.QDReader.repository.entity.richtext.element.RTElementType
import com.jaltelio.QDReader.repository.entity.richtext.element.RTTopicBean
import com.jaltelio.QDReader.repository.entity.richtext.post.PostBasicBean
import com.jaltelio.QDReader.ui.activity.QDUserDynamicPublishActivity
import com.jaltelio.QDReader.ui.dialog.ShareDialogBuilder
import com.jaltelio.QDReader.ui.fragment.topic.QDTopicFragment
import com.jaltelio.QDReader.ui.fragment.topic.QDTopicGatherFragment
import com.jaltelio.QDReader.ui.fragment.topic.QDTopicSquareFragment
import com.jaltelio.QDReader.ui.view.QDShareMoreView
import com.jaltelio.QDReader.ui.viewholder.QDUGCUiComponent
import com.jaltelio.QDReader.util.ClipboardToastHelper
import com.jaltelio.QDReader.util.NavigationHelper
import com.jaltelio.QDReader.util.ShareItemFactory
import com.tencent.matrix.trace.core.AppMethodBeat

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Holder for one post row with share, comment and like actions. The listeners set in init are
 * replaced in bind by lambdas that capture the bound item.
 */
class PostItemViewHolder(
    context: Activity,
    itemView: View,
    config: QDUGCUiComponent.Config?
) : QDUGCUiComponent.QDUGCItemViewHolder(context, itemView, config, null, null, null, null) {

    /**
     * These are the action areas. Their listeners start as the holder itself and are replaced in
     * bind by lambdas for the bound item.
     */
    private val shareLayout: LinearLayout
    private val commentLayout: LinearLayout
    private val favourLayout: LinearLayout

    /**
     * Written only by updateLikeState, which sets the icon tint and the count or label text.
     */
    private val favourIcon: ImageView
    private val favourText: TextView

    /**
     * Sent as the col field in every tracking record except the gather-page share record. init
     * resets it to empty, so it stays empty unless it is set from outside.
     */
    var colName = ""
    /**
     * Copied from the bound item's id in bind and sent as spdid in the gather-page share record
     * and the topic-click record. It is 0 until the first bind.
     */
    private var itemId = 0L

    val context: Activity = context

    /**
     * Each cast throws if the layout lacks the id or the view has another type, so the row layout
     * must supply all five views.
     */
    init {
        AppMethodBeat.i(30875)
        this.context = context
        shareLayout = itemView.findViewById<View>(R.id.shareLay) as LinearLayout
        commentLayout = itemView.findViewById<View>(R.id.commentLay) as LinearLayout
        favourLayout = itemView.findViewById<View>(R.id.favourLay) as LinearLayout
        favourIcon = itemView.findViewById<View>(R.id.ivFavour) as ImageView
        favourText = itemView.findViewById<View>(R.id.tvFavour) as TextView
        colName = ""
        // These point at the holder only until bind replaces them.
        shareLayout.setOnClickListener(this)
        commentLayout.setOnClickListener(this)
        // contentView gets no click here. bind installs its listener once an item is known.
        contentView.setOnClickListener(null)
        favourLayout.setOnClickListener(this)
        AppMethodBeat.o(30875)
    }

    /**
     * Shares only PostBasicBean items and only for a logged-in user; a logged-out user is sent to
     * login and nothing is shared or tracked. The dialog is shown before the click is tracked.
     */
    private fun toggleShare(item: UGCBaseItem) {
        if (item is PostBasicBean) {
            if (QDUserManager.getInstance().isLoggedIn()) {
                handleShare(item)
                if (fromInfo != null) {
                    // This uses contains rather than equality, so any fromInfo holding the gather
                    // fragment's name matches. The return then skips the square-page record.
                    if (fromInfo.contains(QDTopicGatherFragment::class.java.simpleName)) {
                        AutoTracker.track(
                            AutoTrackerItem.Builder()
                                .setPn("QDTopicGatherFragment")
                                .setBtn("mShareLay")
                                .setSpdt("25")
                                .setSpdid(itemId.toString() + "")
                                .buildClick()
                        )
                        return
                    }
                }

                // This is an exact match, so other pages log no share click.
                if (fromInfo == QDTopicSquareFragment::class.java.simpleName) {
                    AutoTracker.track(
                        AutoTrackerItem.Builder()
                            .setPn(fromInfo)
                            .setCol(colName)
                            .setDt("25")
                            .setBtn("layoutForward")
                            .setDid(item.postId.toString() + "")
                            .buildClick()
                    )
                }
            } else {
                NavigationHelper.openLoginForResult(context as Activity)
            }
        }
    }

    private fun toggleComment(item: UGCBaseItem) {
        if (item is PostBasicBean) {
            // The arguments are the same as for the contentView tap; toggleDetail differs only in
            // the second boolean.
            NavigationHelper.openPostDetailForResult(
                context, item.circleId, item.id,
                item.postType, false, true, false
            )
            if (fromInfo == QDTopicSquareFragment::class.java.simpleName) {
                AutoTracker.track(
                    AutoTrackerItem.Builder()
                        .setPn(fromInfo)
                        .setCol(colName)
                        .setDt("25")
                        .setBtn("commentLay")
                        .setDid(item.postId.toString() + "")
                        .buildClick()
                )
            }
        }
    }

    /**
     * This does no login check of its own. The favourLayout listener in bind checks login
     * before calling it.
     */
    private fun toggleLike(item: UGCBaseItem) {
        if (item is PostBasicBean) {
            // The like is sent on every page; only the square page records the click.
            handleLike(item)
            if (fromInfo == QDTopicSquareFragment::class.java.simpleName) {
                AutoTracker.track(
                    AutoTrackerItem.Builder()
                        .setPn(fromInfo)
                        .setCol(colName)
                        .setDt("25")
                        .setBtn("favourLay")
                        .setDid(item.postId.toString() + "")
                        .buildClick()
                )
            }
        }
    }

    private fun toggleDetail(item: UGCBaseItem) {
        if (item is PostBasicBean) {
            // The second boolean is false here, unlike in toggleComment and the contentView tap.
            NavigationHelper.openPostDetailForResult(
                context, item.circleId, item.id,
                item.postType, false, false, false
            )

            // Unlike the other actions, this click is tracked on every page, with whatever
            // fromInfo holds.
            AutoTracker.track(
                AutoTrackerItem.Builder()
                    .setPn(fromInfo)
                    .setCol(colName)
                    .setDt("25")
                    .setBtn("vContentRoot")
                    .setDid(item.postId.toString() + "")
                    .buildClick()
            )
        }
    }

    /**
     * Runs each time this row shows an item. After super.bind, it fills the time and like state
     * and rebinds every action listener, so that each tap acts on ugcItem rather than on an item
     * the row showed earlier.
     */
    override fun bind(ugcItem: UGCBaseItem, position: Int, mCommentId: Long) {
        AppMethodBeat.i(30810)
        super.bind(ugcItem, position, mCommentId)

        // Stored for tracking that runs outside these lambdas, such as handleElementClick.
        itemId = ugcItem.id
        // The resource is a format template whose placeholder takes the formatted publish time.
        val timeStr = context.getString(R.string.fabuletiezi)
        // The time shown comes from currentItem, not from the ugcItem parameter, so super.bind
        // must run first.
        timeView.text = String.format(timeStr, TimeUtil.formatTime(currentItem.publishedTime))

        // A tap on contentView opens the detail with the same arguments as the comment action, and it
        // is not tracked.
        contentView.setOnClickListener { view ->
            AppMethodBeat.i(30872)
            // Non-post items open nothing, but the click is still reported to AppClickTracker.
            if (ugcItem is PostBasicBean) {
                NavigationHelper.openPostDetailForResult(
                    context, ugcItem.circleId, ugcItem.id,
                    ugcItem.postType, false, true, false
                )
            }
            // Every lambda here reports its view to AppClickTracker after its own action.
            AppClickTracker.onViewClick(view)
            AppMethodBeat.o(30872)
        }
        commentLayout.setOnClickListener { view ->
            AppMethodBeat.i(30242)
            toggleComment(ugcItem)
            AppClickTracker.onViewClick(view)
            AppMethodBeat.o(30242)
        }
        favourLayout.setOnClickListener { view ->
            AppMethodBeat.i(30914)
            // A logged-out tap opens login for a result instead of liking.
            if (QDUserManager.getInstance().isLoggedIn()) {
                toggleLike(ugcItem)
            } else {
                NavigationHelper.openLoginForResult(context as Activity)
            }
            AppClickTracker.onViewClick(view)
            AppMethodBeat.o(30914)
        }
        shareLayout.setOnClickListener { view ->
            AppMethodBeat.i(31073)
            toggleShare(ugcItem)
            AppClickTracker.onViewClick(view)
            AppMethodBeat.o(31073)
        }
        // A tap on commentView goes through toggleDetail, not toggleComment.
        commentView.setOnClickListener { view ->
            AppMethodBeat.i(30249)
            toggleDetail(ugcItem)
            AppClickTracker.onViewClick(view)
            AppMethodBeat.o(30249)
        }

        val styleConfig = config
        // When likes are hidden, updateLikeState is skipped, and the favour views keep their
        // earlier text and tint inside the GONE container.
        if (styleConfig.isShowLike()) {
            favourLayout.visibility = View.VISIBLE
            // Like state comes from ugcItem, while the time above comes from currentItem.
            updateLikeState(ugcItem.isLiked, ugcItem.likeCount, context)
        } else {
            favourLayout.visibility = View.GONE
        }

        // likeLayout is hidden and its click cleared, so favourLayout is the only like control in this
        // row.
        likeLayout.visibility = View.GONE
        likeLayout.setOnClickListener(null)

        AppMethodBeat.o(30810)
    }

    /**
     * Posts the like event, then flips the local flag and redraws. The last array value is the
     * state before the flip (1 for liked), so a liked post sends 1 when it is being unliked.
     */
    private fun handleLike(item: PostBasicBean) {
        AppMethodBeat.i(30825)
        BusHolder.getBus().post(
            FormattedParam(
                311, arrayOf(301, item.circleId, item.id, if (item.isLiked) 1 else 0),
                fromInfo
            )
        )
        // Only isLiked changes here; likeCount goes to updateLikeState unchanged.
        item.isLiked = !item.isLiked
        updateLikeState(item.isLiked, item.likeCount, context)
        AppMethodBeat.o(30825)
    }

    /**
     * Builds a share dialog for the post with two extra actions, share to dynamic (type 11) and
     * copy link (type 12), and shows it.
     */
    private fun handleShare(b: PostBasicBean) {
        AppMethodBeat.i(30840)
        // The extra-item listener captures c and copies its Url for type 12.
        val c = ShareItemFactory.toShareItem(b.shareInfo, 18)
        c.PostId = b.postId
        c.BookId = b.qdBookId
        c.PostType = b.postType
        c.CircleId = b.circleId
        val d = ShareDialogBuilder(context, c)
        val list = ArrayList<ShareMoreItem>()
        // The third argument is the type that the listener's when branches switch on.
        list.add(ShareMoreItem(R.drawable.vector_share_dynimac, getStringById(R.string.share_to_dynamic), 11))
        list.add(ShareMoreItem(R.drawable.vector_lianjie, getStringById(R.string.copy_link), 12))
        d.setExtraItems(list)
        d.setShareExtraItemClickListener(object : QDShareMoreView.ShareExtraItemClickListener {
            override fun onExtraItemClick(view: View?, item: ShareMoreItem, position: Int) {
                AppMethodBeat.i(30767)
                when (item.type) {
                    11 -> {
                        val entry = DynamicShareEntry()
                        entry.setContextId(b.id)
                        entry.setType(105)
                        entry.setSourceId(b.circleId)
                        entry.setParentUserId(b.userId)
                        entry.setParentNickName(b.userName)

                        // A non-empty circle name is wrapped in a book-circle template or a
                        // general template, depending on circleType. An empty or null name is
                        // passed through as it is.
                        val empty: Boolean = TextUtils.isEmpty(b.circleName)
                        if (!empty) {
                            if (b.circleType == CircleStaticValue.TYPE_BOOK_CIRCLE) {
                                val string: String = context.getString(R.string.shu_you_quan_mingchen)
                                val format = String.format(string, b!!.circleName)
                                entry.setCircleName(format)
                            } else {
                                val string: String = context.getString(R.string.quan_mingchen)
                                val format = String.format(string, b!!.circleName)
                                entry.setCircleName(format)
                            }
                        } else {
                            entry.setCircleName(b.circleName)
                        }
                        entry.setTitle(b.title)
                        /* 因为需要抽取博文正文，所以必须解析json。 */
                        val bodyRichText: String? = b.bodyRichText
                        // Flattens the rich-text JSON array into plain text. For example,
                        // [{"Type":1,"Text":"Hi
                        // "},{"Type":10,"Text":{"NickName":"reader"}},{"Type":20,"Text":"{\"TopicName\":\"daily\"}"}]
                        // becomes "Hi @reader #daily# ". Elements of other types add nothing.
                        val buffer = StringBuffer()
                        try {
                            // A string that is not a JSON array throws at once and leaves the
                            // description empty.
                            val array = JSONArray(bodyRichText)
                            val length = array.length()
                            for (i in 0 until length) {
                                val jsonObject = array.getJSONObject(i)
                                if (jsonObject != null) {
                                    val type = jsonObject.optInt("Type")
                                    if (type == 1) {
                                        val text = jsonObject.optString("Text")
                                        if (text != null) {
                                            buffer.append(text)
                                        }
                                    } else if (type == 10) {
                                        val textObject = jsonObject.optJSONObject("Text")
                                        if (textObject != null) {
                                            val nickName = textObject.optString("NickName")
                                            if (nickName != null) {
                                                buffer.append("@").append(nickName).append(" ")
                                            }
                                        }
                                    } else if (type == 20) {
                                        val text = jsonObject.optString("Text")
                                        if (!TextUtils.isEmpty(text)) {
                                            // A malformed nested string throws a JSONException
                                            // here, and that ends the whole loop.
                                            val topicName = JSONObject(text).optString("TopicName")
                                            if (!TextUtils.isEmpty(topicName)) {
                                                buffer.append("#").append(topicName).append("# ")
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (e: JSONException) {
                            // After a JSON error, the description keeps whatever text was appended
                            // before the failure.
                            Logger.exception(e)
                        }

                        val videoItem = b!!.videoData
                        var videoUrl = videoItem?.videoUrl
                        var coverUrl = videoItem?.videoCover
                        val imageUrl: String? = b.imgUrl
                        entry.setDescription(buffer.toString())
                        // A video takes precedence: its cover becomes the image and media type 1
                        // is set. An image alone sets type 3. With neither, no media type or image
                        // is set.
                        if (videoUrl != null) {
                            entry.setMediaType(1)
                            entry.setImageUrl(coverUrl)
                            entry.setUrl(videoUrl)
                        } else if (imageUrl != null) {
                            entry.setMediaType(3)
                            entry.setImageUrl(imageUrl)
                        }
                        // The entry reaches the publish screen as a JSON string, with the same tag
                        // whatever page the row is on.
                        val json = Gson().toJson(entry)
                        QDUserDynamicPublishActivity.start(context, json, "TopicGatherActivity")
                    }
                    12 -> {
                        ClipboardToastHelper.copyText(context, c!!.Url)
                    }
                    else -> {
                    }
                }
                // This runs for every extra item, including unknown types, so any tap closes the
                // dialog.
                d.dismiss()
                AppMethodBeat.o(30767)
            }
        })
        d.show()
        AppMethodBeat.o(30840)
    }

    /**
     * Draws the like control: the formatted count (or the favour label when the count formats as
     * "0"), plus a checked or normal icon and text colour chosen by isLiked.
     */
    private fun updateLikeState(isLiked: Boolean, likeCount: Int, context: Context) {
        AppMethodBeat.i(30852)
        val countText = NumberFormatter.formatChinese(likeCount.toLong())
        favourText.text = if (countText == "0") context.getText(R.string.favour_label) else countText
        if (isLiked) {
            DrawableTintHelper.applyTintedDrawable(
                context, favourIcon, getThemeDrawable(R.drawable.ic_favour_checked),
                getThemeColor(R.color.favour_checked)
            )
            favourText.setTextColor(getThemeColor(R.color.favour_checked))
        } else {
            DrawableTintHelper.applyTintedDrawable(
                context, favourIcon, getThemeDrawable(R.drawable.ic_favour_normal),
                getThemeColor(R.color.favour_normal)
            )
            favourText.setTextColor(getThemeColor(R.color.favour_normal))
        }
        AppMethodBeat.o(30852)
    }

    /**
     * Keeps the base handling for every element and adds a click record only for topic elements.
     */
    override fun handleElementClick(element: IRTBaseElement) {
        AppMethodBeat.i(30817)
        super.handleElementClick(element)
        val elementType = element.elementType
        // Both the type tag and the class must match; topicId is read from the RTTopicBean.
        if (elementType == RTElementType.QDTopic && element is RTTopicBean) {
            val topicBean = element
            val topicId = topicBean.topicId

            // Tracked under the topic fragment's name rather than fromInfo. pdid is the topic and
            // spdid is this post's itemId.
            AutoTracker.track(
                AutoTrackerItem.Builder()
                    .setPn(QDTopicFragment::class.java.getSimpleName())
                    .setPdt("53")
                    .setPdid(topicId.toString() + "")
                    .setCol(colName)
                    .setBtn("tvBody")
                    .setSpdt("25")
                    .setSpdid(itemId.toString() + "")
                    .buildClick()
            )
        }
        AppMethodBeat.o(30817)
    }
}
