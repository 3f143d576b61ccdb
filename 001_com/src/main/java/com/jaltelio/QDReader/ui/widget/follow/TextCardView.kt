/*
 * Renders a follow-feed card's rich text (the model's richContext) into a RichContentTextView and
 * turns @-mentions, topic tags and links into clickable spans. Call setFromInfo before bindData,
 * because the stored page name sets the line limit, decides whether clicks are ignored on the
 * publish screen, and picks which tracking event each click or link exposure sends. bindData
 * builds the spans through RichTextUtil with a click listener that closes over the model. It then
 * installs a RichTextMovementMethod that carries the callback field. AppMethodBeat.i/o pairs
 * bracket each method for Matrix tracing, so every early return calls o with the same id first.
 */
package com.jaltelio.QDReader.ui.widget.follow

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.repository.entity.FollowContentModule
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
import com.jaltelio.QDReader.ui.fragment.topic.QDTopicFragment
import com.jaltelio.QDReader.util.NavigationHelper
import com.jaltelio.richtext.RichContentTextView
import com.jaltelio.richtext.RichTextMovementMethod
import com.jaltelio.richtext.RichTextUtil
import com.jaltelio.richtext.emojiview.span.EmojiTextHelper
import com.jaltelio.richtext.span.ActionCallback
import com.jaltelio.richtext.span.ElementClickListener
import com.jaltelio.richtext.span.LinkSpan
import com.jaltelio.richtext.util.RichTextHelper
import app.display.DensityUtils
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * The annotation points callers to RichTextCardView instead of this view.
 */
@Deprecated(message = "废弃，请使用RichTextCardView")
class TextCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), FollowCard {
    /**
     * Sent as col on topic clicks, only when the page name contains QDTopicFragment's simple name.
     */
    var scFromInfo: String? = null
    /**
     * Because inflate is called with attachToRoot true, this is the frame itself, so hiding it in
     * bindData hides the whole card.
     */
    private val mContentView: View
    private val mContentTv: RichContentTextView
    /**
     * Handed to the movement method and stored as the text view's tag during bindData, so it must
     * be assigned before bindData to reach the bound view.
     */
    var callback: ActionCallback? = null
    /**
     * Sent as spdid on topic click events; it stays 0 if it is never set.
     */
    var dynamicId: Long = 0L
    /**
     * Page name from setFromInfo. While it is null, no @ or topic tracking branch matches, and
     * only the link branch still logs events.
     */
    private var fromInfoText: String? = null
    /**
     * Sent as ex1 only on @-clicks from QDFollowFragment.
     */
    var hotRecommend: Int = 0
    /**
     * Set to 1 in init and sent as did on @-click events.
     */
    var dataType: Int

