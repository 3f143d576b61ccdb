/*
 * Fills each banner page view for the theme detail screen from a ReaderThemeEntity. A theme with
 * id 0 gets a plain color block chosen by page position. Other themes show either an animated PAG
 * file or an ordinary image through Glide, and the view that is not used is hidden.
 */
package com.jaltelio.QDReader.ui.activity

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.dev.component.pag.PAGViewTarget
import com.dev.component.pag.PAGWrapperView
import com.qd.ui.component.widget.banner.QDUIScrollBanner
import com.qd.ui.component.widget.banner.callback.BindViewCallBack
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.extras.KoralGifOptions
import com.jaltelio.QDReader.repository.dal.store.ReaderThemeEntity
import com.tencent.matrix.trace.core.AppMethodBeat
import org.libpag.PAGFile

internal class ThemeBannerBinder(private val banner: QDUIScrollBanner,
                                 private val activity: QDReaderThemeDetailActivity) : BindViewCallBack<View, Any> {
    override fun bindView(view: View, any: Any?, i: Int) {

        AppMethodBeat.i(33740)
        // A null item skips the color branch and falls into the ordinary-image branch, where Glide
        // is given a null model.
        val entity = any as ReaderThemeEntity?

        val imageView = view.findViewById<ImageView>(R.id.imageView)
        //这里做图片加载逻辑
        if (entity != null && entity.themeId == 0L) {
            imageView.visibility = View.VISIBLE
            // Page 0 gets color a24, and every other page gets kd.
            if (i == 0) {
                imageView.setBackgroundColor(activity.getResColor(R.color.a24))
            } else {
                imageView.setBackgroundColor(activity.getResColor(R.color.kd))
            }
        } else {
            val pagView = view.findViewById<PAGWrapperView>(R.id.pagWrapperView)
            // preViewType 1 selects the PAG path; any other value, or a null entity, takes the
            // image path.
            if (entity != null && entity.preViewType == 1) {
                //是pag图
                pagView.visibility = View.VISIBLE
                imageView.visibility = View.GONE

                if (pagView.pagView != null) {
                    pagView.pagView.setScaleMode(1)
                }

                // The PAG file is loaded from the first entry of images, so that list needs at
                // least one entry for this theme.
                Glide.with(banner)
                        .`as`(PAGFile::class.java)
                        .load(entity.images[0])
                        .into(PAGViewTarget(pagView, -1) as Target<PAGFile>)
            } else {
                //普通图
                pagView.visibility = View.GONE
                imageView.visibility = View.VISIBLE

                // Glide is tied to the activity here and to the banner in the PAG branch, and it
                // loads previewImage rather than the images list.
                Glide.with(activity)
                        .load(entity?.previewImage)
                        .apply(RequestOptions().set(KoralGifOptions.enableOption, true))
                        .into(imageView)
            }
        }
        AppMethodBeat.o(33740)
    }
}
