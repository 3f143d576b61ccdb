/*
 * Binds each banner page by loading the item's image into the page's imageView via
 * GlideLoaderUtil, with a BannerImageLoadListener that carries this binder, the item and its
 * position. Items that are not DressUpBannerBean, and pages without that view, are left untouched.
 */
package com.jaltelio.QDReader.ui.activity

import android.view.View
import android.widget.ImageView

import com.qd.ui.component.widget.banner.listener.BannerItemListener
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.framework.imageloader.GlideLoaderUtil
import com.jaltelio.QDReader.repository.entity.dressup.DressUpBannerBean

internal class BannerBinder(val activity: QDDressUpCenterActivity) : BannerItemListener<View, Any> {
    override fun bindView(itemView: View, item: Any?, position: Int) {
        val imageView: ImageView? = itemView.findViewById(R.id.imageView)
        if (imageView != null) {
            if (item is DressUpBannerBean) {
                // The position travels with the listener so that a load finishing late can tell
                // whether its page is still the one shown.
                GlideLoaderUtil.loadImageWithListener(imageView, item.image, 0, 0,
                    BannerImageLoadListener(this, item, position))
            }
        }

    }
}
