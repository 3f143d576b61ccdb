/*
 * Shows one sticker tile in one of three states: placeholder, loading spinner or image. MemePanel
 * calls setData while building a page and loadImage only when that page is shown, so setData must
 * come first. The create tile with MemeId -1 only ever shows the placeholder. Any other tile
 * fetches its Thumb and keeps the bitmap, so later loadImage calls return early. It also passes
 * its Image to cacheImageToFile under a path built from its MemeId.
 */
package com.ixlefen.ywimagesticker

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.qd.ui.component.widget.loading.QDUIBaseLoadingView
import com.jaltelio.QDReader.autotracker.TrackingLayoutInflater
import com.jaltelio.QDReader.core.util.getDrawableBitmap
import com.jaltelio.QDReader.repository.entity.MemeItemBean
import com.ixlefen.component.imageloader.YWImageLoader
import com.ixlefen.component.imageloader.strategy.ImageLoadListener

class MemePanelItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): FrameLayout(context, attrs, defStyleAttr) {

    private val loadingView: QDUIBaseLoadingView
    private val imageView: ImageView
    private val placeholderView: ImageView

    private lateinit var memeItem: MemeItemBean

    init {
        val layout = TrackingLayoutInflater.from(context).inflate(R.layout.meme_panel_item, null)
        val lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(layout, lp)
        loadingView = layout.findViewById(ResourceIds.loading)
        imageView = layout.findViewById(ResourceIds.image)
        placeholderView = layout.findViewById(ResourceIds.placeholder)
    }

    private fun showPlaceholder() {
        placeholderView.visibility = View.VISIBLE
        imageView.visibility = View.GONE
        loadingView.visibility = View.GONE
    }

    /**
     * True hides the placeholder and starts the spinner. False stops and hides the spinner but
     * also leaves the placeholder hidden, so callers that want the placeholder must call
     * showPlaceholder afterwards, as onFail does.
     */
    private fun showLoading(isLoading: Boolean) {
        placeholderView.visibility = View.GONE
        loadingView.visibility = View.VISIBLE
        if (isLoading) {
            loadingView.playAnimationStyle(1)
        } else {
            loadingView.stopAnimation()
            loadingView.visibility = View.GONE
        }
    }

    fun loadImage() {
        if (memeItem.MemeId == -1L) {
            showPlaceholder()
        } else {
            // A tile that already has a bitmap has loaded before, so returning here avoids a new
            // fetch each time its page is selected again.
            if (imageView.getDrawableBitmap() != null) {
                return
            }
            showLoading(true)
            YWImageLoader.getBitmapAsync(context, memeItem.Thumb, object : ImageLoadListener {
                override fun onSuccess(bitmap: Bitmap?) {
                    imageView.setImageBitmap(bitmap)
                    imageView.visibility = View.VISIBLE
                    showLoading(false)
                }

                override fun onFail(error: String?) {
                    showLoading(false)
                    showPlaceholder()
                }
            })
            // Runs right after the request starts rather than in onSuccess, so it happens even
            // when the thumbnail fails.
            cacheImageToFile(
                buildStickerPath(0, "Normal", memeItem.MemeId),
                memeItem.Image,
                context
            )
        }
    }

    /**
     * Only stores the item; nothing is shown until loadImage runs.
     */
    fun setData(memeItemData: MemeItemBean) {
        memeItem = memeItemData
    }
}
