/*
 * Renders the rich-text body of a follow-feed item into a RichContentTextView, with @user, topic
 * and link elements turned into clickable spans. bindData reads the JSON "Body" of a type-13
 * module, expands @-mentions from atMap, builds a spannable through RichTextUtil and installs a
 * RichTextMovementMethod so the spans receive touches. The click listener built there reads
 * fromInfo, dataType, hotRecommend, scFromInfo and dynamicId at click time, so changing them after
 * binding still changes which tracking event fires. Clicks do nothing while fromInfo names the
 * publish screen.
 */
package com.jaltelio.QDReader.ui.widget.follow

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.display.DensityUtils
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.repository.entity.FollowContentModule
import com.jaltelio.QDReader.repository.entity.richtext.element.IRTBaseElement
import com.jaltelio.QDReader.repository.entity.richtext.element.RTAtBean
import com.jaltelio.QDReader.repository.entity.richtext.element.RTElementType
import com.jaltelio.QDReader.repository.entity.richtext.element.RTLinkBean
import com.jaltelio.QDReader.repository.entity.richtext.element.RTTopicBean
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.activity.HotFollowActivity
import com.jaltelio.QDReader.ui.activity.MicroBlogTrendDetailActivity
import com.jaltelio.QDReader.ui.activity.QDUserFollowActivity
import com.jaltelio.QDReader.ui.fragment.QDFollowFragment
import com.jaltelio.QDReader.ui.fragment.QDUserFollowFragment
import com.jaltelio.QDReader.ui.fragment.topic.QDTopicGatherFragment
import com.jaltelio.QDReader.ui.fragment.topic.QDTopicSquareFragment
import com.jaltelio.QDReader.util.NavigationHelper
import com.jaltelio.richtext.RichContentTextView
import com.jaltelio.richtext.RichTextMovementMethod
import com.jaltelio.richtext.RichTextUtil
import com.jaltelio.richtext.emojiview.span.EmojiTextHelper
import com.jaltelio.richtext.span.ActionCallback
import com.jaltelio.richtext.span.ElementClickListener
import com.jaltelio.richtext.span.LinkSpan
import com.jaltelio.richtext.util.RichTextHelper
import com.tencent.matrix.trace.core.AppMethodBeat

class RichTextCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), FollowCard {
    /**
     * Column value sent with the topic-gather click event, and read only when a topic is clicked.
     */
    var scFromInfo: String? = null

    /**
     * Sent as spdid or did in topic click events, and stays 0 unless the host sets it.
     */
    var dynamicId = 0L

    var dataType = 0

    var hotRecommend = 0

    /**
     * Stored as the text view's tag and handed to the movement method on each bind, so it must be
     * set before bindData to take effect.
     */
    var callback: ActionCallback? = null
    private val contentView: View
    private val contentTextView: RichContentTextView
    /**
     * Host screen name set through setFromInfo. It is compared against class simple names to
     * choose the line limit, click blocking and which tracking event to send.
     */
    private var fromInfo: String? = null

    init {
        AppMethodBeat.i(29795)
        // Inflating with attachToRoot true returns the root, so contentView is this card itself,
        // and changing its visibility hides or shows the whole card.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.follow_richtextcard_layout, this, true)
        dataType = 1
        contentTextView = contentView.findViewById(R.id.textCardLLay)
        // Extra spacing is 2dp converted to pixels minus 2px, with a 1x multiplier. For example,
        // at density 3 this gives 6 - 2 = 4px.
        contentTextView.setLineSpacing(DensityUtils.dpToPx(2F).toFloat() - 2, 1F)
        AppMethodBeat.o(29795)
    }

    fun isInPublish(): Boolean {
        AppMethodBeat.i(29785)
        // A null fromInfo compares unequal, so it gives false.
        val isEqual = "QDUserDynamicPublishActivity" == fromInfo
        AppMethodBeat.o(29785)
        return isEqual
    }

