/*
 * Shows a mid-page card whose image is sized to fit the card and can animate between that size and
 * a larger display size. bind works out the card-sized bounds and then calls setupImageView, which
 * loads the image, works out the expanded bounds and wires the double-tap and long-press actions.
 * doContainerAnim moves the bounds between the two sizes, and doAnimEnd snaps the layout to the
 * final state given by isExpanded. Long presses on the container or on the image open a one-item
 * sheet whose listener posts the image URL on the event bus.
 */
package com.jaltelio.QDReader.ui.view.midpage

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.qd.ui.component.util.CosImageUrlHelper
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.widget.dialog.QDUIBottomSheetListDialog
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.bus.TimedParam
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.util.Logger
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader
import com.ixlefen.component.imageloader.strategy.ImageLoadListener2
import com.ixlefen.midpage.entity.YWMidPageModel

open class MidPageImageWidget : BaseMidPageCardWidget() {
    /**
     * Set only in setupImageView, so the animation and click methods must not run before bind.
     */
    private lateinit var imageView : MidpageImageView
    /**
     * Card-fit size from bind, used as the collapsed bounds and as one end of the animation.
     */
    private var imageWidth = 0
    private var imageHeight = 0
    private var imageTopMargin = 0
    /**
     * Display-fit bounds from setupImageView, used as the other end of the animation.
     */
    private var expandedWidth = 0
    private var expandedHeight = 0
    private var expandedTopMargin = 0

    private fun setupImageView(widgetBean : YWMidPageModel.MidPageItem2.Widget) {
        AppMethodBeat.i(28686)
        // The root is inflated without a parent and attached to container later with MATCH_PARENT
        // params.
        val rootView = LayoutInflater.from(context).inflate(R.layout.midpage_card_image, null)
        imageView = rootView.findViewById(R.id.imageView)
        // A card type of 3 loads imgUrl and any other type loads audioCoverUrl; the save listener
        // uses the same choice.
        val imageUrl = if (mCardType == 3) widgetBean.data.imgUrl else widgetBean.data.audioCoverUrl
        YWImageLoader.loadImage(imageView, CosImageUrlHelper.toOriginalSize(imageUrl), 0, 0, 0, 0, object : ImageLoadListener2 {
            override fun onSuccess(drawable : Drawable) {
                AppMethodBeat.i(28619)
                imageView.apply {
                    this@MidPageImageWidget.doAuthorLikeAnim()
                }
                AppMethodBeat.o(28619)
            }

            override fun onFail(msg : String) {
                AppMethodBeat.i(28611)
                // If loading fails, a fixed drawable is shown in place of the image.
                imageView.setImageResource(R.drawable.a8g)
                AppMethodBeat.o(28611)
            }
        })
        val containerLayoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        imageView.layoutParams = (imageView.layoutParams as FrameLayout.LayoutParams).apply {
            width = imageWidth
            height = imageHeight
            // Centres the image vertically in the card; for a cardHeight of 600 and an imageHeight
            // of 400 the margin is (600 - 400) / 2 = 100.
            imageTopMargin = (cardHeight - imageHeight) / 2
            setMargins(0, imageTopMargin, 0, 0)
            gravity = Gravity.CENTER_HORIZONTAL
        }
        container.addView(rootView, containerLayoutParams)
        // The expanded bounds use the display size and the widget's own width and height, through
        // calcFitHeight rather than the calcFitWidth used for the card.
        calcFitHeight(displayWidth, displayHeight, widgetBean.data.width, widgetBean.data.height).apply {
            expandedWidth = visibleWidth
            expandedHeight = visibleHeight
            // Centres the expanded image vertically on the display in the same way as the card
            // margin.
            expandedTopMargin = (displayHeight - expandedHeight) / 2
        }
        imageView.doubleClickAction = {
            AppMethodBeat.i(28580)
            onDoubleClick()
            AppMethodBeat.o(28580)
        }
        imageView.longPressAction = {
            AppMethodBeat.i(28586)
            showSaveDialog(widgetBean)
            AppMethodBeat.o(28586)
        }
        AppMethodBeat.o(28686)
    }

    private fun showSaveDialog(widgetBean : YWMidPageModel.MidPageItem2.Widget) {
        AppMethodBeat.i(28653)
        QDUIBottomSheetListDialog(context).apply {
            setItems(
                listOf(
                    QDUIBottomSheetListDialog.SheetItem(
                        this.context.getString(R.string.op),
                        DrawableTintHelper.getTintedDrawableByRes(this.context, R.drawable.vector_download, R.color.a2a)
                    )
                )
            )
            setOnItemClickListener(SaveImageListener(this, this@MidPageImageWidget, widgetBean))
            show()
        }
        AppMethodBeat.o(28653)
    }

