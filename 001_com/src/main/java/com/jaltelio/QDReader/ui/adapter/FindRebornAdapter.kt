/*
 * Binds a feed of FindRebornViewModel items into a RecyclerView, in card layouts when filterType
 * is 0 and list layouts otherwise. Creation picks one of four layouts from the item's cardType,
 * and all of them share PostCardViewHolder. Binding branches on the same type to fill text,
 * images, tags, user and like info, and to set up negative-feedback popups, then reports tracking
 * events through AutoTracker. Shared state is the viewModels list, the bgTargets map of pending
 * Glide background loads per holder, and likeDisposableMap, which is disposed whenever the list is
 * replaced or onRelease is called. Set lifecycle before binding, because feedback buttons are only
 * wired when it is non-null.
 */
package com.jaltelio.QDReader.ui.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.skin.SkinManager2
import app.resources.ResourceHub
import app.skin.SkinManager3
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.qd.ui.component.util.BookCoverUrls
import com.qd.ui.component.util.ColorHelper
import com.qd.ui.component.util.ColorUtil
import com.qd.ui.component.util.CosImageUrlHelper
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.util.TextCleanUtils
import com.qd.ui.component.widget.QDUIAspectRatioImageView
import com.qd.ui.component.widget.QDUIBookCoverView
import com.qd.ui.component.widget.QDUIFlowLayout
import com.qd.ui.component.widget.RoundedOutlineHelper
import com.qd.ui.component.widget.popupwindow.PopupItem
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout
import com.qd.ui.component.widget.textview.MessageTextView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.bll.manager.QDBookManager
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.ScreenUtil
import com.jaltelio.QDReader.core.util.StringUtils2
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.other.ActionUrlProcess
import com.jaltelio.QDReader.repository.entity.FindBean
import com.jaltelio.QDReader.repository.entity.dynamic.DynamicShareEntry
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleStaticValue
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity
import com.jaltelio.QDReader.ui.activity.QDUserDynamicPublishActivity
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment
import com.jaltelio.QDReader.util.NavigationHelper
import com.jaltelio.QDReader.util.RoundCornerBorderTransform
import com.jaltelio.QDReader.util.ViewHolderScopes
import com.ixlefen.component.imageloader.YWImageLoader
import com.yw.baseutil.dp
import com.yw.baseutil.qdutils.NumberUtils
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlin.math.max

/**
 * The fragment is used only for its context, which goes to the base adapter and is later read as
 * ctx. filterType is copied into the mutable property of the same name.
 */
