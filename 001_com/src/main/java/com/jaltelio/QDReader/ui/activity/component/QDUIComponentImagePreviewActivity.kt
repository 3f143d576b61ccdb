/*
 * Demonstrates a single image opening in the gallery viewer. The screen sets up its top bar, loads
 * one remote image into an ImageView with GlideLoaderUtil, and on a tap builds a one-item
 * ImageGalleryItem list. That item carries the view's measured size and its centre in window
 * coordinates, then goes to QDGalleryActivity.
 */
package com.jaltelio.QDReader.ui.activity.component

import android.os.Bundle
import android.widget.ImageView
import com.qd.ui.component.widget.QDUITopBar
import com.jaltelio.QDReader.R
import com.qd.ui.component.modules.imagepreivew.ImageGalleryItem
import com.jaltelio.QDReader.framework.imageloader.GlideLoaderUtil
import com.jaltelio.QDReader.ids.ViewIds
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.activity.QDGalleryActivity
import java.util.ArrayList
import java.util.HashMap

class QDUIComponentImagePreviewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ui_component_image_preview)

        // The safe call skips top-bar setup if the layout has no view with this id.
        findViewById<QDUITopBar>(ViewIds.topBar)?.apply {
            backButton.setOnClickListener({ view -> finish() })
            setTitle("图片查看器")
            setSubTitle("ImageView")
        }

        // load url
        findViewById<ImageView>(ViewIds.imageView)?.apply {
            // The same URL is used below as both strings of the gallery item, so the preview and
            // the gallery show one image.
            GlideLoaderUtil.loadImage(this, "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3484495061,2102329231&fm=27&gp=0.jpg")
            // gallery
            setOnClickListener({
                var imageGalleryItem = ArrayList<ImageGalleryItem>()
                var imgGallery: ImageGalleryItem = ImageGalleryItem(
                        "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3484495061,2102329231&fm=27&gp=0.jpg",
                        "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3484495061,2102329231&fm=27&gp=0.jpg")
                // Despite its name, this array holds the view's width and height, not a position.
                // It ends up in img_size.
                var location = IntArray(2)
                // Width and height are read at click time, after layout, so they are measured
                // sizes rather than zero.
                location[0] = this@QDUIComponentImagePreviewActivity.findViewById<ImageView>(ViewIds.imageView).width
                location[1] = this@QDUIComponentImagePreviewActivity.findViewById<ImageView>(ViewIds.imageView).height
                var iii: IntArray = IntArray(2)
                // This fills iii with the view's top-left corner in window coordinates.
                this@QDUIComponentImagePreviewActivity.findViewById<ImageView>(ViewIds.imageView).getLocationInWindow(iii)
                // exit location is the center of the image in the window
                iii!![0] = iii!![0] + this@QDUIComponentImagePreviewActivity.findViewById<ImageView>(ViewIds.imageView).width / 2
                // For example, a view at window point (100, 200) that is 400×300 gives an
                // exit_location of (300, 350).
                iii!![1] = iii!![1] + this@QDUIComponentImagePreviewActivity.findViewById<ImageView>(ViewIds.imageView).height / 2
                location[0] = this@QDUIComponentImagePreviewActivity.findViewById<ImageView>(ViewIds.imageView).width
                location[1] = this@QDUIComponentImagePreviewActivity.findViewById<ImageView>(ViewIds.imageView).height
                // The size and centre are stored on the item before it is added to the list, so
                // the gallery receives both.
                imgGallery.img_size = location
                imgGallery.exit_location = iii
                imageGalleryItem.add(imgGallery)
                QDGalleryActivity.startGalleryActivity(this@QDUIComponentImagePreviewActivity, imageGalleryItem, 0, 0x1)
            })
        }

        // config activity data
        configActivityData(this, HashMap())
    }
}
