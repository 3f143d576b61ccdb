/*
 * Binds one dress-up module section: its title, an optional "more" link, a colour and image
 * background, and a nested grid of items. The items are fed into a DressHolderAdapter. The holder
 * keeps state across binds because holders are reused. It remembers the list's first height so it
 * can undo the splash height. It tags the background image view with the current load callback so
 * that late results are dropped. The grid is set up only once; later binds only adjust the span
 * count and recopy the items.
 */
package com.jaltelio.QDReader.ui.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.skin.SkinManager3
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.component.app.theme.QDThemeManager
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.repository.entity.dressup.DressCombineBean
import com.jaltelio.QDReader.repository.entity.dressup.DressUpModulesBean
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.widget.GridSpacingDecoration
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader
import com.ixlefen.component.imageloader.strategy.ImageLoadListener

class DressModuleHolder constructor(val rootView: View): DressCombineViewHolder(rootView) {

    /**
     * Navigation happens only when the context is a BaseActivity; the click is tracked in every
     * case. A null bean passes a null URL to openInternalUrl.
     */
    class MoreActionClickListener(private val context: Context, private val bean: DressUpModulesBean?): View.OnClickListener {
        override fun onClick(view: View) {
            AppMethodBeat.i(30398)
            if (context is BaseActivity) {
                context.openInternalUrl(bean?.moreActionUrl)
            }
            AppClickTracker.trackView(view)
            AppMethodBeat.o(30398)
        }
    }


    /**
     * The bitmap is applied only while the view's tag is still this very callback. A later bind
     * replaces the tag or clears it, so an older load that finishes late cannot overwrite the
     * newer background.
     */
    class ImageLoadCallback(private val imageView: ImageView): ImageLoadListener {

        override fun onSuccess(bitmap: Bitmap?) {
            AppMethodBeat.i(30730)
            if (imageView.getTag(R.id.bgModuleImage) === this) {
                imageView.setImageBitmap(bitmap)
            }
            AppMethodBeat.o(30730)
        }

        override fun onFail(s: String?) {}

    }

    /**
     * The list height as first seen by this holder, null until the first bind. It lets a
     * non-splash module restore the height after a splash module changed it on the same reused
     * holder.
     */
    private var defaultListHeight: Int? = null

    init {
        AppMethodBeat.i(30859)
        AppMethodBeat.o(30859)
    }