    init {
        AppMethodBeat.i(29894)
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.follow_textcard_layout, this, true)
        dataType = 1
        // The layout must contain textCardLLay as a RichContentTextView, or this lookup fails at
        // runtime.
        mContentTv = mContentView.findViewById(R.id.textCardLLay)
        AppMethodBeat.o(29894)
    }

    override fun setAccessoryClickListener(listener: View.OnClickListener){
        AppMethodBeat.i(29868)
        AppMethodBeat.o(29868)
    }

    override fun setForward(isForward: Boolean) {
    }

    override fun onViewRecycled() {
    }

    /**
     * Only stores the name. The line limit and padding are fixed when bindData runs, but click
     * listeners read this field when a click happens, so a later call changes tracking on views
     * that are already bound.
     */
    override fun setFromInfo(fromInfo: String) {
        AppMethodBeat.i(29855)
        fromInfoText = fromInfo
        AppMethodBeat.o(29855)
    }

    /**
     * Only models of type 1 are bound. A null model or any other type returns early and leaves
     * whatever the view showed before.
     */
    override fun bindData(dataModel: FollowContentModule?)  {
        AppMethodBeat.i(29844)
        if (dataModel == null || dataModel.type != 1) {
            AppMethodBeat.o(29844)
            return
        }
        val richContext = dataModel.richContext
        // Null, empty or whitespace-only text hides the card. For example, "  " sets it to GONE.
        if (richContext.isNullOrBlank()) {
            mContentView.visibility = View.GONE
        } else {
            mContentView.visibility = View.VISIBLE
            // On the trend detail page the full text is shown, and everywhere else it is capped at
            // five lines. The page is matched against a string literal, not the class reference
            // used in the click branches.
            dataModel.richContext?.let { textStr ->
                if ("MicroBlogTrendDetailActivity" == fromInfoText) {
                    mContentTv.maxLines = Integer.MAX_VALUE
                } else {
                    mContentTv.maxLines = 5
                }

                // Text containing "[fn=" or "NickName" gets 6dp of bottom padding. Both branches
                // set the padding, so a reused view never keeps the previous value.
                if (textStr.contains("[fn=") || textStr.contains("NickName")) {
                    mContentTv.setPadding(0, 0, 0, DensityUtils.dpToPx(6f))
                } else {
                    mContentTv.setPadding(0, 0, 0, 0)
                }
                mContentTv.setEmojiCenterVertical(true)
                // Runs for each clicked element. It reads fromInfoText, hotRecommend, dynamicId
                // and scFromInfo when the click happens, not when the text is bound.
                val l = ElementClickListener { element ->
                    AppMethodBeat.i(29774)
                    // On the dynamic publish screen, every element click is swallowed, and o is
                    // still called before returning.
                    if (isNowInPublish()) {
                        AppMethodBeat.o(29774)
                        return@ElementClickListener
                    }
                    element?.let {
                        when (element.elementType) {
                            // Opens the mentioned user's home page first and then logs an event
                            // that depends on the page. The detail page and HotFollowActivity send
                            // the user id as spdid, QDFollowFragment sends hotRecommend as ex1
                            // instead, and any other page sends nothing.
                            RTElementType.At -> {
                                val atUserId = (element as RTAtBean).userId
                                NavigationHelper.openUserHomePage(context, atUserId)
                                if (MicroBlogTrendDetailActivity::class.java.simpleName == fromInfoText) {
                                    AutoTracker.trackClick(
                                        AutoTrackerItem.Builder()
                                            .setPn(fromInfoText)
                                            .setDt("15")
                                            .setDid(dataType.toString())
                                            .setSpdt("21")
                                            .setSpdid(atUserId.toString())
                                            .setBtn("mContentTv_AT")
                                            .buildClick()
                                    )
                                } else if (QDFollowFragment::class.java.simpleName == fromInfoText) {
                                    AutoTracker.trackClick(
                                        AutoTrackerItem.Builder()
                                            .setPn(fromInfoText)
                                            .setDt("15")
                                            .setDid(dataType.toString())
                                            .setBtn("mContentTv_AT")
                                            .setEx1(hotRecommend.toString())
                                            .buildClick()
                                    )
                                }else if (HotFollowActivity::class.java.simpleName == fromInfoText) {
                                    AutoTracker.trackClick(
                                        AutoTrackerItem.Builder()
                                            .setPn(fromInfoText)
                                            .setBtn("mContentTv_AT")
                                            .setDt("15")
                                            .setDid(dataType.toString())
                                            .setSpdt("21")
                                            .setSpdid(atUserId.toString())//被@人用户id
                                            .buildClick()
                                    )
                                }
                            }

                            // Elements of this type that are not RTTopicBean are ignored. The
                            // topic-page check uses contains, so any page name that includes
                            // QDTopicFragment's simple name matches and sends the topic as
                            // pdt/pdid with scFromInfo. The four feed and detail pages send it as
                            // dt/did.
                            RTElementType.QDTopic -> {
                                if (element is RTTopicBean) {
                                    val topicId = element.topicId
                                    NavigationHelper.openTopicGather(context, topicId)
                                    if (fromInfoText?.contains(QDTopicFragment::class.java.simpleName) == true) {
                                        AutoTracker.trackClick(
                                            AutoTrackerItem.Builder()
                                                .setPn(fromInfoText)
                                                .setPdt("53")
                                                .setPdid(topicId.toString())
                                                .setBtn("mContentTv")
                                                .setCol(scFromInfo)
                                                .setSpdt("52")
                                                .setSpdid(dynamicId.toString())
                                                .buildClick()
                                        )
                                    } else if (QDFollowFragment::class.java.simpleName == fromInfoText || QDUserFollowFragment::class.java.simpleName == fromInfoText
                                        || QDUserFollowActivity::class.java.simpleName == fromInfoText
                                        || MicroBlogTrendDetailActivity::class.java.simpleName == fromInfoText
                                    ) {
                                        AutoTracker.trackClick(
                                            AutoTrackerItem.Builder()
                                                .setPn(fromInfoText)
                                                .setBtn("mContentTv")
                                                .setDt("53")
                                                .setDid(topicId.toString())
                                                .setSpdt("52")
                                                .setSpdid(dynamicId.toString())
                                                .buildClick()
                                        )
                                    }
                                }
                            }
                            // A link opens only when the context is a BaseActivity. From any other
                            // context the click neither navigates nor logs.
                            RTElementType.QDLink -> {
                                if (context is BaseActivity && element is RTLinkBean) {
                                    val linkBean = element as RTLinkBean
                                    // The event uses the post id of the model captured at bind
                                    // time and the clicked link as did.
                                    val link = linkBean.linkUrl
                                    (context as BaseActivity).openInternalUrl(link)
                                    AutoTracker.trackClick(
                                        AutoTrackerItem.Builder()
                                            .setPn(fromInfoText)
                                            .setPdt("52")
                                            .setPdid(dataModel.post?.id.toString())
                                            .setCol("activityurl")
                                            .setDt("5")
                                            .setDid(link)
                                            .setBtn("insertLinkIv")
                                            .buildClick()
                                    )
                                }
                            }
                            else -> {
                            }
                        }
                    }
                    AppMethodBeat.o(29774)
                }
                // The callback is also kept as the view's tag, where code holding only the view
                // can read it.
                mContentTv.tag = callback
                // Substitutes users from atMap into the text. When the result is null, no spans
                // are built, the movement method is cleared, and this call does not replace the
                // view's current text.
                val array = RichTextUtil.replaceAtUsers(textStr, dataModel.atMap)
                if (array == null) {
                    mContentTv.movementMethod = null
                } else {
                    val spanText =
                        RichTextUtil.buildRichTextFromArray(mContentTv, array, l, false, null)
                    RichTextHelper.processSpans(spanText, mContentTv)
                    EmojiTextHelper.setEmojiText(mContentTv, spanText, true)
                    // A new movement method is created on every bind and given the current
                    // callback.
                    val richTextMovementMethod = RichTextMovementMethod()
                    richTextMovementMethod.setActionCallback(callback)
                    mContentTv.movementMethod = richTextMovementMethod
                    // Each LinkSpan in the built text logs one column exposure with its LinkUrl,
                    // or an empty string if that key is absent. A text with three links therefore
                    // logs three events every time bindData runs.
                    val spans = spanText.getSpans(0, spanText.length, LinkSpan::class.java)
                    if (spans.isNotEmpty()) {
                        for (span in spans) {
                            val url = span.json.optString("LinkUrl", "")
                            AutoTracker.trackColumn(
                                AutoTrackerItem.Builder()
                                    .setPn(fromInfoText)
                                    .setPdt("52")
                                    .setPdid(dataModel.post?.id.toString())
                                    .setCol("activityurl")
                                    .setDt("5")
                                    .setDid(url)
                                    .buildCol()
                            )
                        }
                    }
                }
            }
        }
        AppMethodBeat.o(29844)
    }

    /**
     * True only when the page name equals the literal publish-activity name, and false when no
     * name has been set.
     */
    fun isNowInPublish(): Boolean {
        AppMethodBeat.i(29881)
        val isNowPublish = "QDUserDynamicPublishActivity" == this.fromInfoText
        AppMethodBeat.o(29881)
        return isNowPublish
    }

}
