/*
 * Binds each banner entry to its pager page. convert fills a tag view from the entry's title and a
 * content text view from its description, using the view holder that BasePagerAdapter supplies.
 */
package com.jaltelio.QDReader.ui.fragment

import android.content.Context
import android.widget.TextView
import app.skin.SkinManager2
import com.qd.ui.component.util.ColorHelper
import com.qd.ui.component.widget.QDUITagView
import com.qd.ui.component.widget.bannner2.adapter.BasePagerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.core.util.setVisible
import com.jaltelio.QDReader.repository.entity.FindBean
import com.tencent.matrix.trace.core.AppMethodBeat

class BannerAdapter(context: Context, layoutId: Int, values: MutableList<FindBean.BannerItemBean>):
    BasePagerAdapter<FindBean.BannerItemBean>(context, layoutId, values) {

    init {
        AppMethodBeat.i(37993)
        AppMethodBeat.o(37993)
    }

    /**
     * A null entry skips all binding. A null holder makes both view lookups null, so the safe
     * calls skip every setter.
     */
    override fun convert(holder: BaseViewHolder?, position: Int, t: FindBean.BannerItemBean?) {
        AppMethodBeat.i(37980)
        t?.apply {
            val tvTag = holder?.getView(R.id.tvTag) as QDUITagView?
            tvTag?.run {
                // The tag is hidden when title is null or empty, but the text and gradient below
                // are still applied to it.
                setVisible(!title.isNullOrEmpty())
            }
            tvTag?.setText(title)
            // The gradient runs from skin colour R.color.t4 at 0.25 alpha to the same colour at
            // 0.1 alpha.
            tvTag?.setBackgroundGradientColor(
                ColorHelper.withAlphaFraction(
                    SkinManager2.getColor(R.color.t4),
                    0.25f
                ), ColorHelper.withAlphaFraction(
                    SkinManager2.getColor(R.color.t4),
                    0.1f
                )
            )
            val tvContent = holder?.getView(R.id.tvContent) as TextView?
            tvContent?.text = description
        }
        AppMethodBeat.o(37980)
    }

}
