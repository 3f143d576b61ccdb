/*
 * Builds the list for dress-up modules: each row shows a title, an optional "more" link, an
 * optional background color or image, and a nested grid of that module's items. generateAdapter
 * returns the outer adapter, and its convert binds one module per row. The first time a row's
 * nested RecyclerView is bound, convert gives it a grid layout, a spacing decoration and an inner
 * adapter, and it hands the current items to that adapter on every bind. The inner convert picks
 * one of five layouts from each item's type and typeName and sends clicks to a screen chosen by
 * type. ItemOffsetDecoration sets each row's top gap from the module before it, and it casts the
 * parent's adapter to a BaseRecyclerAdapter of modules, so it belongs on the list that uses
 * generateAdapter's adapter.
 */
package com.jaltelio.QDReader.ui.adapter

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.util.DrawableUtil
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.example.paging.paging.LoadStates
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.app.theme.QDThemeManager
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.DimensionUtil
import com.jaltelio.QDReader.repository.entity.dressup.DressUpModulesBean
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.activity.QDReaderThemeDetailActivity
import com.jaltelio.QDReader.ui.widget.GridSpacingItemDecoration
import com.jaltelio.QDReader.util.IntentNavigator
import com.ixlefen.component.imageloader.YWImageLoader
import com.ixlefen.component.imageloader.strategy.Color2
import com.qd.ui.component.util.ColorUtil
import app.skin.SkinManager3

/**
 * Only companion-object factory members are declared here; the class holds no instance state.
 */