    /**
     * super.bind runs first, presumably so the card size and container are ready before they are
     * read here.
     */
    override fun bind(widgetBean : YWMidPageModel.MidPageItem2.Widget) {
        AppMethodBeat.i(28645)
        super.bind(widgetBean)
        widgetBean.data.apply {
            // calcFitWidth fits the source width and height into the card; its visible size
            // becomes the collapsed image size.
            calcFitWidth(cardWidth, cardHeight, width, height).apply {
                imageWidth = visibleWidth
                imageHeight = visibleHeight
            }
        }
        container.apply {
            layoutParams = (container.layoutParams as FrameLayout.LayoutParams).apply {
                width = FrameLayout.LayoutParams.MATCH_PARENT
                height = FrameLayout.LayoutParams.MATCH_PARENT
                // Only the stored margin field changes here; the container itself is stretched to
                // fill its parent.
                imageTopMargin = (cardHeight - imageHeight) / 2
            }
        }
        container.setOnLongClickListener {
            AppMethodBeat.i(28567)
            showSaveDialog(widgetBean)
            AppMethodBeat.o(28567)
            // Returning false leaves the long click unconsumed.
            false
        }
        // Runs last because it reads imageWidth and imageHeight set above.
        setupImageView(widgetBean)
        AppMethodBeat.o(28645)
    }

    override fun doAnimEnd() {
        AppMethodBeat.i(28723)
        // At the end of an animation, expanded fills the parent with no margin and collapsed goes
        // back to the centred card bounds.
        if (isExpanded) {
            imageView.apply {
                setStyle(1)
                layoutParams = (layoutParams as FrameLayout.LayoutParams).apply {
                    width = FrameLayout.LayoutParams.MATCH_PARENT
                    height = FrameLayout.LayoutParams.MATCH_PARENT
                    setMargins(0, 0, 0, 0)
                }
            }
        } else if (!isExpanded) {
            imageView.apply {
                setStyle(0)
                layoutParams = (layoutParams as FrameLayout.LayoutParams).apply {
                    width = imageWidth
                    height = imageHeight
                    imageTopMargin = (cardHeight - imageHeight) / 2
                    setMargins(0, imageTopMargin, 0, 0)
                    gravity = Gravity.CENTER_HORIZONTAL
                }
            }
        }
        AppMethodBeat.o(28723)
    }

    // Interpolates the image bounds between the card size and the expanded size.
    override fun doContainerAnim(value : Float) {
        AppMethodBeat.i(28705)
        // isExpanded gives the current state, so the animation starts there and ends at the other
        // size.
        val startWidth = if (isExpanded) expandedWidth else imageWidth
        val startHeight = if (isExpanded) expandedHeight else imageHeight
        val startTopMargin = if (isExpanded) expandedTopMargin else imageTopMargin
        val endWidth = if (isExpanded) imageWidth else expandedWidth
        val endHeight = if (isExpanded) imageHeight else expandedHeight
        val endTopMargin = if (isExpanded) imageTopMargin else expandedTopMargin
        val deltaWidth = endWidth - startWidth
        val deltaHeight = endHeight - startHeight
        val deltaTopMargin = endTopMargin - startTopMargin
        imageView.layoutParams = (imageView.layoutParams as FrameLayout.LayoutParams).apply {
            // Linear step: from a width of 300 to 1000 at a value of 0.5 gives 300 + 700 * 0.5 =
            // 650.
            width = (startWidth + deltaWidth * value).toInt()
            height = (startHeight + deltaHeight * value).toInt()
            setMargins(0, (startTopMargin + deltaTopMargin * value).toInt(), 0, 0)
        }
        AppMethodBeat.o(28705)
    }

    override fun onSingleClick() {
        AppMethodBeat.i(28729)
        // A single tap is passed on as a click on fullScreen.
        fullScreen.performClick()
        AppMethodBeat.o(28729)
    }

    override fun onWidgetVisibility(visible : Boolean) {
        AppMethodBeat.i(28750)
        super.onWidgetVisibility(visible)
        AppMethodBeat.o(28750)
    }

    override fun pauseDanmaku() {
        AppMethodBeat.i(28739)
        // The safe call does nothing when there is no danmaku view.
        mDanmakuView?.pause()
        AppMethodBeat.o(28739)
    }

    override fun play() {
        AppMethodBeat.i(28746)
        applyMidPage.apply {
            // Progress is reset to 0 before play, so playback always starts from the beginning.
            setProgress(0.0)
            play()
        }
        AppMethodBeat.o(28746)
    }

    // Saves the current image when the first sheet item is chosen.
    class SaveImageListener constructor(
        private val dialog: QDUIBottomSheetListDialog,
        private val widget: MidPageImageWidget,
        private val widgetBean : YWMidPageModel.MidPageItem2.Widget
    ) : QDUIBottomSheetListDialog.OnItemClickListener {
        override fun onItemClick(v : View?, position : Int) {
            AppMethodBeat.i(28648)
            // Only the first item, the single download entry, does anything; other positions just
            // return.
            if (position == 0) {
                val imageUrl = if (widget.mCardType == 3) widgetBean.data.imgUrl else widgetBean.data.audioCoverUrl
                try {
                    // A failure while building or posting the bus event is logged and does not
                    // stop the tracking or the dismissal.
                    TimedParam(206).apply {
                        setArgs(arrayOf(imageUrl))
                    }.run { BusHolder.getBus().post(this) }
                } catch (e : Exception) {
                    Logger.exception(e)
                }
                AutoTracker.track(AutoTrackerItem.Builder()
                    .setPn(widget.autoTrackerPageName)
                    .setBtn("midPageSaveImage")
                    .setEx2(if (widget.isExpanded) "1" else "0")
                    .buildClick()
                )
                dialog.dismiss()
            }
            AppMethodBeat.o(28648)
        }
    }
}
