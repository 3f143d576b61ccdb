/*
 * Shows a themed strip inside the reader with a message, a coin image, a receive button and a
 * close icon. The init block inflates the layout, keeps its child views and wires both buttons:
 * each click first calls viewUpdateListener, then fires its own side effect. render fills the text
 * and image from ABTestSwitches and repaints the background, icon tint, text and button colors
 * from QDReaderThemeManager, so it has to run again whenever the reader theme changes.
 */
package com.jaltelio.QDReader.readerengine.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.roundwidget.QDUIRoundConstraintLayout
import com.jaltelio.QDReader.abtest.ABTestSwitches
import com.jaltelio.QDReader.bus.TimedParam
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.readerengine.decoration.reward.RewardEntranceManager
import com.jaltelio.QDReader.readerengine.manager.ReaderLayoutConfig
import com.jaltelio.QDReader.readerengine.theme.QDReaderThemeManager
import com.jaltelio.QDReader.res.DrawableIds
import com.jaltelio.QDReader.res.LayoutRes2
import com.jaltelio.QDReader.res.ViewIds
import com.ixlefen.component.imageloader.YWImageLoader

class ReadRewardVideoWidget(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int
) : ReadBaseWidget(context, attrs, defStyle) {

    constructor(context: Context) : this(context, null, 0)

    private val contentText: TextView
    private val coinView: ImageView
    private val rootLayout: QDUIRoundConstraintLayout
    private val receiveButton: QDUIButton
    private val closeView: ImageView
    /**
     * Optional callback; when it is null, the click side effects below still run.
     */
    var viewUpdateListener: ViewUpdateListener? = null

    init {
        // Inflating with a null parent drops the layout root's own size attributes, so addView
        // below supplies match-parent width and wrap-content height.
        val rootView = LayoutInflater.from(context).inflate(LayoutRes2.layout_read_reward_video_widget, null)
        rootLayout = rootView.findViewById(ViewIds.rootView) as QDUIRoundConstraintLayout
        contentText = rootView.findViewById(ViewIds.tvContent) as TextView
        receiveButton = rootView.findViewById(ViewIds.btnReceive) as QDUIButton
        closeView = rootView.findViewById(ViewIds.ivClose) as ImageView
        coinView = rootView.findViewById(ViewIds.ivCoin) as ImageView

        // Closing notifies the listener, then starts a reward config fetch whose result and errors
        // are not handled here.
        closeView.setOnClickListener {
            viewUpdateListener?.onClose()
            RewardEntranceManager.getInstance()
                .fetchRewardConfig("1903".toInt()).subscribe()
        }

        // Receiving notifies the listener before posting a TimedParam event on the shared bus.
        receiveButton.setOnClickListener {
            viewUpdateListener?.onReceive()
            BusHolder.getBus().post(TimedParam(215))
        }

        addView(rootView, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT))
    }

    var content: String = ""
        set(value) {
            field = value
        }

    var icon: String = ""
        set(value) {
            field = value
        }

    /**
     * Neither qdBookId nor chapterId is read; the text and icon come from the AB-test switches on
     * every call.
     */
    override fun render(qdBookId: Long, chapterId: Long) {
        contentText.text = ABTestSwitches.getVideoLastAdText()
        YWImageLoader.loadImage(coinView, ABTestSwitches.getVideoLastAdIcon())

        // The margin casts below need rootLayout's parent in the inflated layout to be a
        // LinearLayout. Both margins take the reader's leftMargin, so the strip lines up
        // symmetrically with the text column.
        rootLayout.setBackgroundColor(QDReaderThemeManager.getInstance().backgroundLightColor)
        (rootLayout.layoutParams as LinearLayout.LayoutParams).leftMargin =
                ReaderLayoutConfig.getInstance().leftMargin.toInt()
        (rootLayout.layoutParams as LinearLayout.LayoutParams).rightMargin =
                ReaderLayoutConfig.getInstance().leftMargin.toInt()

        closeView.setImageDrawable(DrawableTintHelper.getTintedDrawable(context,
            DrawableIds.vector_guanbi_small,
            QDReaderThemeManager.getInstance().fontColor))

        contentText.setTextColor(QDReaderThemeManager.getInstance().fontColor)
        receiveButton.setNormalBgColor(ColorStateList.valueOf(QDReaderThemeManager.getInstance().highLightColor))
    }
}