class DressUpModuleAdapterFactory {
    companion object {

        @JvmStatic
        fun createItemDecoration(): RecyclerView.ItemDecoration {
            return ItemOffsetDecoration()
        }

        @JvmStatic
        fun generateAdapter(context: BaseActivity, modules: List<DressUpModulesBean>?): BaseRecyclerAdapter<DressUpModulesBean> {

            return object : BaseRecyclerAdapter<DressUpModulesBean>(context,
                    R.layout.item_dress_up_module, modules) {

                /**
                 * Runs on every bind of a recycled holder, so each branch below sets visibility
                 * and listeners both ways; otherwise a row would keep the state of the module it
                 * showed before.
                 */
                override fun convert(holder: LoadStates?, position: Int, item: DressUpModulesBean?) {
                    holder ?: return
                    (holder.getView(R.id.tvTitle) as TextView?)?.run {
                        text = item?.name
                        FontHelper.applyFont(this)
                    }
                    // A null item also lands here, because item?.moreActionUrl is then null.
                    // INVISIBLE, unlike GONE, keeps the group's space in the layout.
                    if (item?.moreActionUrl.isNullOrEmpty()) {
                        holder.setVisable(R.id.moreGroup, View.INVISIBLE)
                        holder.getView(R.id.moreClickRegion)?.run {
                            // The listener must be cleared because a recycled row may still carry
                            // the previous module's click handler.
                            setOnClickListener(null)
                        }
                    } else {
                        holder.setVisable(R.id.moreGroup, View.VISIBLE)
                        holder.getView(R.id.moreClickRegion)?.run {
                            setOnClickListener {
                                // The lambda captures the item of this bind, and it is replaced on
                                // the next bind.
                                context.openInternalUrl(item?.moreActionUrl)
                            }
                        }
                    }
                    // background
                    if (!item?.backgroundColor.isNullOrEmpty() && !SkinManager3.isFollowSystemSkin()) {
                        (holder.getView(R.id.bgModuleColor) as ImageView?)?.visibility = View.VISIBLE
                        // Theme mode 0 puts the mask over the color layer; any other mode hides
                        // the mask.
                        if (QDThemeManager.getThemeMode() == 0) {
                            holder.getView(R.id.bgMask)?.visibility = View.VISIBLE
                        } else {
                            holder.getView(R.id.bgMask)?.visibility = View.GONE
                        }
                        var bgColor = Color.WHITE
                        try {
                            // parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB". For
                            // example, "#FF0000" gives red, while an unparsable string throws and
                            // bgColor stays Color.WHITE.
                            bgColor = Color.parseColor(item?.backgroundColor)
                        } catch (e: Exception) {
                            // an invalid color string leaves the background white
                        }
                        (holder.getView(R.id.bgModuleColor) as ImageView?)?.setBackgroundColor(bgColor)
                    } else {
                        (holder.getView(R.id.bgModuleColor) as ImageView?)?.visibility = View.GONE
                        // Both layers are hidden when the module has no color, and also when the
                        // skin follows the system, even if a color is set.
                        holder.getView(R.id.bgMask)?.visibility = View.GONE
                    }

                    (holder.getView(R.id.bgModuleImage) as ImageView?)?.run {
                        // Uses the same gate as the color layer: following the system skin hides
                        // the image even when the module supplies one.
                        if (!item?.backgroundImage.isNullOrEmpty() && !SkinManager3.isFollowSystemSkin()) {
                            visibility = View.VISIBLE
                            // Loads asynchronously, and onSuccess sets the bitmap on this
                            // ImageView whenever the load finishes, after convert has returned.
                            YWImageLoader.getBitmapAsync(this.context,
                                    item?.backgroundImage ?: "", object : Color2 {
                                override fun onSuccess(bitmap: Bitmap?) {
                                    setImageBitmap(bitmap)
                                }

                                // A failed load is ignored. The view stays visible and no
                                // placeholder is set.
                                override fun onFail(msg: String?) {}
                            })
                        } else {
                            visibility = View.GONE
                        }
                    }

                    // items
                    (holder.getView(R.id.recyclerView) as RecyclerView?)?.run {
                        // Turning off nested scrolling lets the inner grid move with the outer
                        // list instead of taking part in nested scroll dispatch.
                        isNestedScrollingEnabled = false
                        // A null or empty item list only hides the grid; any layout manager and
                        // adapter from an earlier bind stay attached.
                        if (item?.items.isNullOrEmpty()) {
                            visibility = View.GONE
                        } else {
                            visibility = View.VISIBLE
                            // set up layout manager and adapter only once per recycled view
                            (if (layoutManager != null && adapter != null) null else this)?.run {
                                // The !! holds here because a non-empty item?.items implies item
                                // is not null. A spanCount of 0 or less falls back to 3 columns: 4
                                // gives 4 columns, 0 gives 3.
                                val count = if (item!!.spanCount > 0) item.spanCount else 3
                                layoutManager = GridLayoutManager(context, count)
                                val space = if (item.spanCount > 0) item.spanCount else 3
                                // The spacing decoration is given the same column count as the
                                // layout manager, with a 12dp gap.
                                addItemDecoration(GridSpacingItemDecoration(space,
                                        DimensionUtil.dp(12f)))
                                // The inner adapter starts with this module's items; the setValues
                                // call after the block replaces them on every bind.
                                adapter = object :
                                        BaseRecyclerAdapter<DressUpModulesBean.ItemsBean>(context,
                                                R.layout.item_dress_up_module_item, item.items) {


                                    // Taps on items are turned off in the base adapter; each row's
                                    // itemView listener set in convert handles clicks instead.
                                    override fun isItemClickEnable(): Boolean {
                                        return false
                                    }

                                    override fun convert(holder: LoadStates?, position: Int,
                                                         item: DressUpModulesBean.ItemsBean?) {
                                        holder ?: return
                                        item ?: return
                                        // Writes dt onto the bean itself: type 1 gets "37" and
                                        // every other type gets "30". Any other holder of the same
                                        // item object sees the change.
                                        item.dt = if (item.type == 1) "37" else "30"
                                        // The root layout is shown only when themeSubType == 1 and
                                        // hidden for every other value.
                                        ItemViewHolderHelper.getRootLayout(holder)?.run {
                                            if (item.themeSubType == 1) {
                                                visibility = View.VISIBLE
                                            } else {
                                                visibility = View.GONE
                                            }
                                        }
                                        // layout variant chosen from the item type and whether it has a type label
                                        val showType: Int
                                        // The variant comes from type and typeName. Type 2 gives 1
                                        // without a typeName and 2 with one; type 3 always gives
                                        // 5; any other type gives 3 without a typeName and 4 with
                                        // one. For example, type 1 with typeName set gives 4.
                                        if (item.type == 2) {
                                            showType = if (item.typeName.isNullOrEmpty()) 1 else 2
                                        } else if (item.type == 3) {
                                            showType = 5
                                        } else {
                                            showType = if (item.typeName.isNullOrEmpty()) 3 else 4
                                        }
                                        // Cover height is reset to 106dp on every bind, before the
                                        // switch, because variant 5 raises it to 120dp and a
                                        // recycled row would otherwise keep the taller cover.
                                        ItemViewHolderHelper.getCoverImage(holder)?.run {
                                            layoutParams?.height = DimensionUtil.dp(106f)
                                        }
                                        // Variants 1 and 2 show the avatar area; 1 fills the cover
                                        // with a tinted placeholder and 2 clears it. Variants 3 to
                                        // 5 load item.image into the cover and hide the avatar.
                                        // The name's top margin is set to 4, 0, 8, 4 or 8dp for
                                        // variants 1 to 5 in that order.
                                        when (showType) {
                                            1 -> {
                                                ItemViewHolderHelper.getCoverImage(holder)?.run {
                                                    setImageDrawable(DrawableUtil.getTintedDrawable(context,
                                                            R.drawable.ic_profile_picture,
                                                            R.color.sheetBackground_bw_white))
                                                }
                                                ItemViewHolderHelper.getAvatarArea(holder)?.run {
                                                    visibility = View.VISIBLE
                                                    setProfilePicture(item.id, item.image)
                                                }
                                                (ItemViewHolderHelper.getNameView(holder)?.layoutParams as ViewGroup.MarginLayoutParams).topMargin = DimensionUtil.dp(4f)
                                            }
                                            2 -> {
                                                ItemViewHolderHelper.getCoverImage(holder)?.run {
                                                    setImageDrawable(null)
                                                }
                                                ItemViewHolderHelper.getAvatarArea(holder)?.run {
                                                    visibility = View.VISIBLE
                                                    setProfilePicture(item.id, item.image)
                                                }
                                                (ItemViewHolderHelper.getNameView(holder)?.layoutParams as ViewGroup.MarginLayoutParams).topMargin = DimensionUtil.dp(0f)
                                            }
                                            3 -> {
                                                // The same defaultcover_square drawable is passed
                                                // for both drawable arguments of loadImage.
                                                YWImageLoader.loadImage(ItemViewHolderHelper.getCoverImage(holder), item.image,
                                                        R.drawable.defaultcover_square, R.drawable
                                                        .defaultcover_square)
                                                ItemViewHolderHelper.getAvatarArea(holder)?.run {
                                                    visibility = View.GONE
                                                }
                                                (ItemViewHolderHelper.getNameView(holder)?.layoutParams as ViewGroup.MarginLayoutParams).topMargin = DimensionUtil.dp(8f)
                                            }
                                            4 -> {
                                                YWImageLoader.loadImage(ItemViewHolderHelper.getCoverImage(holder), item.image,
                                                        R.drawable.defaultcover_square, R.drawable
                                                        .defaultcover_square)
                                                ItemViewHolderHelper.getAvatarArea(holder)?.run {
                                                    visibility = View.GONE
                                                }
                                                (ItemViewHolderHelper.getNameView(holder)?.layoutParams as ViewGroup.MarginLayoutParams).topMargin = DimensionUtil.dp(4f)
                                            }
                                            5 -> {
                                                YWImageLoader.loadImage(ItemViewHolderHelper.getCoverImage(holder), item.image,
                                                        R.drawable.defaultcover_square, R.drawable
                                                        .defaultcover_square)
                                                ItemViewHolderHelper.getAvatarArea(holder)?.run {
                                                    visibility = View.GONE
                                                }
                                                ItemViewHolderHelper.getCoverImage(holder)?.run {
                                                    // Only variant 5 (type 3) overrides the 106dp
                                                    // default, raising the cover to 120dp.
                                                    layoutParams?.height = DimensionUtil.dp(120f)
                                                }
                                                (ItemViewHolderHelper.getNameView(holder)?.layoutParams as ViewGroup.MarginLayoutParams).topMargin = DimensionUtil.dp(8f)
                                            }
                                        }


                                        // The row background and the cover's gray backing are set
                                        // after the switch on every bind, whatever the variant.
                                        holder.itemView?.background = DrawableUtil.getTintedDrawable(context,
                                                R.drawable.selector_bg_w_rect_4dp,
                                                R.color.sheetBackground_bw_white)
                                        ItemViewHolderHelper.getCoverImage(holder)?.setBackgroundColor(
                                                ColorUtil.getColor(R.color.surface_gray_50)
                                        )
                                        ItemViewHolderHelper.getNameView(holder)?.text = item.name
                                        holder.getView(R.id.labelNew)?.run {
                                            // The "new" label appears only when isNew == 1; any
                                            // other value hides it.
                                            visibility = if (item.isNew == 1) {
                                                View.VISIBLE
                                            } else {
                                                View.GONE
                                            }
                                        }
                                        ItemViewHolderHelper.getTypeLabel(holder)?.run {
                                            // The label's visibility follows typeName, the same
                                            // test that chose between variants 1/2 and 3/4 above.
                                            if (item.typeName.isNullOrEmpty()) {
                                                visibility = View.GONE
                                            } else {
                                                visibility = View.VISIBLE
                                                text = item.typeName
                                            }
                                        }

                                        holder.itemView?.setOnClickListener {
                                            // The target depends on type: 2 opens the item list, 3
                                            // opens the theme detail screen with both trailing
                                            // arguments 0, and any other type opens the item
                                            // detail. it.context is the context of the clicked
                                            // view.
                                            when (item.type) {
                                                2 -> {
                                                    IntentNavigator.openItemList(it.context, item.id)
                                                }
                                                3 -> {
                                                    QDReaderThemeDetailActivity.start(it.context, item.id, 0, 0)
                                                }
                                                else -> {
                                                    IntentNavigator.openItemDetail(it.context, item.id)
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                            (adapter as BaseRecyclerAdapter<DressUpModulesBean.ItemsBean>).setValues(
                                    item?.items)
                        }
                    }
                }

            }
        }

        /**
         * Sets only a top offset; the left, right and bottom offsets are 0.
         */
        class ItemOffsetDecoration : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.set(0,
                        parent.run {
                            // Header rows are subtracted so idx indexes the module list. For
                            // example, with one header, adapter position 3 gives idx 2, and the
                            // previous module is getItem(1). A position of -1 (no adapter
                            // position) makes idx negative, which counts as having no previous
                            // module.
                            val idx = getChildAdapterPosition(view) - (adapter as BaseRecyclerAdapter<*>).headerViewCount
                            // idx 0 or below means this is the first module, so there is no
                            // previous module to inspect.
                            val last: DressUpModulesBean? = if (idx > 0) {
                                (adapter as BaseRecyclerAdapter<DressUpModulesBean>).getItem(idx -1)
                            } else {
                                null
                            }
                            // The gap is 16dp when there is no previous module, or when the
                            // previous one has neither a background color nor an image. It is 20dp
                            // when the previous module has either one. The skin setting is not
                            // checked here, so the 20dp case applies even when convert has hidden
                            // those backgrounds.
                            if (last == null) {
                                DensityUtil.dpToPx(16f)
                            } else {
                                if (last.backgroundColor.isNullOrEmpty()) {
                                    if (last.backgroundImage.isNullOrEmpty()) {
                                        DensityUtil.dpToPx(16f)
                                    } else {
                                        DensityUtil.dpToPx(20f)
                                    }
                                } else {
                                    DensityUtil.dpToPx(20f)
                                }
                            }
                        }, 0, 0)

            }
        }
    }
}