class FindRebornAdapter(context: BasePagerFragment, filterType: Int = 0) :
    QDRecyclerViewAdapter<FindRebornViewModel>(context.context) {

    /**
     * Reused buffer for getLocationInWindow in negativeFeedBack, so a popup does not allocate an
     * array; index 1 holds the anchor's y coordinate in the window.
     */
    private val tmpPosition = IntArray(2)

    /**
     * Background image request last started for each holder, cleared when the holder is bound again.
     */
    private val bgTargets = HashMap<RecyclerView.ViewHolder, CustomTarget<Drawable>>()

    /**
     * 设置数据时释放已有的点赞订阅
     */
    var viewModels: MutableList<FindRebornViewModel>? = null
        set(value) {
            field = value
            // Assigning a new list disposes and empties likeDisposableMap, so subscriptions tied
            // to the old list's items do not outlive it. The adapter itself is not notified here.
            clearLikeDisposable()
        }

    /**
     * While null, no bind path calls handleNegativeFeedback or handleLongNegativeFeedback, so
     * dislike buttons and long presses stay unwired.
     */
    var lifecycle: Lifecycle? = null

    /**
     * Read both when inflating and when binding: 0 selects card layouts, and any other value
     * selects list layouts. Bind-time extras such as the bottom info row, rounded corners and
     * impressions are added only for exactly 1, so changing this needs a full rebind.
     */
    var filterType = filterType

    /**
     * Zero header rows, so a content position equals the index into viewModels.
     */
    private val _headItemCount = 0

    /**
     * Entries are only disposed and removed in clearLikeDisposable; insertion order is kept by the
     * LinkedHashMap.
     */
    internal var likeDisposableMap: MutableMap<Int, Disposable> =
        LinkedHashMap<Int, Disposable>() // 需要在最后统一销毁 Disposable


    /**
     * With a count of 0, the base adapter shows no header rows and every position is a content
     * position.
     */
    override fun getHeaderItemCount(): Int {
        return _headItemCount
    }

    override fun getHeaderItemViewType(position: Int): Int {
        return 1
    }

    /**
     * Maps content view type to a layout: 5 is the short operation item, 6 the text plan A item, 7
     * the text plan B item, and every other type, including 0 and 4, the normal item. Each layout
     * has a card and a list variant.
     */
    override fun onCreateContentItemViewHolder(
        parent: ViewGroup?,
        contentViewType: Int
    ): RecyclerView.ViewHolder {
        val view: View
        // Only exactly 0 gets the card variants; 1 and any other value fall to the list variants
        // below.
        if (filterType == 0) {
            view = when (contentViewType) {
                5 ->
                    LayoutInflater.from(parent?.context)
                        .inflate(R.layout.item_find_short_operation_card, parent, false)
                6 ->
                    LayoutInflater.from(parent?.context)
                        .inflate(R.layout.item_find_text_card_plan_a, parent, false)
                7 ->
                    //策略B
                    LayoutInflater.from(parent?.context)
                        .inflate(R.layout.item_find_text_card_plan_b, parent, false)
                else ->
                    LayoutInflater.from(parent?.context)
                        .inflate(R.layout.item_find_normal_card, parent, false)
            }

        } else {
            view = when (contentViewType) {
                5 ->
                    LayoutInflater.from(parent?.context)
                        .inflate(R.layout.item_find_short_operation_list, parent, false)
                6 ->
                    LayoutInflater.from(parent?.context)
                        .inflate(R.layout.item_find_text_list_plan_a, parent, false)
                7 -> {
                    LayoutInflater.from(parent?.context)
                        .inflate(R.layout.item_find_text_list_plan_b, parent, false)
                }
                else ->
                    LayoutInflater.from(parent?.context)
                        .inflate(R.layout.item_find_normal_list, parent, false)
            }
        }
        // All layouts go into the same holder class, which is why the bind code casts to
        // PostCardViewHolder and reaches views through nullable fields.
        return PostCardViewHolder(view)
    }

    /**
     * 获取内容区域条目的数量
     */
    override fun getContentItemCount(): Int {
        // A null list counts as 0, and the result is floored at 0. For example, 5 items minus 0
        // headers gives 5 rows.
        return max((viewModels?.size ?: 0) - _headItemCount, 0)
    }

    /**
     * 获取内容区域条目对应的 ViewType
     */
    override fun getContentItemViewType(position: Int): Int {
        // A missing item or null cardType gives 0, which selects the normal layout in
        // onCreateContentItemViewHolder.
        val item = getItem(_headItemCount + position)
        val type = item?.cardType ?: 0
        return type
    }

    /**
     * 对内容区域的 Holder 进行数据绑定
     */
    override fun onBindContentItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // Position plus the header count (0) indexes viewModels. A null item skips binding
        // entirely, including the click listener and impression. The bound content position is
        // written back into the view model.
        getItem(getHeaderItemCount() + position)?.let {
            it.position = position
            // 双列时每列的宽度，16dp 为左右间距
            val mDisplayWidth = (ScreenUtil.getScreenWidth() - DensityUtil.dip2px(16f)) / 2
            // Any exception thrown while binding views is printed and ends view binding for this
            // item. The list impression below sits outside the try and is still reported.
            try {
                if (holder is PostCardViewHolder) {
                    // Recomputed from the position, which reads the same cardType that was used to
                    // pick the layout, so the branch matches the inflated layout.
                    val cardType = getContentItemViewType(position)
                    when (cardType) {
                        // Types 0 and 4 share the normal layout. Every optional area is first set
                        // to GONE, because a recycled holder keeps the visibility left by its
                        // previous item. Each branch below re-shows only what this item needs.
                        0, 4 -> {
                            val bottomAreaGroupList = arrayOf(holder.userContainer, holder.subtitleView,
                                holder.linkContainer, holder.disgustView, holder.playView, holder.postTitleView,
                                holder.tagContainer, holder.tagContainerB, holder.bookListLayout
                            )
                            changeVisibility(View.GONE, *bottomAreaGroupList)

                            // Drops the book covers added by createListBookList for the previous
                            // item bound to this holder.
                            holder.bookListContainer?.removeAllViews()

                            // Tag 有内容时显示
                            if (!it.tag.isNullOrBlank()) {
                                // A non-blank tag uses the B tag container and hides the other
                                // one.
                                holder.tagContainer?.visibility = View.GONE
                                holder.tagContainerB?.visibility = View.VISIBLE

                                // 跑马灯显示 Tag
                                setTextMarquee(holder.topTextView, it.tag)
                                // The icon is loaded only when a URL is present.
                                it.tagIconUrl?.let { iconUrl ->
                                    YWImageLoader.loadImage(holder.topIcon, iconUrl)
                                }
                            }

                            // In card mode an empty title falls back to postContent. A null title
                            // leaves the text as "", because the let block does not run. For
                            // example, title "" with content "abc" shows "abc", and title "Hi"
                            // shows "Hi".
                            if (filterType == 0) {
                                var titleText = ""
                                it.title?.let { title ->
                                    titleText = if (title.isEmpty()) it.postContent ?: ""
                                    else it.title ?: ""
                                }
                                holder.titleView?.text = TextCleanUtils.compressWhitespace(titleText)
                            } else {
                                // In list mode, resourceType 4 shows only the title. Other types
                                // show a bold, coloured title followed directly by the content,
                                // through changeTextStyle.
                                val postContent = it.postContent ?: ""
                                if (it.resourceType == 4) {
                                    holder.titleView?.text = TextCleanUtils.compressWhitespace(it.title)
                                } else {
                                    holder.titleView?.text =
                                        changeTextStyle(TextCleanUtils.compressWhitespace(it.title), postContent)
                                }
                            }
                            // Adds 3dp of extra line spacing with a multiplier of 1.
                            holder.titleView?.setLineSpacing(intToPixels(3).toFloat(), 1f)

                            // Type 4 is an operation card. It gets subtitle and link or an
                            // operation container, but no user row or feedback buttons.
                            if (it.cardType == 4) {
                                // 运营卡片
                                if (filterType == 0) {
                                    // The subtitle and link appear only when they have text;
                                    // otherwise they stay GONE from the reset above.
                                    if (!it.subTitle.isNullOrEmpty()) {
                                        holder.subtitleView?.visibility = View.VISIBLE
                                        holder.subtitleView?.text = it.subTitle
                                    }
                                    if (!it.linkText.isNullOrEmpty()) {
                                        holder.linkContainer?.visibility = View.VISIBLE
                                        // The link opens the item's actionUrl through
                                        // ActionUrlProcess when present, and then records the
                                        // click.
                                        holder.linkContainer?.setOnClickListener { view ->
                                            it.actionUrl?.let { url ->
                                                ActionUrlProcess.process(ctx, Uri.parse(url))
                                            }
                                            AppClickTracker.trackClick(view)
                                        }
                                        holder.linkView?.text = it.linkText
                                    }
                                } else {
                                    // In list mode the operation content lives in a separate
                                    // container, so the normal content view is hidden.
                                    createOperationCardForList(holder, it)
                                    holder.getNormalContentView()?.visibility = View.GONE
                                }

                            } else {
                                // Forward and comment controls exist only in list mode.
                                if (filterType == 1) {
                                    bindBottomInfo(holder, it)
                                }
                                changeVisibility(View.VISIBLE, holder.userContainer)
                                bindUserInfo(holder, it, position)

                                // Both the button and the whole-item long press open the same
                                // popup. Each uses a coroutine scope obtained per holder from
                                // ViewHolderScopes with the set lifecycle.
                                lifecycle?.let { ll ->
                                    // 负反馈按钮
                                    handleNegativeFeedback(holder.disgustView, it, position, ViewHolderScopes.getViewHolderScope(holder, ll))
                                    handleLongNegativeFeedback(holder.itemView, holder.disgustView, it, position, ViewHolderScopes.getViewHolderScope(holder, ll))
                                }
                            }

                            // Clears the Glide request started for this holder's previous item, so
                            // a late result cannot paint the old image over this item's view.
                            bgTargets.remove(holder)?.let { t -> Glide.with(holder.itemView.context).clear(t) }
                            // The view is made visible and shows the wg drawable as both
                            // background and image until a new image arrives. createListBookList
                            // may hide it again.
                            holder.bgView?.visibility = View.VISIBLE
                            holder.bgView?.scaleType = ImageView.ScaleType.CENTER_CROP
                            holder.bgView?.setBackgroundResource(R.drawable.wg)
                            holder.bgView?.setImageResource(R.drawable.wg)
                            // 列表模式圆角
                            if (filterType == 1) {
                                // List mode clips the background and its mask to 4dp rounded
                                // corners.
                                if (holder.bgView != null) {
                                    RoundedOutlineHelper(holder.bgView!!, 4.dp).applyRoundedOutline()
                                }
                                if (holder.bgMask != null) {
                                    RoundedOutlineHelper(holder.bgMask!!, 4.dp).applyRoundedOutline()
                                }
                                // 适配列表固定高度
                                holder.titleView?.minHeight = 24.dp
                            }

                            // More than one image switches to a multi-cover layout. Zero or one
                            // image uses the single background image path.
                            if ((it.imageUrls?.size ?: 0) > 1) {
                                // 多图布局
                                if (filterType == 0) {
                                    createStaggerBookList(holder, it)
                                } else {
                                    createListBookList(holder, it, position)
                                }
                            } else {
                                // Single-image path: show the mask and hide the multi-cover
                                // layout.
                                holder.bgMask?.visibility = View.VISIBLE
                                holder.bookListLayout?.visibility = View.GONE

                                // Builds a ConstraintLayout dimensionRatio string "width:height"
                                // from the reported image size, before clamping.
                                var widthHeightRatio =
                                    it.imageWidth.toString() + ":" + it.imageHeight
                                // 对图片大小进行上下限处理，如果宽高比小于3/4，则按照3/4进行显示。宽高比大于4/3则按照4/3进行显示。
                                val imageWidth: Int = it.imageWidth
                                val imageHeight: Int = it.imageHeight
                                var expectImageWidth = 0
                                // Clamps the ratio to between 3:4 and 4:3. For example, 1000x500
                                // has ratio 2 and becomes "4:3". 300x600 has ratio 0.5 and becomes
                                // "3:4", with a requested width of 300*4/3 = 400. 600x600 stays
                                // "600:600".
                                if (imageHeight > 0 && imageWidth > 0) {
                                    val ratio = imageWidth.toFloat() / imageHeight
                                    if (ratio > 4f / 3F) {
                                        widthHeightRatio = "4:3"
                                    } else if (ratio < 3f / 4F) {
                                        widthHeightRatio = "3:4"
                                        expectImageWidth = it.imageWidth * 4 / 3
                                    }
                                } else {
                                    // A zero width or height falls back to 510:680. A negative,
                                    // non-zero size keeps the raw string built above.
                                    if (imageHeight == 0 || imageWidth == 0) {
                                        // 默认宽高比 510:680
                                        widthHeightRatio = "510:680"
                                    }
                                }
                                // The first URL, or null if it is empty, converted to size variant
                                // 3 by CosImageUrlHelper.
                                var imageUrl: String? = it.imageUrls?.get(0)
                                    ?.takeIf { s -> s.isNotEmpty() }
                                    ?.let { it1 -> CosImageUrlHelper.toSizeVariant(it1, 3) }
                                (holder.bgView?.layoutParams as ConstraintLayout.LayoutParams?)?.dimensionRatio =
                                    widthHeightRatio
                                // In card mode the mask takes the same ratio as the background. In
                                // list mode the title instead gets a 64dp minimum height.
                                if (filterType == 0) {
                                    (holder.bgMask?.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio =
                                        widthHeightRatio
                                } else {
                                    holder.titleView?.minHeight = 64.dp
                                }
                                // Requests a width of expectImageWidth when a tall image was
                                // clamped to 3:4, and otherwise the pixel value of 99dp; the
                                // height argument is 0 in both cases.
                                imageUrl = if (expectImageWidth > 0) {
                                    CosImageUrlHelper.buildBucketImageUrl(imageUrl, expectImageWidth, 0)
                                } else {
                                    CosImageUrlHelper.buildBucketImageUrl(imageUrl, intToPixels(99), 0)
                                }
                                // A load starts only for a non-empty URL. Its target is stored per
                                // holder so the next bind can clear it.
                                if (!StringUtils2.isEmpty(imageUrl)) {
                                    // The override uses the view's measured size, which is 0
                                    // before the view's first layout pass.
                                    bgTargets[holder] = Glide.with(holder.itemView.context)
                                        .asDrawable().load(imageUrl)
                                        .transition(DrawableTransitionOptions().crossFade())
                                        .override(
                                            holder.bgView?.measuredWidth ?: 0,
                                            holder.bgView?.measuredHeight ?: 0
                                        )
                                        .into(object : CustomTarget<Drawable>() {
                                            override fun onResourceReady(
                                                resource: Drawable,
                                                transition: Transition<in Drawable>?
                                            ) {
                                                // Sets the loaded drawable directly on the
                                                // background view, replacing the wg placeholder.
                                                holder.bgView?.setImageDrawable(resource)
                                            }

                                            // Does nothing, so a cleared request leaves the
                                            // current drawable until the next bind resets it to
                                            // the placeholder.
                                            override fun onLoadCleared(placeholder: Drawable?) {
                                            }
                                        })
                                }
                            }
                            // Type 2 shows the play icon; the reset above hides it for every other
                            // type.
                            if (it.type == 2) {
                                holder.playView?.visibility = View.VISIBLE
                            }
                            // The viewStubBlock view is shown only for items flagged isNegative.
                            holder.itemView.findViewById<View>(R.id.viewStubBlock).visibility = if (it.isNegative) View.VISIBLE else View.GONE

                        }
                        // The short operation card binds only a background image from the first
                        // URL and the title. getOrElse yields "" for an empty list.
                        5 -> {
                            val operationHolder = holder as PostCardViewHolder
                            val coverUrl = it.imageUrls?.getOrElse(0) { "" }
                            YWImageLoader.loadImage(
                                operationHolder.ivBackground,
                                CosImageUrlHelper.toSizeVariant(coverUrl!!, 3)
                            )
                            operationHolder.titleView?.text = it.title
                        }
                        // Text plan A: backgroundStyle 1, 2 or 3 picks a day or night colour. Any
                        // other style gives 0, a fully transparent colour.
                        6 -> {
                            val card = holder as PostCardViewHolder
                            val bgColor =
                                when (it.backgroundStyle) {
                                    1 -> Color.parseColor(if (ResourceHub.isNightMode()) "#364263" else "#7A8BB8")
                                    2 -> Color.parseColor(if (ResourceHub.isNightMode()) "#3C3663" else "#837AB8")
                                    3 -> Color.parseColor(if (ResourceHub.isNightMode()) "#364863" else "#7A93B8")
                                    else -> 0
                                }

                            // Top-to-bottom gradient from the colour at full alpha to the same
                            // colour at 70% alpha.
                            card.getPlanABgView()
                                ?.setImageDrawable(
                                    GradientDrawable(
                                        GradientDrawable.Orientation.TOP_BOTTOM,
                                        intArrayOf(
                                            ColorHelper.withAlphaFraction(bgColor, 1.0f),
                                            ColorHelper.withAlphaFraction(bgColor, 0.7f)
                                        )
                                    )
                                )

                            // The title and content text are bound only when backgroundStyle is
                            // greater than 0; otherwise the views keep whatever the holder last
                            // showed.
                            if (it.backgroundStyle > 0) {
                                // 行间距
                                card.getPlanATitleView()?.setLineSpacing(intToPixels(4).toFloat(), 1f)
                                card.postContentViewB?.setLineSpacing(intToPixels(5).toFloat(), 1f)

                                if (filterType == 0) {
                                    // Card mode with no title: the title and divider are hidden
                                    // and the content gets up to 6 lines. With a title, the
                                    // content drops to 4 lines under a divider, and both are
                                    // hidden when the content is empty.
                                    if (it.title.isNullOrEmpty()) {
                                        card.getPlanATitleView()?.visibility = View.GONE
                                        card.divideLayout?.visibility = View.GONE
                                        if (!it.postContent.isNullOrEmpty()) {
                                            card.postContentViewB?.visibility = View.VISIBLE
                                            card.postContentViewB?.maxLines = 6
                                            card.postContentViewB?.text = it.postContent
                                        } else {
                                            card.postContentViewB?.visibility = View.GONE
                                        }
                                    } else {
                                        card.getPlanATitleView()?.visibility = View.VISIBLE
                                        card.getPlanATitleView()?.text = it.title
                                        if (!it.postContent.isNullOrEmpty()) {
                                            card.postContentViewB?.visibility = View.VISIBLE
                                            card.divideLayout?.visibility = View.VISIBLE
                                            card.postContentViewB?.maxLines = 4
                                            card.postContentViewB?.text = it.postContent
                                        } else {
                                            card.postContentViewB?.visibility = View.GONE
                                            card.divideLayout?.visibility = View.GONE
                                        }
                                    }
                                } else {
                                    // List mode merges title and content into one 4-line text,
                                    // with the title bold and coloured.
                                    card.postContentViewB?.maxLines = 4
                                    val postContent = it.postContent ?: ""
                                    card.postContentViewB?.text =
                                        changeTextStyle(it.title ?: "", postContent)
                                }
                            }

                            // Tag 有内容时显示
                            if (!it.tag.isNullOrEmpty()) {
                                // The tag uses the B container and the B text and icon views of
                                // the plan A layout.
                                card.tagContainer?.visibility = View.GONE
                                card.tagContainerB?.visibility = View.VISIBLE
                                // 跑马灯显示 Tag
                                setTextMarquee(card.topTextViewB, it.tag)
                                it.tagIconUrl?.let { iconUrl ->
                                    YWImageLoader.loadImage(card.topIconB, iconUrl)
                                }
                            }


                            // Feedback is anchored on ivDisgustA in this layout.
                            lifecycle?.let { ll ->
                                // 负反馈按钮
                                handleNegativeFeedback(card.ivDisgustA, it, position, ViewHolderScopes.getViewHolderScope(holder, ll))
                                handleLongNegativeFeedback(card.itemView, card.ivDisgustA, it, position, ViewHolderScopes.getViewHolderScope(holder, ll))
                            }

                            // Mirrors the normal card: the list-mode bottom row comes first, then
                            // the user and like row.
                            if (filterType == 1) {
                                bindBottomInfo(holder, it)
                            }
                            bindUserInfo(holder, it, position)
                            holder.itemView.findViewById<View>(R.id.viewStubBlock).visibility = if (it.isNegative) View.VISIBLE else View.GONE
                        }
                        // Text plan B: a background image plus a single quote-prefixed text.
                        7 -> {
                            val card = holder as PostCardViewHolder
                            // Size variant 3 of the first image URL; the value is also written to
                            // the debug log.
                            val url = it.imageUrls?.get(0)?.let { it1 -> CosImageUrlHelper.toSizeVariant(it1, 3) }
                            Log.d("jdoe", "url :  $url")
                            // alv serves as both placeholder and error drawable.
                            YWImageLoader.loadImage(card.ivBg, url, R.drawable.alv, R.drawable.alv)
                            val datastr = SpannableStringBuilder()

                            if (!it.title.isNullOrEmpty()) {
                                card.postTitleView?.visibility = View.VISIBLE
                                // U+FFFC followed by a space reserves the first character for the
                                // quote icon span below. The title wins over postContent.
                                datastr.append('\uFFFC')
                                    .append(' ')
                                    .append(TextCleanUtils.compressWhitespace(it.title))
                            } else if (!it.postContent.isNullOrEmpty()) {
                                card.postTitleView?.visibility = View.VISIBLE
                                datastr.append('\uFFFC')
                                    .append(' ')
                                    .append(TextCleanUtils.compressWhitespace(it.postContent))
                                // Only the content case lets the line count follow the view's
                                // laid-out height.
                                changeMaxLineByHeight(card.postTitleView)
                            }

                            // The quote vector is tinted with a2_ and sized 14dp square. The text
                            // is set only if the vector was created, and the span only if there is
                            // text to attach it to.
                            val drawQuotation = VectorDrawableCompat.create(holder.itemView.resources, R.drawable.vector_quotation, null)
                            drawQuotation?.let { quotation ->
                                quotation.setTint(ColorUtil.getColor(holder.itemView.context, R.color.a2_))
                                quotation.setBounds(0, 0, intToPixels(14), intToPixels(14))
                                // 第一个字符替换为引号图标
                                if (datastr.isNotEmpty()) {
                                    // Replaces the U+FFFC character at index 0 with the centred
                                    // icon.
                                    datastr.setSpan(CenteredImageSpan(quotation), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                }
                                card.postTitleView?.text = SpannableString(datastr)
                            }

                            // Tag 有内容时显示
                            if (!it.tag.isNullOrEmpty()) {
                                // The tag uses the B container but the primary top text and icon
                                // views.
                                card.tagContainer?.visibility = View.GONE
                                card.tagContainerB?.visibility = View.VISIBLE
                                // 跑马灯显示 Tag
                                setTextMarquee(card.topTextView, it.tag)
                                it.tagIconUrl?.let { iconUrl ->
                                    YWImageLoader.loadImage(card.topIcon, iconUrl)
                                }
                            }
                            if (filterType == 1) {
                                bindBottomInfo(holder, it)
                            }
                            bindUserInfo(holder, it, position)

                            // Feedback is anchored on disgustViewB in this layout.
                            lifecycle?.let { ll ->
                                handleNegativeFeedback(card.disgustViewB, it, position, ViewHolderScopes.getViewHolderScope(holder, ll))
                                handleLongNegativeFeedback(card.itemView, card.disgustViewB, it, position, ViewHolderScopes.getViewHolderScope(holder, ll))
                            }
                            holder.itemView.findViewById<View>(R.id.viewStubBlock).visibility = if (it.isNegative) View.VISIBLE else View.GONE
                        }
                    }
                    // Clicking the whole item opens its actionUrl for every type bound above and
                    // then records the click.
                    holder.itemView.setOnClickListener { view ->
                        it.actionUrl?.let { url ->
                            ActionUrlProcess.process(ctx, Uri.parse(url))
                        }
                        AppClickTracker.trackClick(view)
                    }

                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            // In list mode every bind reports an impression, so rebinding the same row, for
            // example after a like, reports it again.
            if (filterType == 1) {
                // 曝光打点
                createListImpression(it, position)
            }
        }

    }

    /**
     * Reports a click with column and spdt chosen from forwardData.resourceType: 1 zhuanlan/20, 2
     * shudan/4, 3 tiezi/25, and null or any other value caidan/43. The spdid is the resourceId as
     * text, "null" when absent.
     */
    internal fun createBottomAutoTracker(viewModel: FindRebornViewModel, pos: Int, btnName: String) {
        val l = viewModel.forwardData?.resourceId
        val resourceType = viewModel.forwardData?.resourceType

        val (col, spdt, ex1) = when {
            resourceType == null -> {
                Triple("caidan", "43", "")
            }
            resourceType == 1 -> {
                Triple("zhuanlan", "20", "")
            }
            resourceType == 2 -> {
                // For the like button on resourceType 2, ex1 is computed before the status
                // toggles. Status 0 reports "1", and any other status reports "0".
                Triple("shudan", "4", if (btnName == "likeInfoContainer") if (viewModel.likeStatus == 0) "1" else "0" else "")
            }
            resourceType == 3 -> {
                Triple("tiezi", "25", "")
            }
            else -> {
                Triple("caidan", "43", "")
            }
        }

        AutoTracker.report(
            AutoTrackerItem.Builder()
                .setBtn(btnName)
                .setCol(col)
                .setPos(pos.toString())
                .setPn("FindFragmentReborn")
                .setDt("5")
                .setDid(viewModel.actionUrl)
                .setSpdt(spdt)
                .setSpdid(l.toString())
                .setEx1(ex1)
                .setEx2("1")
                .buildClick()
        )
    }

    /**
     * newStatus*2-1 turns 1 into +1 and 0 into -1, floored at 0. For example, 5 likes with
     * newStatus 0 gives 4, and 0 likes with newStatus 0 stays 0. Other newStatus values would move
     * the count by more than one. Only this row is rebound.
     */
    internal fun notifyLikeUpdate(contentPosition: Int, viewModel: FindRebornViewModel, newStatus: Int) {
        viewModel.likeCount = max(0, viewModel.likeCount + newStatus * 2 - 1)
        viewModel.likeStatus = newStatus
        notifyContentItemChanged(contentPosition)
    }

    /**
     * Loads the avatar with an 18px corner and border transform and the alv placeholder. Clicking
     * the avatar or the info container opens the user's home page through NavigationHelper.
     */
    private fun bindUserInfo(holder: PostCardViewHolder, c: FindRebornViewModel, contentPosition: Int) {
        holder.userHeadView?.let {
            Glide.with(ctx)
                .load(c.userIcon)
                .apply(
                    RequestOptions()
                        .transform(
                            RoundCornerBorderTransform(
                                intToPixels(18),
                                intToPixels(18),
                                intToPixels(18),
                                intToPixels(18),
                                1,
                                SkinManager2.getColor(R.color.a1p)
                            )
                        )
                        .placeholder(R.drawable.alv)
                )
                .into(holder.userHeadView!!)

            it.setOnClickListener { view ->
                NavigationHelper.openUserHomePage(ctx, c.userId)
                AppClickTracker.trackClick(view)
            }
        }

        holder.userNameView?.text = c.userName

        holder.userInfoContainer?.apply {
            setOnClickListener { view ->
                NavigationHelper.openUserHomePage(ctx, c.userId)
                AppClickTracker.trackClick(view)
            }
        }

        // Colour and icon follow likeStatus. Status 0 uses a28 with outline icons; any other
        // status uses zm with filled icons. resourceType 2 uses the shoucang icons and all others
        // the zan icons.
        holder.likeView?.clearColorFilter()
        val colorVal = if (c.likeStatus == 0) {
            ColorUtil.getColor(ctx, R.color.a28)
        } else {
            ColorUtil.getColor(ctx, R.color.zm)
        }
        val iconId: Int = if (c.likeStatus == 0) {
            if (c.resourceType == 2) {
                R.drawable.vector_shoucang
            } else {
                R.drawable.vector_zan
            }
        } else {
            if (c.resourceType == 2) {
                R.drawable.vector_shoucang_shixin
            } else {
                R.drawable.vector_zanhou
            }
        }

        if (c.likeStatus == 0) {
            holder.likeView?.setColorFilter(colorVal)
            holder.likeView?.setImageResource(iconId)

        } else {
            holder.likeView?.setColorFilter(colorVal)
            holder.likeView?.setImageResource(iconId)
        }

        // The count text shares the icon colour at 12dip.
        holder.countView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        holder.countView?.setTextColor(colorVal)

        val likeCount: Long = c.likeCount.toLong()

        // 列表模式下点赞数为 0 时显示文案
        if (likeCount > 0 || filterType == 0) {
            // Card mode shows the formatted count even when it is 0. In list mode a zero count
            // shows string c9d for resourceType 2, or ae9 otherwise.
            holder.countView?.text = NumberUtils.formatCount(ctx, likeCount)
        } else {
            if (c.resourceType == 2) {
                holder.countView?.text = ctx.getString(R.string.c9d)
            } else {
                holder.countView?.text = ctx.getString(R.string.ae9)
            }
        }

        // Tracking runs before the toggle so it sees the old status. The toggle flips 0 to 1 and
        // any non-zero value to 0, and uses the content position captured at bind time.
        holder.likeInfoContainer?.setOnClickListener { view ->
            createBottomAutoTracker(c, contentPosition, "likeInfoContainer")
            notifyLikeUpdate(contentPosition, c, if (c.likeStatus == 0) 1 else 0)
            AppClickTracker.trackClick(view)
        }
    }

    /**
     * Forward builds a share entry and opens the publish screen with it as Gson JSON, tracking
     * only when an entry exists. Comment opens commentActionUrl when set. Both use the holder's
     * adapter position at click time.
     */
    private fun bindBottomInfo(d: PostCardViewHolder, c: FindRebornViewModel) {
        d.forwardLayout?.setOnClickListener { view ->
            val shareEntry = createDynamicShareEntry(c)
            if (shareEntry != null) {
                QDUserDynamicPublishActivity.start(
                    ctx, Gson().toJson(shareEntry),
                    "FindFragmentReborn"
                )
                createBottomAutoTracker(c, d.adapterPosition, "layForward")
            }
            AppClickTracker.trackClick(view)
        }

        d.commentLayout?.setOnClickListener { view ->
            val sourceController = c.commentActionUrl
            if (sourceController != null) {
                ActionUrlProcess.process(
                    ctx, Uri
                        .parse(sourceController)
                )
                createBottomAutoTracker(c, d.adapterPosition, "layComment")
            }
            AppClickTracker.trackClick(view)
        }

        // Comment count is formatted by NumberUtils, with string blw passed as its default.
        d.commentCountView?.text =
            NumberUtils.formatCountOrDefault(ctx, c.commentCount.toLong(), ctx.getString(R.string.blw))
    }

    /**
     * 上报列表条目曝光
     */
    private fun createListImpression(viewModel: FindRebornViewModel, pos: Int) {
        // Impression mapping differs from createBottomAutoTracker: 4 is caidan/43, and null or any
        // other type is yunying with an empty spdt and the item's own ex1. abTest is sent only for
        // types 1 and 3.
        val l = viewModel.forwardData?.resourceId
        val resourceType = viewModel.forwardData?.resourceType

        var abTest = ""
        var ex1 = ""

        val (col, spdt) = when (resourceType) {
            1 -> {
                abTest = viewModel.abTest ?: ""
                Pair("zhuanlan", "20")
            }
            2 -> {
                Pair("shudan", "4")
            }
            3 -> {
                abTest = viewModel.abTest ?: ""
                Pair("tiezi", "25")
            }
            4 -> {
                Pair("caidan", "43")
            }
            else -> {
                ex1 = viewModel.ex1 ?: ""
                Pair("yunying", "")
            }
        }

        AutoTracker.report(
            AutoTrackerItem.Builder()
                .setCol(col)
                .setPos(pos.toString())
                .setPn("FindFragmentReborn")
                .setDt("5")
                .setDid(viewModel.actionUrl)
                .setSpdt(spdt)
                .setSpdid(l.toString())
                .setEx1(ex1)
                .setAbtest(abTest)
                .setEx2("1")
                .buildCol()
        )
    }

    /**
     * 构建动态转发所需的数据
     */
    private fun createDynamicShareEntry(viewModel: FindRebornViewModel): DynamicShareEntry? {
        // No forwardData means nothing to forward, and the forward click then only records the
        // click.
        if (viewModel.forwardData == null) return null
        val shareEntry = DynamicShareEntry()
        // The sharer is the current user; the parent fields point at the author of the item being
        // forwarded.
        shareEntry.userId = QDUserManager.getInstance().getUserId() // 当前用户 id
        shareEntry.parentUserId = viewModel.userId // 转发的源帖
        shareEntry.parentNickName = viewModel.userName // 转发的源帖
        shareEntry.contextId =
            viewModel.forwardData?.resourceId ?: 0L // 源动态帖所属的 resourceId
        // The share type code comes from resourceType: 1 gives 104, 2 gives 103, 3 gives 105 and 4
        // gives 109. Other values return an entry with no type set.
        when (viewModel.forwardData?.resourceType) {
            1 -> {
                shareEntry.type = 104
                shareEntry.title = viewModel.title // 标题
                shareEntry.description = viewModel.postContent
                // 配图
                val image = viewModel.imageUrls?.getOrNull(0) ?: ""
                shareEntry.imageUrl = image
            }
            2 /*书单*/ -> {
                shareEntry.type = 103
                // Joins non-empty book ids with commas and strips the trailing comma. For example,
                // ["12", "", "34"] becomes "12,34", and no ids gives "".
                val buffer = StringBuffer()
                val bookIDs = viewModel.bookIDs
                bookIDs?.forEach { id ->
                    if (!TextUtils.isEmpty(id)) {
                        buffer.append(id).append(",")
                    }
                }
                if (buffer.isNotEmpty()) buffer.deleteCharAt(buffer.length - 1)
                shareEntry.bookIds = buffer.toString()
                shareEntry.title = viewModel.title// 标题
                shareEntry.description = viewModel.postContent
            }
            3 /*圈子*/ -> {
                shareEntry.type = 105
                shareEntry.sourceId = viewModel.forwardData?.extra?.circleId ?: 0L
                val circleName = viewModel.forwardData?.extra?.circleName
                val circleType = viewModel.forwardData?.extra?.circleType
                // Book circles format the name with string c_a and other circles with brl; an
                // empty or null name is passed through unchanged.
                if (!TextUtils.isEmpty(circleName) && circleType == CircleStaticValue.TYPE_BOOK_CIRCLE) {
                    val formatStr = ctx.getString(R.string.c_a)
                    shareEntry.circleName = String.format(formatStr, circleName)
                } else if (!TextUtils.isEmpty(circleName)) {
                    val formatStr = ctx.getString(R.string.brl)
                    shareEntry.circleName = String.format(formatStr, circleName)
                } else {
                    shareEntry.circleName = circleName
                }
                shareEntry.title = viewModel.title // 标题
                // Media type 1 keeps the media URL; any other value is sent as media type 3 with
                // only the image.
                if (viewModel.mediaType == 1) {
                    shareEntry.mediaType = 1
                    shareEntry.imageUrl = viewModel.imageUrls?.getOrNull(0) ?: ""
                    shareEntry.url = viewModel.mediaUrl
                } else {
                    shareEntry.mediaType = 3
                    shareEntry.imageUrl = viewModel.imageUrls?.getOrNull(0) ?: ""
                }
                shareEntry.description = viewModel.postContent
            }
            4 -> {
                shareEntry.type = 109
                shareEntry.title = viewModel.title
                shareEntry.description = viewModel.postContent
                val mediaType = viewModel.mediaType
                val image = viewModel.imageUrls?.getOrNull(0) ?: ""
                shareEntry.imageUrl = image
                shareEntry.url = viewModel.mediaUrl
                // Media types 1 and 2 pass through as they are; anything else becomes 3.
                if (mediaType == 1) {
                    shareEntry.mediaType = 1
                } else if (mediaType == 2) {
                    shareEntry.mediaType = 2
                } else {
                    shareEntry.mediaType = 3
                }
            }
        }
        return shareEntry
    }

    /**
     * Fills the list-mode operation container with title, subtitle, link, tag and wide image.
     * Nothing happens if the holder has no such container.
     */
    private fun createOperationCardForList(holder: PostCardViewHolder, it: FindRebornViewModel) {
        val appCard = holder.operationContainer
        if (appCard != null) {
            appCard.visibility = View.VISIBLE
            val titleText = appCard.findViewById<MessageTextView>(R.id.operationTitle)
            titleText.text = TextCleanUtils.compressWhitespace(it.title)
            titleText.setLineSpacing(intToPixels(3).toFloat(), 1f)
            appCard.findViewById<TextView>(R.id.operationSubtitle).text = it.subTitle
            val linkContainer = appCard.findViewById<LinearLayout>(R.id.operationLinkContainer)
            // An empty link hides the link row, so a recycled container does not keep the previous
            // item's link.
            if (!TextUtils.isEmpty(it.linkText)) {
                linkContainer.visibility = View.VISIBLE
                linkContainer.setOnClickListener { clickedView ->
                    // 点击文字
                    it.actionUrl?.let { url ->
                        ActionUrlProcess.process(holder.itemView.context, Uri.parse(url))
                    }
                    AppClickTracker.trackClick(clickedView)
                }
                linkContainer.findViewById<TextView>(R.id.operationLink).text = it.linkText
            } else {
                linkContainer.visibility = View.GONE
            }

            // A null tag leaves the tag view as it was; an empty tag hides it.
            val tag = it.tag
            // 运营卡片Tag
            if (tag != null) {
                val tagRoundLayout = appCard.findViewById<QDUIRoundFrameLayout>(R.id.tag)
                val tagText = appCard.findViewById<TextView>(R.id.tagText)
                if (tag.isNotEmpty()) {
                    tagRoundLayout.visibility = View.VISIBLE
                    tagText.text = tag
                } else {
                    tagRoundLayout.visibility = View.GONE
                }
            }
            // A null wide image URL is passed to the loader as "".
            val operationImage = appCard.findViewById<QDUIAspectRatioImageView>(R.id.operationImage)
            YWImageLoader.loadImage(
                operationImage,
                it.wideOperationImageUrl?.let { url -> CosImageUrlHelper.toSizeVariant(url, 3) }
                    ?: ""
            )
        }
    }


    // 卡片模式多图
    private fun createStaggerBookList(holder: PostCardViewHolder, it: FindRebornViewModel) {
        // Card-mode multi-image layout: the single-image mask is hidden, and the background
        // becomes a gradient behind up to three covers at a 168:150 ratio.
        holder.bgMask?.visibility = View.GONE
        holder.bookListLayout?.visibility = View.VISIBLE

        val colorStr = if (ResourceHub.isNightMode()) "#396050" else "#80B39D"
        val bgColor = Color.parseColor(colorStr)

        holder.bgView?.setImageDrawable(
            GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(
                    ColorHelper.withAlphaFraction(bgColor, 1.0f),
                    ColorHelper.withAlphaFraction(bgColor, 0.7f)
                )
            )
        )

        (holder.bgView?.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio =
            "168:150"
        (holder.bgMask?.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio =
            "168:150"

        // 设置默认值
        holder.centerBookCover?.setImageResource(R.drawable.uy)
        // All covers are reset to uy first, so items with fewer than three URLs leave placeholders
        // instead of a previous item's covers.
        holder.leftBookCover?.setImageResource(R.drawable.uy)
        holder.rightBookCover?.setImageResource(R.drawable.uy)

        // Index 0 goes to the centre cover at 84x114dp, 1 to the left at 74x100dp and 2 to the
        // right at 70x94dp; further URLs are ignored.
        it.imageUrls?.forEachIndexed { i, url ->
            when (i) {
                0 -> {
                    Logger.e("FindRebornAdapter", "centerBookCover width: ${DensityUtil.dip2px(84f)} , height: ${DensityUtil.dip2px(114f)}")
                    Glide.with(holder.itemView.context).load(url).apply(
                        RequestOptions()
                            .transform(
                                RoundCornerBorderTransform(
                                    intToPixels(4),
                                    intToPixels(4),
                                    0,
                                    0,
                                    intToPixels(0),
                                    SkinManager2.getColor(R.color.y2)
                                )
                            )
                            .override(DensityUtil.dip2px(84f), DensityUtil.dip2px(114f))
                    ).into(holder.centerBookCover!!)
                }
                1 -> {
                    Logger.e("FindRebornAdapter", "leftBookCover width: ${DensityUtil.dip2px(74f)} , height: ${DensityUtil.dip2px(100f)}")
                    Glide.with(holder.itemView.context).load(url).apply(
                        RequestOptions()
                            .transform(
                                RoundCornerBorderTransform(
                                    intToPixels(4),
                                    intToPixels(4),
                                    0,
                                    0,
                                    intToPixels(0),
                                    SkinManager2.getColor(R.color.y2)
                                )
                            )
                            .override(DensityUtil.dip2px(74f), DensityUtil.dip2px(100f))
                    ).into(holder.leftBookCover!!)
                }
                2 -> {
                    Logger.e("FindRebornAdapter", "rightBookCover width: ${DensityUtil.dip2px(70f)} , height: ${DensityUtil.dip2px(94f)}")
                    Glide.with(holder.itemView.context).load(url).apply(
                        RequestOptions()
                            .transform(
                                RoundCornerBorderTransform(
                                    intToPixels(4),
                                    intToPixels(4),
                                    0,
                                    0,
                                    intToPixels(0),
                                    SkinManager2.getColor(R.color.y2)
                                )
                            )
                            .override(DensityUtil.dip2px(70f), DensityUtil.dip2px(94f))
                    ).into(holder.rightBookCover!!)
                }

            }
        }
    }

    // 列表布局多图推荐
    private fun createListBookList(holder: PostCardViewHolder, it: FindRebornViewModel, position: Int) {
        // 多图时，隐藏 bg_view，显示书籍横向列表，逐个添加书籍封面
        holder.bookListScrollView?.visibility = View.VISIBLE
        // The list layout shows a horizontal cover row in place of the background image, rebuilt
        // from empty on each bind.
        holder.bgView?.visibility = View.GONE
        holder.bookListContainer?.removeAllViews()

        // One cover is added per image index, but the cover URL comes from BookCoverUrls with the
        // book id at the same index, not from the image URL. Nothing is added when bookIDs is
        // null.
        it.imageUrls?.forEachIndexed { index, _ ->
            val bookIDs = it.bookIDs
            if (bookIDs != null) {
                val bookId = bookIDs[index].toLong()
                val item = LayoutInflater.from(ctx).inflate(R.layout.item_find_list_book_cover, null)
                val coverView = item.findViewById<QDUIBookCoverView>(R.id.bookCover)
                coverView.setWidget(
                    QDUIBookCoverView.BookInfo2(
                        BookCoverUrls.getCoverUrl(bookId),
                        1,
                        4.dp,
                        1
                    )
                )
                coverView.setOnClickListener { view ->
                    QDBookDetailActivity.start(coverView.context, bookId)
                    AppClickTracker.trackClick(view)
                }
                val shelf = item.findViewById<View>(R.id.shelf)
                // The shelf icon reflects whether QDBookManager reports the book as available,
                // both tinted y0.
                val isInBookshelf = QDBookManager.getInstance().isBookAvailable(bookId)
                if (isInBookshelf) {
                    DrawableTintHelper.setTintedDrawable(
                        ctx, shelf,
                        R.drawable.vector_add_shelf_done, R.color.y0
                    )
                } else {
                    DrawableTintHelper.setTintedDrawable(
                        ctx, shelf,
                        R.drawable.vector_add_shelf, R.color.y0
                    )
                }
                // The shelf button reports btnMultipleSubscription with the bound position and
                // records the click.
                shelf.setOnClickListener { view ->
                    createBottomAutoTracker(
                        it,
                        position,
                        "btnMultipleSubscription"
                    )
                    AppClickTracker.trackClick(view)
                }
                // Each cover is 76x100dp with 4dp start and end margins.
                val params = LinearLayout.LayoutParams(76.dp, 100.dp)
                params.marginStart = 4.dp
                params.marginEnd = 4.dp
                holder.bookListContainer?.addView(item, params)
            }
        }
    }

    /**
     * Runs after layout so the measured height is known; maxLines becomes height divided by line
     * height. For example, 200px / 40px gives 5 lines, and a zero line height gives 0.
     */
    private fun changeMaxLineByHeight(textView: TextView?) {
        textView?.post {
            var lineNum = 0 // 最大行数
            if (textView.lineHeight > 0) {
                lineNum = textView.measuredHeight / textView.lineHeight
            }
            // 设置最大行数
            textView.maxLines = lineNum
        }
    }

    /**
     * Title and content are joined with no separator, and only the title range gets colour a2a and
     * bold. For example, "Hi" + "there" gives "Hithere" with 0..2 styled.
     */
    private fun changeTextStyle(title: String, content: String): SpannableString {
        val str = SpannableString("$title$content")
        str.setSpan(
            ForegroundColorSpan(SkinManager2.getColorWithContext(ctx, R.color.a2a)),
            0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        str.setSpan(StyleSpan(Typeface.BOLD), 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return str
    }

    /**
     * The button is shown and wired only when the item has a report list; otherwise its visibility
     * is left as it was.
     */
    private fun handleNegativeFeedback(btn: View?, viewModel: FindRebornViewModel, contentPos: Int, scope: CoroutineScope) {
        viewModel.negativeReportList?.let { negativeReportList ->
            changeVisibility(View.VISIBLE, btn)
            btn?.setOnClickListener {
                negativeFeedBack(btn, negativeReportList, viewModel, contentPos, scope)
            }
        }
    }

    /**
     * 给视图添加长按事件
     */
    private fun handleLongNegativeFeedback(
        itemView: View,
        btn: View?,
        viewModel: FindRebornViewModel,
        contentPos: Int,
        scope: CoroutineScope
    ) {
        // The long press consumes the event by returning true even when no anchor button exists
        // and no popup opens.
        viewModel.negativeReportList?.let { negativeReportList ->
            itemView.setOnLongClickListener {
                if (btn != null) {
                    negativeFeedBack(
                        btn,
                        negativeReportList,
                        viewModel,
                        contentPos,
                        scope
                    )
                }
                true
            }
        }
    }

    /**
     * Builds an arrowed, full-width popup holding a flow layout with one option per report entry,
     * then reports a dislike event.
     */
    internal fun negativeFeedBack(btn: View?, negativeReportList: List<FindBean.FeedsItemsBean.DataBeanX.NegativeReportData>, viewModel: FindRebornViewModel, contentPos: Int, scope: CoroutineScope) {
        // 创建 popup
        val builder = QDUIPopupWindow.Builder(btn?.context).apply {
            setPadding(
                DensityUtil.dip2px(4f),
                0,
                0,
                0
            )
            setShowArrow(true)
            setCornerRadius(DensityUtil.dip2px(8f))
            setArrowWidth(DensityUtil.dip2px(19f))
            setArrowHeight(DensityUtil.dip2px(8f))
            setArrowDirection(1)
        }
        val popup = builder.build()
        popup.width = ViewGroup.LayoutParams.MATCH_PARENT

        // 插入列表
        val option =
            LayoutInflater.from(btn?.context).inflate(R.layout.item_find_negative_feedback, null, false)
        val container =
            option.findViewById<QDUIFlowLayout>(R.id.flowLayout)
        container.setChildSpacing(intToPixels(8))
        container.setRowSpacing(intToPixels(12))
        for (data in negativeReportList) {
            generateFeedbackOption(container, data, contentPos, popup, viewModel, scope)
        }

        popup.addItem(PopupItem.createCustomView(option))

        btn?.getLocationInWindow(tmpPosition)
        // 动态设定 popup 弹出位置
        if (tmpPosition[1] < (ScreenUtil.getScreenHeight() * 0.65f)) {
            // Anchors whose top in the window is above 65% of the screen height get the popup
            // below them; otherwise it opens above. For example, on a 2000px screen the cut-off is
            // 1300px, so an anchor at 1400px opens upward.
            popup.showAsDropDown(btn!!)
        } else {
            popup.showAbove(btn!!)
        }
        AutoTracker.report(AutoTrackerItem.Builder().setPn("FindFragmentReborn").setCol("dislike").buildCol())
    }

    /**
     * Each option shows typeDesc, prefixed by "[fn=" + iconFn + "] " when iconFn is set, with
     * reportValueDesc underneath; tapping an option dismisses the popup.
     */
    private fun generateFeedbackOption(
        flowLayout: ViewGroup,
        reportBean: FindBean.FeedsItemsBean.DataBeanX.NegativeReportData,
        contentPos: Int,
        popupWindow: QDUIPopupWindow,
        viewModel: FindRebornViewModel,
        scope: CoroutineScope
    ) {
        val option =
            LayoutInflater.from(flowLayout.context).inflate(R.layout.item_find_negative_feedback_child, flowLayout, false)
        option.findViewById<MessageTextView>(R.id.tvTitle)?.apply {
            val sb = StringBuffer()
            if (!reportBean.iconFn.isNullOrEmpty()) {
                sb.append("[fn=" + reportBean.iconFn + "]")
                sb.append(" ")
            }
            text = sb.append(reportBean.typeDesc).toString()
        }
        option.findViewById<TextView>(R.id.tvSubTitle)?.apply {
            text = reportBean.reportValueDesc
        }

        // 绑定点击事件
        option.setOnClickListener {
            popupWindow.dismiss()
        }

        flowLayout.addView(option)
    }

    /**
     * Null views are skipped, which lets callers pass holder fields that a given layout may lack.
     */
    private fun changeVisibility(visible: Int, vararg views: View?) {
        for (it in views) {
            it?.visibility = visible
        }
    }

    /**
     * Returns null for a null list or an out-of-range index instead of throwing.
     */
    override fun getItem(position: Int): FindRebornViewModel? {
        return viewModels?.getOrNull(position)
    }

    /**
     * Call when the owner is done with the adapter, so like subscriptions are disposed.
     */
    fun onRelease() {
        clearLikeDisposable()
    }

    private fun clearLikeDisposable() {
        for (entry in likeDisposableMap.entries) {
            // Disposes only subscriptions still live, then empties the map.
            entry.value.takeIf { disposable -> !disposable.isDisposed }?.dispose()
        }
        likeDisposableMap.clear()
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)

        if (holder is PostCardViewHolder) {
            // The type comes from the holder's current adapter position. If that is -1, getItem
            // returns null and type 0 is used.
            holder.clearImagesForType(getContentItemViewType(holder.adapterPosition))
        }
    }

    /**
     * A TextView's marquee scrolls only while it is selected, hence isSelected. A null or empty
     * string clears the text.
     */
    private fun setTextMarquee(textView: TextView?, str: String?) {
        if (str != null) {
            textView?.isSelected = true
            textView?.text = str
        }
        if (StringUtils2.isEmpty(str)) {
            textView?.text = ""
        }
    }
}
