/*
 * A panel cell that shows one meme, with a placeholder for the sentinel id -1 and otherwise a
 * loading view until the thumbnail arrives. bindMeme records the bound item, and the async image
 * callbacks compare against it so that a stale load does not touch a cell that was rebound.
 * Binding a real meme also starts saving its full image into the meme folder as a PNG named after
 * its id.
 */
package com.ixlefen.ywimagesticker

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

import com.qd.ui.component.widget.loading.QDUIBaseLoadingView
import com.jaltelio.QDReader.autotracker.TrackingLayoutInflater
import com.jaltelio.QDReader.repository.entity.MemeItemBean
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader
import com.ixlefen.component.imageloader.strategy.ImageLoadListener

class MemeManagerPanelItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var memeItem: MemeItemBean? = null
    private val loadingView: QDUIBaseLoadingView
    private val imageView: ImageView
    private val placeholderView: ImageView

    init {
        AppMethodBeat.i(108100)
        val v = TrackingLayoutInflater.from(context).inflate(R.layout.meme_manager_panel_item, null)
        // Passing -1 for both sizes means MATCH_PARENT, so the inflated layout fills this cell.
        addView(v, LayoutParams(-1, -1))
        loadingView = v.findViewById(ResourceIds.loading)
        imageView = v.findViewById(ResourceIds.image)
        placeholderView = v.findViewById(ResourceIds.placeholder)
        AppMethodBeat.o(108100)
    }

    /**
     * The last item passed to bindMeme, or null before the first bind.
     */
    val memeItemBean: MemeItemBean?
        get() = memeItem

    private fun showPlaceholder() {
        AppMethodBeat.i(108089)
        placeholderView.visibility = VISIBLE
        imageView.visibility = GONE
        loadingView.visibility = GONE
        AppMethodBeat.o(108089)
    }

    /**
     * Either way the placeholder is hidden; false also stops the animation and hides the loading
     * view, leaving the image's visibility to the caller.
     */
    private fun setLoading(loading: Boolean) {
        AppMethodBeat.i(108092)
        placeholderView.visibility = GONE
        loadingView.visibility = VISIBLE
        if (loading) {
            loadingView.playAnimationStyle(1)
        } else {
            loadingView.stopAnimation()
            loadingView.visibility = GONE
        }
        AppMethodBeat.o(108092)
    }

    fun bindMeme(item: MemeItemBean) {
        AppMethodBeat.i(108084)
        memeItem = item
        if (item.MemeId == -1L) {
            showPlaceholder()
        } else {
            setLoading(true)
            // Success or failure ends the loading state, unless the view was rebound meanwhile.
            YWImageLoader.getBitmapAsync(context, item.Thumb, object : ImageLoadListener {
                override fun onSuccess(bitmap: Bitmap?) {
                    AppMethodBeat.i(107845)
                    // Identity rather than equality is compared, so rebinding with an equal but
                    // different bean still drops this result.
                    if (memeItem === item) {
                        imageView.setImageBitmap(bitmap)
                        imageView.visibility = VISIBLE
                        setLoading(false)
                    }
                    AppMethodBeat.o(107845)
                }

                override fun onFail(msg: String?) {
                    if (memeItem === item) {
                        setLoading(false)
                    }
                }
            })
            // Caches the full image at the Normal path in the meme folder, so id 42 gives
            // Normal42.png; the call returns at once and skips ids whose file already exists.
            val normalPath = buildStickerPath(0, "Normal", item.MemeId)
            val url = item.Image
            cacheImageToFile(normalPath, url, context)
        }
        AppMethodBeat.o(108084)
    }
}