    override fun bindData(data: DressCombineBean) {
        AppMethodBeat.i(30844)
        data.dressUpModulesBean?.let { bean ->

            val tvTitle = rootView.findViewById<TextView>(R.id.tvTitle)
            val moreGroup = rootView.findViewById<Group>(R.id.moreGroup)
            val moreClickRegion = rootView.findViewById<View>(R.id.moreClickRegion)
            val context = rootView.context
            val bgMask = rootView.findViewById<View>(R.id.bgMask)
            val bgModuleColor = rootView.findViewById<ImageView>(R.id.bgModuleColor)
            val bgModuleImage = rootView.findViewById<ImageView>(R.id.bgModuleImage)
            var recyclerView = rootView.findViewById<RecyclerView>(R.id.recyclerView)


            // Splash items (type 4) get a fixed list height
            val firstItem = data.dressUpModulesBean?.items?.getOrNull(0)
            // This must be captured before the splash branch edits the height, otherwise the
            // splash height would be stored as the default.
            if (defaultListHeight == null) defaultListHeight = recyclerView.layoutParams.height
            if (firstItem != null && firstItem.type == 4) {
                // For a cover size of 300 px and 12dp equal to 36 px at density 3, the height is
                // 300 + 2 × 36 = 372 px.
                recyclerView.layoutParams.height = getCoverSize() + 2 * DensityUtil.dpToPx(12f)
            } else {
                defaultListHeight?.let { h -> recyclerView.layoutParams.height = h }
            }

            tvTitle?.let {
                it.text = bean.name
                FontHelper.applyTitleFont(it)
            }

            // INVISIBLE keeps the group's layout space. The listener is cleared so that a reused
            // holder cannot open a previous module's URL.
            if (!bean.moreActionUrl.isNullOrEmpty()) {
                moreGroup.visibility = View.VISIBLE
                moreClickRegion?.setOnClickListener(MoreActionClickListener(context, bean))
            } else {
                moreGroup.visibility = View.INVISIBLE
                moreClickRegion?.setOnClickListener(null)
            }


            // The colour layer appears only when a colour is given and the skin does not follow
            // the system. The mask shows only when getNightMode() returns 0.
            if (bean.backgroundColor.isNullOrEmpty() || SkinManager3.isFollowSystemSkin()) {
                bgModuleColor?.visibility = View.GONE
                bgMask?.visibility = View.GONE
            } else {
                bgModuleColor?.visibility = View.VISIBLE
                if (QDThemeManager.getNightMode() == 0) {
                    bgMask?.visibility = View.VISIBLE
                } else {
                    bgMask?.visibility = View.GONE
                }
                var bgColor = Color.WHITE
                try {
                    // parseColor throws IllegalArgumentException for a string it cannot read, such
                    // as "ff0000" without '#'. White then stays.
                    bgColor = Color.parseColor(bean.backgroundColor)
                } catch (e: Exception) {
                }
                bgModuleColor?.setBackgroundColor(bgColor)
            }


            bgModuleImage?.let {
                if (!bean.backgroundImage.isNullOrEmpty() && !SkinManager3.isFollowSystemSkin()) {
                    it.visibility = View.VISIBLE
                    // The view becomes visible before the bitmap arrives. A failed load leaves
                    // the view empty.
                    it.setImageDrawable(null)
                    val callback = ImageLoadCallback(it)
                    it.setTag(R.id.bgModuleImage, callback)
                    // The elvis fallback only satisfies the nullable type, since the check above
                    // has already excluded null and empty URLs.
                    YWImageLoader.getBitmapAsync(it.context, bean.backgroundImage ?: "", callback)
                } else {
                    // Clearing the tag makes any still-pending callback discard its bitmap.
                    it.setTag(R.id.bgModuleImage, null)
                    it.visibility = View.GONE
                }
            }


            recyclerView?.let {
                it.isNestedScrollingEnabled = false
                // A null or empty list hides the grid and leaves the adapter's old contents
                // untouched.
                val isEmpty = bean.items.isNullOrEmpty()
                if (isEmpty) {
                    it.visibility = View.GONE
                } else {
                    it.visibility = View.VISIBLE

                    // Setup runs only while the layout manager or adapter is missing. This keeps
                    // spacing decorations from stacking up on rebind. Items are copied into the
                    // adapter on every bind.
                    // A span count of zero or below falls back to 3 columns.
                    val spanCount = if (bean.spanCount > 0) bean.spanCount else 3
                    if (it.layoutManager == null || it.adapter == null) {
                        it.layoutManager = GridLayoutManager(context, spanCount)
                        val spacingSpanCount = if (bean.spanCount > 0) bean.spanCount else 3
                        it.addItemDecoration(GridSpacingDecoration(spacingSpanCount, DensityUtil.dpToPx(8f)))
                        val adapter = DressHolderAdapter(context)
                        it.adapter = adapter
                    } else if ((it.layoutManager as? GridLayoutManager)?.spanCount != spanCount) {
                        (it.layoutManager as? GridLayoutManager)?.spanCount = spanCount
                        if (it.itemDecorationCount > 0) it.removeItemDecorationAt(0)
                        it.addItemDecoration(GridSpacingDecoration(spanCount, DensityUtil.dpToPx(8f)))
                    }
                    (it.adapter as? DressHolderAdapter)?.let { adapter ->
                        bean.items?.let { list ->
                            adapter.dataList.clear()
                            adapter.dataList.addAll(list)
                            adapter.notifyDataSetChanged()
                        }
                    }

                }
            }

        }
        AppMethodBeat.o(30844)
    }
}
