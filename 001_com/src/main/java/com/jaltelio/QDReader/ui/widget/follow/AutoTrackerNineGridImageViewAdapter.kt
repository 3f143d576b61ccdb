/*
 * Adapts follow-feed image info to a nine-grid image view by creating rounded, centre-cropped
 * image views and handling taps on them. A tap on a type-9 entry opens a meme preview for that
 * image alone. A tap on any other entry opens the gallery with the non-type-9 images, passing each
 * view's on-screen centre and size. Gallery opens from QDFollowFragment or
 * MicroBlogTrendDetailActivity are also reported to click tracking. getItem returns the held
 * module for every position.
 */
package com.jaltelio.QDReader.ui.widget.follow

import android.content.Context
import android.widget.ImageView
import com.dev.component.ui.ninegridimageview.FollowNineGridImageInfo
import com.google.android.material.shape.CornerFamily
import com.qd.ui.component.listener.IDataAdapter
import com.qd.ui.component.modules.imagepreivew.ImageGalleryItem
import com.qd.ui.component.modules.imagepreivew.QDUIGalleryActivity
import com.qd.ui.component.widget.imageview.QDFilterRounderImageView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.util.ClickGuard
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.framework.widget.ninegridimageview.NineGridImageInfo
import com.jaltelio.QDReader.framework.widget.ninegridimageview.NineGridImageView
import com.jaltelio.QDReader.framework.widget.ninegridimageview.NineGridImageViewAdapter
import com.jaltelio.QDReader.repository.entity.FollowContentModule
import com.jaltelio.QDReader.ui.activity.chapter.MemePreviewActivity
import com.tencent.matrix.trace.core.AppMethodBeat

class AutoTrackerNineGridImageViewAdapter(context: Context?, imageInfo: List<FollowNineGridImageInfo>?,
                                          item: FollowContentModule, fromInfo:String)
    : NineGridImageViewAdapter(context, imageInfo), IDataAdapter<Any> {
    /**
     * Replaceable, so the adapter can be pointed at another module without being rebuilt.
     */
    var item: FollowContentModule = item
        set(value) {
            AppMethodBeat.i(29817)
            field = value
            AppMethodBeat.o(29817)
        }
    /**
     * Decides whether a gallery open is tracked, and with which page name and column.
     */
    private var fromInfo:String
    init {
        AppMethodBeat.i(29827)
        this.fromInfo = fromInfo
        AppMethodBeat.o(29827)
    }

    override fun generateImageView(context: Context): ImageView {
        AppMethodBeat.i(29805)
        val imageView = QDFilterRounderImageView(context)
        // A 4 dp corner radius is converted to pixels for every corner.
        imageView.shapeAppearanceModel = imageView.shapeAppearanceModel.toBuilder()
            .setAllCorners(CornerFamily.ROUNDED, DensityUtil.dpToPx(4f).toFloat()).build()
        // Every generated view gets the same id, R.id.img.
        imageView.id = R.id.img
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        AppMethodBeat.o(29805)
        return imageView
    }

    override fun onImageItemClick(context: Context, nineGridView: NineGridImageView, index: Int,
                                  imageInfo: List<NineGridImageInfo>?) {
        AppMethodBeat.i(29800)
        imageInfo?.run {
            // Rapid repeat taps return before anything opens.
            if (ClickGuard.isRapidClick()) {
                AppMethodBeat.o(29800)
                return
            }

            // An index outside the list gives null, which is not type 9, so the tap goes to the
            // gallery path.
            val currentImg = getOrNull(index)
            if (currentImg is FollowNineGridImageInfo && currentImg.type == 9) {
                // A non-empty gif URL is preferred over the static one; if both are empty, nothing
                // opens.
                val selectedUrl = currentImg.gifUrl.takeIf { it.isNullOrEmpty().not() }
                        ?: currentImg.staticUrl
                if (selectedUrl.isNullOrEmpty().not()) {
                    MemePreviewActivity.start(context, 0, currentImg.packageId, currentImg.faceId, selectedUrl)
                }
            } else {
                val items = ArrayList<ImageGalleryItem>()
                val imageViews = nineGridView.imageViewList
                // Position of the tapped image within the filtered gallery list, not within the
                // grid.
                var startPosition = 0
                for (i in this.indices) {
                    // Null entries are skipped, so they shift later gallery positions.
                    val imgItem = this[i] ?: continue
                    if (imgItem is FollowNineGridImageInfo && imgItem.type == 9) continue
                    val item = ImageGalleryItem(imgItem.bigImageUrl, imgItem.thumbnailUrl)
                    if (imgItem is FollowNineGridImageInfo) {
                        val selectedUrl = if (imgItem.type == 9) {
                            imgItem.gifUrl.takeIf { it.isNullOrEmpty().not() }
                                    ?: imgItem.staticUrl
                        } else {
                            // The gallery's cache URL is the crop URL for long bitmaps and the
                            // thumbnail otherwise.
                            if (imgItem.isLongBitmap) imgItem.cropUrl else imgItem.thumbnailUrl
                        }
                        item.cacheUrl = selectedUrl
                    }
                    // Uses the grid view at the same index as the info entry to record its
                    // geometry.
                    val img = imageViews?.get(i)
                    if (img != null) {
                        val location = IntArray(2)
                        val img_size = IntArray(2)
                        val drawable_size = IntArray(2)
                        img_size[0] = img.width
                        img_size[1] = img.height
                        img.getLocationInWindow(location)
                        // Converts the top-left window position to the view's centre; for example,
                        // left 100 and width 200 give x 200.
                        location[0] = location[0] + img.width / 2
                        location[1] = location[1] + img.height / 2
                        img_size[0] = img.width
                        img_size[1] = img.height
                        // The image's original pixel size, passed as the drawable size.
                        drawable_size[0] = imgItem.originalWidth
                        drawable_size[1] = imgItem.originalHeight
                        item.img_size = img_size
                        item.exit_location = location
                        item.drawableSize = drawable_size
                    }
                    // For example, with entries [A, meme, B] and a tap on index 2, items become
                    // [A, B] and startPosition becomes 1.
                    if (i == index) startPosition = items.size
                    items.add(item)
                }
                val options = QDUIGalleryActivity.GalleryOptions().apply {
                    setImages(items)
                    setStartPosition(startPosition)
                    setMoreIconStyle(1)
                }
                options.build().start(context, 0)
                // Only these two pages are tracked, and the focusblog column is added only for
                // QDFollowFragment.
                if("QDFollowFragment" == fromInfo || "MicroBlogTrendDetailActivity" == fromInfo){
                    AutoTracker.track(
                        AutoTrackerItem.Builder()
                            .setPn(fromInfo)
                            .apply { if ("QDFollowFragment" == fromInfo) setCol("focusblog") }
                            .setBtn("followContent")
                            .setDt("15")
                            .setDid(2.toString())
                            .buildClick()
                    );
                }
            }

        }
        AppMethodBeat.o(29800)
    }

    /**
     * The position is ignored; the same module is returned for every cell.
     */
    override fun getItem(position: Int): Any? {
        return item
    }
}
