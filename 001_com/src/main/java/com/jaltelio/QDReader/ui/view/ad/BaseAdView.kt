/*
 * Base for ad views that subclasses fill in through render. It holds the ad entity, a book id, a
 * nine-grid image adapter and an optional close callback. closeAd runs the callback and, when the
 * ad has a position mark, stores two preference records keyed by adPosMark plus moduleName. One is
 * the time of the close and the other is a count of closes per day. The nested ImageAdapter builds
 * placeholder image cells and, when one is tapped, opens the ad's actionUrl and logs a click.
 */
package com.jaltelio.QDReader.ui.view.ad

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout

import com.qd.ui.component.widget.imageview.QDFilterImageView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.jaltelio.QDReader.core.util.TimeUtil
import com.jaltelio.QDReader.framework.widget.ninegridimageview.NineGridImageInfo
import com.jaltelio.QDReader.framework.widget.ninegridimageview.NineGridImageView
import com.jaltelio.QDReader.framework.widget.ninegridimageview.NineGridImageViewAdapter
import com.jaltelio.QDReader.repository.entity.AdEntity
import com.jaltelio.QDReader.ui.activity.BaseActivity

abstract class BaseAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        LinearLayout(context, attrs, defStyle) {

    var adEntity: AdEntity? = null
    var mBookId: Long = 0
    internal var mAdapter: ImageAdapter? = null
    var closeCallback:(()->Unit)? = null

    abstract fun render(adItem: AdEntity?)

    /**
     * 更新广告关闭次数
     */
    private fun saveCloseCount(ad: AdEntity, today:Long, count:Int) {
        // The value is stored as "day&count", the format that closeAd splits on "&" when it reads
        // it back.
        PreferenceUtils.setString(context,
                "ad_close_count_" + ad.adPosMark + ad.moduleName, "$today&$count")
        Log.d("adHelper", "save count: $today:$count")
    }

    fun closeAd() {
        // The callback runs first, even when adEntity is null or has no position mark.
        closeCallback?.invoke()
        adEntity?.let {
            // With a null or empty adPosMark, neither the close time nor the count is written.
            if (!it.adPosMark.isNullOrEmpty()) {
                PreferenceUtils.setLong(context, "ad_interval_time_" + it.adPosMark + it.moduleName, System.currentTimeMillis())

                //更新关闭次数
                val value = PreferenceUtils.getString(context, "ad_close_count_" + it.adPosMark + it.moduleName, "")
                val today = TimeUtil.getTodayDate()
                // A missing or empty record starts the count at 1.
                if (value.isNullOrEmpty()) {
                    saveCloseCount(it, today, 1)
                } else {
                    // If the stored value is "T&2" and today's value as a string equals T, the new
                    // value is "T&3". Any other day resets it to "today&1".
                    val values = value.split("&")
                    if (values.size < 2) {
                        saveCloseCount(it, today, 1)
                        return
                    }
                    if (values[0] == today.toString()) {
                        // If the part after "&" is not an integer, toInt throws here.
                        saveCloseCount(it, today, values[1].toInt()+1)
                    } else {
                        saveCloseCount(it, today, 1)
                    }
                }
            }
        }
    }

    /**
     * id is sent as pdid in the click log. Clicks do nothing unless ad is set and has an
     * actionUrl.
     */
    class ImageAdapter(context: Context, imageInfo: List<NineGridImageInfo>) : NineGridImageViewAdapter(context, imageInfo) {
        var id:Long = 0
        var ad:AdEntity? = null
        override fun generateImageView(context: Context?): ImageView {
            val imageView = QDFilterImageView(context)
            // Every generated cell gets the same id R.id.img.
            imageView.id = R.id.img
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            // This drawable stays shown until something else loads an image into the cell.
            imageView.setImageResource(R.drawable.wg)
            return  imageView
        }

        override fun onImageItemClick(context: Context?, nineGridView: NineGridImageView?, index: Int, imageInfo: MutableList<NineGridImageInfo>?) {
            ad?.let {
                if (!it.actionUrl.isNullOrEmpty()) {
                    // The URL is opened only from a BaseActivity context, but the click is logged
                    // in either case.
                    if (context is BaseActivity) {
                        context.openInternalUrl(it.actionUrl)
                    }

                    AutoTracker.trackClick(AutoTrackerItem.Builder()
                            .setPn("AdView")
                            .setEx2(it.adPosMark ?: "")
                            .setDt("5")
                            .setDid(it.actionUrl ?: "")
                            .setPdt("1")
                            .setCol("yunying")
                            .setBtn("rootLayout")
                            .setPdid(id.toString())
                            .buildClick())
                }
            }
        }
    }
}
