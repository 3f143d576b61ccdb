/*
 * One cell of the sticker grid: an inflated layout with a placeholder, a loading indicator and an
 * image, inside a rounded container whose background and border show selection. setStickerItem
 * must be called before loadImage, because the item is a lateinit property. Items with a positive
 * SkeletonId load a thumbnail asynchronously and also cache their normal and white images to
 * files. Other items show a bundled drawable resource.
 */
package com.ixlefen.ywimagesticker

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.qd.ui.component.widget.loading.QDUIBaseLoadingView
import com.qd.ui.component.widget.roundwidget.RoundDrawable
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout
import com.jaltelio.QDReader.autotracker.TrackingLayoutInflater
import com.jaltelio.QDReader.core.util.getDrawableBitmap
import com.jaltelio.QDReader.repository.entity.StickerAssertItemBean
import com.ixlefen.component.imageloader.YWImageLoader
import com.ixlefen.component.imageloader.strategy.ImageLoadListener
import com.yw.baseutil.dp

class StickerPanelItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private val loadingView : QDUIBaseLoadingView
    private val imageView : ImageView
    private val placeholderView : ImageView
    private lateinit var stickerItem : StickerAssertItemBean
    init {
        val view = TrackingLayoutInflater.from(context).inflate(R.layout.sticker_panel_item, null)
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        loadingView = view.findViewById(R.id.loading)
        imageView = view.findViewById(R.id.image)
        placeholderView = view.findViewById(R.id.placeholder)
    }


    /**
     * The placeholder is hidden on either call; true shows and animates the spinner, false stops
     * it and hides it.
     */
    private fun updateLoading(isLoading : Boolean){
        placeholderView.visibility = View.GONE
        loadingView.visibility = View.VISIBLE
        if(isLoading){
            loadingView.playAnimationStyle(1)
        } else{
            loadingView.stopAnimation()
            loadingView.visibility = View.GONE
        }
    }

    fun loadImage(){
        // A positive SkeletonId means a downloaded sticker; zero or negative uses ResID.
        if(stickerItem.SkeletonId > 0){
            // An existing bitmap skips the whole branch, including the file caching below, so
            // selecting the same page again does not fetch again.
            if(imageView.getDrawableBitmap() != null){
                return
            }
            updateLoading(true)
            YWImageLoader.getBitmapAsync(context,stickerItem.ThumbImage,object : ImageLoadListener {
                // On failure the image stays empty, so the next time this page is selected the
                // load is tried again.
                override fun onFail(errorMsg: String?) {
                    updateLoading(false)

                }

                override fun onSuccess(bitmap: Bitmap?) {
                    imageView.setImageBitmap(bitmap)
                    updateLoading(false)
                }

            })
            // Both cache writes start on every load that gets past the bitmap check, without
            // waiting for the thumbnail result.
            cacheImageToFile(buildStickerPath(1, "Normal", stickerItem.SkeletonId),stickerItem.Image,context)
            cacheImageToFile(buildStickerPath(1, "White", stickerItem.SkeletonId),stickerItem.WhiteImage,context)
        } else{
            updateLoading(false)
            imageView.setImageResource(stickerItem.ResID)
        }
    }

    fun setStickerItem(stickerItemData : StickerAssertItemBean){
        this.stickerItem = stickerItemData
    }

    /**
     * Selected gives a white surface with a red 1dp border; unselected gives a gray surface with a
     * gray_50 border.
     */
    fun updateSelection(selection : Boolean){
        if(selection){
            findViewById<QDUIRoundFrameLayout>(R.id.stickerContainer).setBackgroundColor(resources.getColor(ColorResources.surface_bw_white))
            (findViewById<QDUIRoundFrameLayout>(R.id.stickerContainer).roundDrawable as RoundDrawable).setBorder(1.dp,ColorStateList.valueOf(resources.getColor(ColorResources.red_500)))
        } else{
            findViewById<QDUIRoundFrameLayout>(R.id.stickerContainer).setBackgroundColor(resources.getColor(ColorResources.surface_gray_50))
            (findViewById<QDUIRoundFrameLayout>(R.id.stickerContainer).roundDrawable as RoundDrawable).setBorder(1.dp,ColorStateList.valueOf(resources.getColor(ColorResources.gray_50))  )
        }
    }


}
