/*
 * Builds a row of action items, each with an icon and a formatted count, and for type 6 items a
 * comment banner above the row. create inflates the layout and caches the banner and the item
 * container, so it must run before bind. bind clears the row, records the item count, picks the
 * day or night style, then calls addItem once per item. Each item's width depends on itemCount, so
 * the count is set before any item is added. Taps on an item go to itemClickAction and are
 * reported to AppClickTracker, while taps on a banner comment go to clickAction.
 */
package com.ixlefen.midpage.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.ixlefen.midpage.ColorResources
import com.ixlefen.midpage.DrawableResources
import com.ixlefen.midpage.IdResources
import com.ixlefen.midpage.LayoutIds
import com.ixlefen.midpage.YWMidPageSDK
import com.ixlefen.midpage.entity.YWMidPageModel
import com.ixlefen.midpage.image.ParamManager
import com.ixlefen.midpage.util.ColorUtil2
import com.ixlefen.midpage.util.ContextDimenUtil
import com.ixlefen.midpage.util.DensityUtils
import com.ixlefen.midpage.util.DrawableUtil
import com.ixlefen.midpage.util.FontUtil
import com.ixlefen.midpage.util.GradientBackground
import app.display.ScreenUtils
import com.ixlefen.midpage.util.TimeFormatUtil
import com.ixlefen.midpage.view.YWUIRoundImageView
import com.ixlefen.midpage.widget.banner.YWUIScrollBanner
import com.qd.ui.component.widget.banner.callback.BindViewCallBack
import com.qd.ui.component.widget.banner.callback.CreateViewCallBack
import com.qd.ui.component.widget.banner.callback.OnClickBannerListener

class InteractiveWidget : BaseWidget() {

    lateinit var layout: View
    private lateinit var itemContainer: LinearLayout
    /**
     * Set once in create and shared by the whole row, so every type 6 item configures this same
     * banner with its own comments.
     */
    private lateinit var mScrollBanner: YWUIScrollBanner
    /**
     * Assigned only while adding a type 6 item, by looking up the comments container in layout
     * each time.
     */
    private lateinit var roundView: LinearLayout
    /**
     * Read once when the widget is constructed; every item width in itemParms is derived from this
     * value.
     */
    private val screenWidth = ScreenUtils.getScreenWidth(YWMidPageSDK.getContext())
    /**
     * Divisor for item widths. bind overwrites it with items.size, and with an empty list no item
     * is added, so itemParms never divides by zero.
     */
    var itemCount: Int = 1
    override fun bind(widgetBean: YWMidPageModel.MidPageItem2.Widget) {
        // Clearing first keeps a rebind from stacking new items after the old ones.
        itemContainer.removeAllViews()
        itemCount = widgetBean.data.items.size
        // The chosen style int drives text color, icon tint, banner colors and circle background
        // in addItem.
        val style = when (ParamManager.getInstance().pageParam.isNightMode) {
            true -> widgetBean.data.darkStyle
            else -> widgetBean.data.style
        }
        for (i in 0 until itemCount) {
            addItem(layout.context, i, widgetBean, style)
        }
    }

