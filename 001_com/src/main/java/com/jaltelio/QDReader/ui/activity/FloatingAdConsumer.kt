/*
 * Consumes the floating-ad JSON array from an Rx stream and shows the first ad's image in the
 * floating view. When the ad has an action URL, it also logs an exposure event. It then makes the
 * view open that URL on click and log the click.
 */
package com.jaltelio.QDReader.ui.activity

import android.view.View
import android.widget.ImageView
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.repository.entity.QDADItem
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader
import io.reactivex.functions.Consumer
import org.json.JSONArray

internal class FloatingAdConsumer(private val activity: QDBookDetailActivity) : Consumer<JSONArray?> {
    override fun accept(jsonArray: JSONArray?) {
        AppMethodBeat.i(32353)
        // A null or empty array returns without touching the floating view, so its visibility
        // stays as it was.
        if (jsonArray != null && jsonArray.length() > 0) {
            val jsonObject = jsonArray.getJSONObject(0)
            if (jsonObject != null) {
                val item = QDADItem(jsonObject, 1)
                activity.findViewById<ImageView>(ViewIds.floatingView).visibility =
                    View.VISIBLE
                YWImageLoader.loadImage(
                    activity.findViewById<ImageView>(
                        ViewIds.floatingView
                    ), item.ADImage
                )
                // An ad without ActionUrl is still shown but gets no exposure event or click
                // listener here.
                if (!item.ActionUrl.isNullOrEmpty()) {
                    // The exposure event uses the same page, book id, column and ActionUrl fields
                    // as the later click event, so the two can be matched.
                    AutoTracker.trackCol(
                        AutoTrackerItem.Builder()
                            .setPn(activity.tag)
                            .setPdt("1")
                            .setPdid(activity.qdBookId.toString())
                            .setCol("yunying")
                            .setDt("5")
                            .setDid(item.ActionUrl)
                            .setEx2("android_showbook_xuanfuicon")
                            .buildCol()
                    )
                    activity.findViewById<ImageView>(ViewIds.floatingView)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                AppMethodBeat.i(34352)
                                // The URL opens first; the click is then recorded both through
                                // AutoTracker with button floatingLayout and through
                                // AppClickTracker.
                                activity.openInternalUrl(item.ActionUrl)
                                AutoTracker.trackClick(
                                    AutoTrackerItem.Builder().setPn(activity.tag)
                                        .setPdt("1")
                                        .setPdid(activity.qdBookId.toString())
                                        .setCol("yunying")
                                        .setBtn("floatingLayout")
                                        .setDt("5")
                                        .setEx2("android_showbook_xuanfuicon")
                                        .setDid(item.ActionUrl)
                                        .buildClick()
                                )
                                AppClickTracker.trackView(v)
                                AppMethodBeat.o(34352)
                            }
                        })
                }
            }
        }
        AppMethodBeat.o(32353)
    }
}
