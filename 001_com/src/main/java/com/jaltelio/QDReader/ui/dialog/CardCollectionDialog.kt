/*
 * Shows a dialog once a card set is complete, with the card image, a share button and a next
 * button. init copies the constructor values into fields. The click listeners that bindViews
 * installs read those fields, and onCreate calls bindViews after setting the content view. A tap
 * on either button records a generic view click, and a named tracking event is sent when the
 * button's action goes ahead.
 */
package com.jaltelio.QDReader.ui.dialog

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.qd.ui.component.util.ColorHelper
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.activity.TopicCardShareActivity
import com.ixlefen.component.imageloader.YWImageLoader

/**
 * 卡片集齐后弹窗
 */
class CardCollectionDialog @JvmOverloads constructor(context: Context,
                                                     imageUrl: String,
                                                     actionUrl: String,
                                                     userIcon: String,
                                                     nickName: String,
                                                     qRShareUrl: String,
                                                     itemType: Int
) : AlertDialog(context, R.style.fq) {

    /**
     * Kept as a field so the click listeners can start activities and check whether the host is a
     * BaseActivity.
     */
    private var context: Context
    private var imageUrl = ""
    private var actionUrl = ""
    private var userIcon = ""
    private var nickName = ""
    private var qrShareUrl = ""
    private var itemType = 0
    /**
     * Sent as the pdid value in both tracking events, starting from 0.
     */
    private var cardId = 0L

    init {
        this.context = context
        this.imageUrl = imageUrl
        this.actionUrl = actionUrl
        this.userIcon = userIcon
        this.nickName = nickName
        this.qrShareUrl = qRShareUrl
        this.itemType = itemType
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_card_collection_complete)

        window?.attributes?.type = 1000

        // bindViews has to run after setContentView, because findViewById finds nothing until the
        // layout is inflated.
        bindViews()
    }

    private fun bindViews() {
        // Tints the root with the given colour at 50% alpha, which forms the backdrop behind the
        // card.
        findViewById<ConstraintLayout>(ViewIds.rootLayout)?.setBackgroundColor(ColorHelper.withAlphaFraction(Color.parseColor("#000122"), 0.5f))
        // The corner radius of 12 is converted to pixels before the cover image is loaded with
        // rounded corners.
        YWImageLoader.loadRoundImage(findViewById<AppCompatImageView>(ViewIds.ivCardCover), imageUrl, intToPixels(12))

        findViewById<TextView>(ViewIds.tvShare).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // itemType is widened to Long to match the argument the share screen is started
                // with.
                TopicCardShareActivity.start(context, imageUrl, qrShareUrl, nickName, userIcon, itemType.toLong())

                AutoTracker.track(AutoTrackerItem.Builder()
                        .setPn("CardCollectionDialog")
                        .setBtn("tvShare")
                        .setPdt(45.toString())
                        .setPdid(cardId.toString())
                        .buildClick())

                AppClickTracker.trackView(v)
            }
        })

        findViewById<TextView>(ViewIds.tvNext).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // When actionUrl is empty or the host is not a BaseActivity, Next only records the
                // generic click, because openInternalUrl is called on a BaseActivity.
                if (actionUrl.isNotEmpty() && context is BaseActivity) {
                    // The dialog is dismissed and the event tracked before the URL opens, so the
                    // dialog is already closing as the next screen starts.
                    dismiss()

                    AutoTracker.track(AutoTrackerItem.Builder()
                            .setPn("CardCollectionDialog")
                            .setBtn("tvNext")
                            .setPdt(45.toString())
                            .setPdid(cardId.toString())
                            .buildClick())

                    (context as BaseActivity).openInternalUrl(actionUrl)
                }
                // Runs on every tap, including taps where the check above skips navigation.
                AppClickTracker.trackView(v)
            }
        })
    }
}