    private fun addItem(
        context: Context,
        index: Int,
        widgetBean: YWMidPageModel.MidPageItem2.Widget,
        style: Int
    ) {
        val item = widgetBean.data.items[index]
        // Style 1 draws text and icons in white
        val textColor: Int = when (style) {
            1 -> ColorResources.white
            else -> ColorResources.black
        }
        // Inflated without a parent, so its size comes only from itemParms when it is added to the
        // container.
        val itemView =
            LayoutInflater.from(context).inflate(LayoutIds.midpage_interactive_widget_item, null)
        val icon: ImageView = itemView.findViewById(IdResources.itemIcon)
        val circleBg: FrameLayout = itemView.findViewById(IdResources.circleBg)
        val tip: ImageView = itemView.findViewById(IdResources.tip)
        // Type 6 items show their comments in the scrolling banner above the row
        if (item.type == 6) {
            val comments = item.comments
            roundView = layout.findViewById(IdResources.commentsContainer)
            // INVISIBLE rather than GONE keeps the banner area and tip arrow taking up space when
            // there are no comments.
            if (comments.isEmpty()) {
                roundView.visibility = View.INVISIBLE
                tip.visibility = View.INVISIBLE
            } else {
                roundView.visibility = View.VISIBLE
                // Style 1 pairs the container background and the tip arrow with the white-tinted
                // resources, otherwise with the black-tinted ones, so the two always match.
                if (style == 1) {
                    roundView.setBackgroundResource(DrawableResources.midpage_shape_bg_14ffffff)
                    tip.background = DrawableUtil.getDrawable(
                        context,
                        DrawableResources.midpage_vector_xiasanjiao_nopadding,
                        ColorResources.color_14FFFFFF
                    )
                } else {
                    roundView.setBackgroundResource(DrawableResources.midpage_shape_bg_14000000)
                    tip.background = DrawableUtil.getDrawable(
                        context,
                        DrawableResources.midpage_vector_xiasanjiao_nopadding,
                        ColorResources.color_14000000
                    )
                }
                // createView inflates one comment row per position, bindView fills it, the click
                // listener forwards to clickAction with the whole widget, and execute hands the
                // comment list to the banner.
                mScrollBanner
                    .createView(object : CreateViewCallBack<View> {
                        override fun createView(
                            context: Context,
                            viewGroup: ViewGroup,
                            position: Int
                        ): View {
                            return LayoutInflater.from(context).inflate(
                                LayoutIds.midpage_comment_layout,
                                viewGroup,
                                false
                            )
                        }
                    })
                    .bindView(object : BindViewCallBack<View, Any> {
                        override fun bindView(view: View, data: Any, position: Int) {
                            val head: YWUIRoundImageView =
                                view.findViewById(IdResources.ivHead)
                            val text: TextView = view.findViewById(IdResources.tvText)
                            val tag: TextView = view.findViewById(IdResources.tag)
                            // The row's comment is read from the captured comments list by
                            // position, not from the data argument.
                            val commentItem =
                                comments[position] as YWMidPageModel.Data
                            // textColor is captured from addItem, so comment text follows the same
                            // style as the item labels.
                            text.setTextColor(context.resources.getColor(textColor))
                            text.text = commentItem.text
                            ParamManager.getInstance()
                                .imageProvider
                                .loadImage(head, commentItem.imgUrl)
                            // With an empty tagText the tag is GONE, so it takes no room in the
                            // row.
                            if (commentItem.tagText != "") {
                                tag.visibility = View.VISIBLE
                                tag.text = commentItem.tagText
                                tag.setTextColor(ColorUtil2.parseColor(commentItem.tagTextColor))
                                // A one-color gradient with 4dp corners gives the tag a rounded
                                // solid background in the tag's own color.
                                val gradientBackground = GradientBackground()
                                gradientBackground.setGradientColors(
                                    intArrayOf(
                                        ColorUtil2.parseColor(
                                            commentItem.tagBackgroundColor
                                        )
                                    )
                                )
                                gradientBackground.setCornerRadius(DensityUtils.dpToPx(4).toFloat())
                                tag.background = gradientBackground
                            } else {
                                tag.visibility = View.GONE
                            }
                        }
                    })
                    .setOnClickBannerListener(object : OnClickBannerListener<View, Any> {
                        override fun onClickBanner(
                            itemView: View,
                            data: Any,
                            position: Int
                        ) {
                            clickAction(widgetBean, itemView)
                        }
                    }).execute(comments)
            }
        }

        // Only style 1 replaces the circle background; other styles keep the one from the item
        // layout.
        if (style == 1) {
            circleBg.background =
                context.resources.getDrawable(DrawableResources.midpage_shape_circle_black)
        }
        // This runs after the type 6 block, so the tip's final visibility depends on the item type
        // and, for type 6, on whether it has comments.
        tip.visibility = when (item.type) {
            6 -> if (item.comments.isEmpty()) View.INVISIBLE else View.VISIBLE
            else -> View.INVISIBLE
        }
        // Type 6 uses the comment icon, type 7 the liked or default icon, type 8 the secondary
        // icon, and type 9 or any other type the tertiary icon. Every icon except the liked one is
        // tinted with textColor.
        val drawable: Drawable? = when (item.type) {
            6 -> DrawableUtil.getDrawable(
                context,
                ParamManager.getInstance().getUiConfig().icons.commentIcon,
                textColor
            )

            7 -> {
                if (item.isLike == 1) {
                    // The liked icon is loaded untinted, so it keeps its own colors in both
                    // styles.
                    mScrollBanner.context.resources.getDrawable(
                        ParamManager.getInstance().getUiConfig().icons.likedIcon
                    )
                } else {
                    DrawableUtil.getDrawable(
                        context,
                        ParamManager.getInstance().getUiConfig().icons.defaultIcon,
                        textColor
                    )
                }
            }

            8 -> DrawableUtil.getDrawable(
                context,
                ParamManager.getInstance().getUiConfig().icons.secondaryIcon,
                textColor
            )

            9 -> DrawableUtil.getDrawable(
                context,
                ParamManager.getInstance().getUiConfig().icons.tertiaryIcon,
                textColor
            )

            else -> DrawableUtil.getDrawable(
                context,
                ParamManager.getInstance().getUiConfig().icons.tertiaryIcon,
                textColor
            )
        }
        icon.background = drawable

        val text: TextView = itemView.findViewById(IdResources.itemText)
        val count = item.count
        text.setTextColor(context.resources.getColor(textColor))
        FontUtil.applyFont(text)
        // A count of -1 means there is no value to show
        text.text = if (count == -1L) "--" else TimeFormatUtil.format(count)
        // The click first runs itemClickAction with this item's index, then reports the view to
        // the tracker.
        itemView.setOnClickListener(View.OnClickListener {
            itemClickAction(widgetBean, index, itemView)
            AppClickTracker.trackView(it)
        })
        itemContainer.addView(itemView, itemParms())
    }

    /**
     * Width is the screen width minus 32dp, split evenly by integer division; height is 104dp. For
     * example, 1080px at density 3 gives (1080 - 96) / 3 = 328px for each of three items.
     */
    private fun itemParms(): LinearLayout.LayoutParams =
        LinearLayout.LayoutParams(
            (screenWidth - ContextDimenUtil.dpToPx(
                YWMidPageSDK.getContext(),
                32f
            )) / itemCount,
            DensityUtils.dpToPx(104)
        )


    override fun canBeDivided(): Boolean {
        return false
    }

    override fun create(context: Context): View {
        layout = LayoutInflater.from(context).inflate(LayoutIds.midpage_interactive_widget, null)
        mScrollBanner = layout.findViewById(IdResources.comments)
        itemContainer = layout.findViewById(IdResources.container)
        // Touch scrolling is turned off, so the banner does not move when the user drags it.
        mScrollBanner.setSupportTouchScroll(false)
        return layout
    }

    override fun height(widget: YWMidPageModel.MidPageItem2.Widget): Int {
        // The height is fixed at 156dp whatever the widget's data holds.
        return ContextDimenUtil.dpToPx(YWMidPageSDK.getContext(), 156)
    }
}