    override fun bindData(dataModel: FollowContentModule?) {
        AppMethodBeat.i(29759)
        // Clears click state from the previous bind first, so a recycled view whose new data fails
        // the checks below keeps no stale span handling.
        contentTextView.tag = null
        contentTextView.movementMethod = null
        // Only type 13 is handled. For any other type or null data, the view's visibility and text
        // are left as they were.
        if (dataModel != null && dataModel.type == 13) {
            // optString gives an empty string when Body is absent, which the next check treats the
            // same as null.
            val tempRichText = dataModel.richText?.optString("Body")
            // A body of "[{}]", a single empty element, counts as empty and hides the card.
            if (!tempRichText.isNullOrEmpty() && tempRichText != "[{}]") {
                contentView.visibility = View.VISIBLE
                tempRichText?.let {
                    // The detail screen shows the full text, and every other host truncates at 5
                    // lines.
                    contentTextView.maxLines =
                        if ("MicroBlogTrendDetailActivity" == fromInfo) {
                            Int.MAX_VALUE
                        } else {
                            5
                        }
                    // Bodies containing "[fn=" or "NickName" get 6dp of bottom padding. All others
                    // get none, which also resets padding left from an earlier bind.
                    if (it.contains("[fn=") || it.contains("NickName")) {
                        contentTextView.setPadding(0, 0, 0, DensityUtils.dpToPx(6F))
                    } else {
                        contentTextView.setPadding(0, 0, 0, 0)
                    }
                    contentTextView.setEmojiCenterVertical(true)
                    // Opens the clicked @user, topic or link and reports the click
                    val elementListener = object : ElementClickListener {
                        override fun onElementClick(element: IRTBaseElement?) {
                            AppMethodBeat.i(29762)
                            // Returns before navigating or tracking on the publish screen. The
                            // trace exit marker is called first so enter and exit stay paired.
                            if (isInPublish()) {
                                AppMethodBeat.o(29762)
                                return
                            }
                            when (element?.elementType) {
                                // Opens the user's home page, then logs a click whose fields
                                // depend on the host. Hosts other than the three listed navigate
                                // without logging.
                                RTElementType.At -> {
                                    // Assumes every At element is an RTAtBean; any other type
                                    // throws here.
                                    element as RTAtBean
                                    val userId = element.userId
                                    NavigationHelper.openUserHomePage(context, userId)
                                    when (fromInfo) {
                                        MicroBlogTrendDetailActivity::class.java.simpleName -> {
                                            AutoTracker.trackClick(
                                                AutoTrackerItem.Builder().setPn(fromInfo)
                                                    .setDt(15.toString()).setDid(dataType.toString())
                                                    .setSpdt(21.toString()).setSpdid(userId.toString())
                                                    .setBtn("mContentTv_AT").buildClick()
                                            )
                                        }
                                        QDFollowFragment::class.java.simpleName -> {
                                            AutoTracker.trackClick(
                                                AutoTrackerItem.Builder().setPn(fromInfo)
                                                    .setDt(15.toString()).setDid(dataType.toString())
                                                    .setBtn("mContentTv_AT").setEx1(hotRecommend.toString()).buildClick()
                                            );
                                        }
                                        HotFollowActivity::class.java.simpleName -> {
                                            AutoTracker.trackClick(
                                                AutoTrackerItem.Builder().setPn(fromInfo)
                                                    .setBtn("mContentTv_AT").setDt(15.toString()).setDid(dataType.toString())
                                                    .setSpdt(21.toString()).setSpdid(userId.toString()).buildClick()
                                            )
                                        }
                                    }
                                }
                                RTElementType.QDTopic -> {
                                    if (element is RTTopicBean) {
                                        val topicId = element.topicId
                                        NavigationHelper.openTopicGather(context, topicId)
                                        // This is a substring match, so any fromInfo containing
                                        // the topic-gather fragment's name takes this branch
                                        // before the exact-name checks below.
                                        if (fromInfo?.contains(QDTopicGatherFragment::class.java.simpleName) == true) {
                                            AutoTracker.trackClick(
                                                AutoTrackerItem.Builder().setPn(fromInfo)
                                                    .setPdt(53.toString()).setPdid(topicId.toString())
                                                    .setCol(scFromInfo).setBtn("mContentTv")
                                                    .setSpdt(52.toString()).setSpdid(dynamicId.toString()).buildClick()
                                            )
                                        } else if (QDFollowFragment::class.java.simpleName == fromInfo ||
                                            QDUserFollowFragment::class.java.simpleName == fromInfo ||
                                            QDUserFollowActivity::class.java.simpleName == fromInfo ||
                                            MicroBlogTrendDetailActivity::class.java.simpleName == fromInfo) {
                                            AutoTracker.trackClick(
                                                AutoTrackerItem.Builder().setPn(fromInfo)
                                                    .setBtn("mContentTv").setDt(53.toString()).setDid(topicId.toString())
                                                    .setSpdt(52.toString()).setSpdid(dynamicId.toString()).buildClick()
                                            );
                                        } else if (QDTopicSquareFragment::class.java.simpleName == fromInfo) {
                                            AutoTracker.trackClick(
                                                AutoTrackerItem.Builder().setPn(fromInfo)
                                                    .setCol("huatilist").setDt(35.toString()).setBtn("mContentTv")
                                                    .setDid(dynamicId.toString()).buildClick()
                                            )
                                        }
                                    }
                                }
                                RTElementType.QDLink -> {
                                    // Links open only when the view's context is a BaseActivity.
                                    // Elsewhere the click does nothing and nothing is logged.
                                    if (context is BaseActivity && element is RTLinkBean) {
                                        val linkUrl = element.linkUrl
                                        (context as BaseActivity).openInternalUrl(linkUrl)
                                        // Calling toString on the nullable post id sends the text
                                        // "null" when the module has no post.
                                        AutoTracker.trackClick(
                                            AutoTrackerItem.Builder().setPn(fromInfo)
                                                .setPdt(52.toString()).setPdid(dataModel.post?.id.toString()).setCol("activityurl").setDt(5.toString()).setDid(linkUrl).setBtn("insertLinkIv")
                                                .buildClick()
                                        )
                                    }
                                }
                                else -> {}
                            }
                            AppMethodBeat.o(29762)
                        }
                    }
                    // The callback reaches the text in two ways: as the view's tag here, and
                    // through the movement method below.
                    contentTextView.tag = callback
                    // If replaceAtUsers returns null, the run branch leaves no movement method and
                    // the text from the previous bind stays on screen.
                    RichTextUtil.replaceAtUsers(it, dataModel.atMap)?.let { array ->
                        val ssb =
                            RichTextUtil.buildRichTextFromArray(contentTextView, array, elementListener, false, null)
                        // Spans are post-processed before setEmojiText puts the result on the
                        // view.
                        RichTextHelper.processSpans(ssb, contentTextView)
                        EmojiTextHelper.setEmojiText(contentTextView, ssb, true)
                        // Clickable spans in a TextView react to touches only through a movement
                        // method, so one is installed on every successful bind.
                        val methodMovement = RichTextMovementMethod()
                        methodMovement.setActionCallback(callback)
                        contentTextView.movementMethod = methodMovement
                        val linkSpanList = ssb.getSpans(0, ssb.length, LinkSpan::class.java)
                        if (linkSpanList.isNotEmpty()) {
                            // Each LinkSpan logs one exposure event, with an empty URL when
                            // LinkUrl is missing. This runs on every bind, so rebinding the same
                            // item logs again.
                            linkSpanList.forEach { linkSpan ->
                                val linkUrl = linkSpan.json.optString("LinkUrl", "")
                                AutoTracker.trackCol(
                                    AutoTrackerItem.Builder().setPn(fromInfo).setPdt("52")
                                        .setPdid(dataModel.post?.id.toString()).setCol("activityurl").setDt("5")
                                        .setDid(linkUrl).buildCol()
                                )
                            }
                        }
                    } ?: run {
                        contentTextView.movementMethod = null
                    }
                }
            } else {
                // An empty body hides the whole card, because contentView is the card itself.
                contentView.visibility = View.GONE
            }
        }
        AppMethodBeat.o(29759)
    }

    /**
     * For this card, onViewRecycled and setForward do nothing, and setAccessoryClickListener runs
     * only the trace markers without attaching the listener.
     */
    override fun onViewRecycled() {}
    /**
     * Must be called before bindData for the line limit to apply. Click handlers read the field
     * later, at click time.
     */
    override fun setFromInfo(fromInfo: String) {
        AppMethodBeat.i(29767)
        this.fromInfo = fromInfo
        AppMethodBeat.o(29767)
    }

    override fun setForward(isForward: Boolean) {}
    override fun setAccessoryClickListener(listener: OnClickListener) {
        AppMethodBeat.i(29780)
        AppMethodBeat.o(29780)
    }
}
