/*
 * Builds a horizontally scrolling banner for one component and rounds its corners. Each page is
 * inflated from one item layout and filled with an optional colored tag and a title. Tapping a
 * page opens that entry's jump link. The builder chain configures page creation, page binding and
 * the click handler before execute hands it the component's imageTextList. Pages whose data is not
 * an ImageTextListBean are left unfilled and ignore taps.
 */
package com.jaltelio.QDReader.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.QDUITagView
import com.qd.ui.component.widget.RoundedOutlineHelper
import com.qd.ui.component.widget.textview.MessageTextView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.binding.PocketSquareAdLayoutBinding
import com.jaltelio.QDReader.repository.entity.PocketSquareEntity
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.yw.baseutil.dp

class PocketSquareAdHolder constructor(val binding: PocketSquareAdLayoutBinding) : PocketSquareViewHolder(binding) {
    override fun bindData(pocketSquareEntity: PocketSquareEntity.ComponentListBean) {
        // 裁切圆角
        RoundedOutlineHelper(binding.scrollBanner, 12.dp).applyRoundedOutline()
        // Each page view is inflated with attachToRoot false, so it is returned unattached and the
        // banner's group is only used for layout parameters.
        binding.scrollBanner.createView { context: Context, group: ViewGroup, _: Int ->
            LayoutInflater.from(context).inflate(R.layout.item_pocket_scroll, group, false)
        }.bindView { view: View, data: Any, _: Int ->
            if (data is PocketSquareEntity.ImageTextListBean) {
                // Views are looked up on every bind instead of cached, because the banner hands
                // back a page view together with its data item.
                val tvTag = view.findViewById<QDUITagView>(R.id.tvTag)
                view.findViewById<RelativeLayout>(R.id.layoutAD).setBackgroundColor(getThemeColor(R.color.a22 ))
                // Only the first marker is shown. With null or empty markers the tag is
                // hidden.
                tvTag.visibility = View.GONE
                // Markers beyond the first are ignored. For example, two markers of "Hot" and
                // "New" show only "Hot".
                data.takeIf { it.markers?.isNotEmpty() == true }?.markers?.let {
                    val tag = it[0]
                    tvTag.visibility = View.VISIBLE
                    tvTag.text = tag.text
                    // A null marker color falls back to the fixed red; a non-null but unparseable
                    // string falls back to it as well.
                    tvTag.setBackgroundColor(if (tag.color != null) {
                        // Color.parseColor throws for a string such as "abc", and runCatching
                        // turns that exception into the fallback color instead of crashing the
                        // bind.
                        runCatching { Color.parseColor(tag.color) }.getOrElse { Color.parseColor("#d0021b") }
                    } else {
                        Color.parseColor("#d0021b")
                    })
                }
                val title = view.findViewById<MessageTextView>(R.id.bookstore_smart_topic_textview)
                title.text = data.title
            }
        }.setOnClickBannerListener { view: View, data: Any, _: Int ->
            if (data is PocketSquareEntity.ImageTextListBean) {
                (binding.root.context as BaseActivity).openInternalUrl(data.jumpUrl)
            }
        }.execute(pocketSquareEntity.imageTextList)
    }
}
