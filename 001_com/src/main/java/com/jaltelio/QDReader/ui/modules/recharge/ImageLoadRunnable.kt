package com.jaltelio.QDReader.ui.modules.recharge

import android.widget.ImageView
import com.ixlefen.component.imageloader.YWImageLoader

/**
 * Loads an image url into the given ImageView.
 */
internal class ImageLoadRunnable(
    private val view: ImageView,
    private val url: String
) : Runnable {

    /**
     * Loading starts only when run() executes, not at construction.
     */
    override fun run() {
        YWImageLoader.loadImage(view, url)
    }
}
