/*
 * A draggable ad overlay. Touches move the view by translation, clamped so its edges stay within
 * the screen size, and a short, nearly still touch counts as a tap on the ad. The close icon and
 * the tap both report to the optional EventListener. setImageData loads the image with Glide and
 * stores the URL that a later tap hands to adClick. Touch state lives in fields that are reset on
 * each ACTION_DOWN.
 */
package com.jaltelio.QDReader.live.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.qd.ui.component.helper.DisplayUtils
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.live.R
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlinx.android.synthetic.main.layout_drag.view.*

class DragAdvView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), View.OnTouchListener {

    private val mContext: Context = context
    // These hold the raw screen coordinates of the previous event, so each ACTION_MOVE applies
    // only the change since the last one.
    private var lastX = 0
    private var lastY = 0
    // Both sizes are read once in init, so the drag bounds stay fixed after construction.
    private val screenWidth: Int
    private val screenHeight: Int
    // Holds the ACTION_DOWN time in milliseconds, which ACTION_UP compares against the 200 ms tap
    // limit.
    private var startTime: Long = 0
    private var actionUrl: String? = null
    private var deltaMove: Float = 0.toFloat()

    interface EventListener {
        /**
         * 关闭广告
         */
        fun closeClick()

        /**
         * 点击广告
         */
        fun adClick(actionUrl: String?)
    }

    var eventListener: EventListener? = null

    init {
        AppMethodBeat.i(64489)

        LayoutInflater.from(context).inflate(R.layout.layout_drag, this, true)
        val screenSize = DisplayUtils.getScreenSize(context)
        screenWidth = screenSize[0]
        screenHeight = screenSize[1]
        ivClose.setOnClickListener {
            AppMethodBeat.i(63894)
            eventListener?.closeClick()
            AppClickTracker.trackClick(it)
            AppMethodBeat.o(63894)
        }
        // onTouch returns true for every action, so this view consumes each touch it receives.
        setOnTouchListener(this)

        AppMethodBeat.o(64489)
    }


    override fun onTouch(v: View, event: MotionEvent): Boolean {
        AppMethodBeat.i(64487)
        Logger.e("DragAdvView", "action = " + event.action)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.rawX.toInt()
                lastY = event.rawY.toInt()
                startTime = System.currentTimeMillis()
                deltaMove = 0f
            }
            MotionEvent.ACTION_MOVE -> {
                var newDeltaX: Int = event.rawX.toInt() - lastX
                var newDeltaY: Int = event.rawY.toInt() - lastY

                val deltaX = v.translationX
                val deltaY = v.translationY

                // bounds are checked against the unclamped target translation
                val targetX = newDeltaX + deltaX
                // Example: with left = 100, translationX = -50 and a finger move of -80, targetX
                // is -130 and 100 - 130 = -30 < 0. newDeltaX then becomes 0 - 100 + 50 = -50, and
                // the left edge lands at 0.
                if (v.left + targetX < 0) {
                    newDeltaX = (0 - v.left - deltaX).toInt()
                }
                // v.right is the layout edge without translation, so targetX is added to find
                // where the right edge would land relative to screenWidth.
                if (targetX + v.right > screenWidth) {
                    newDeltaX = (screenWidth - v.right - deltaX).toInt()
                }
                val targetY = newDeltaY + deltaY
                // The vertical clamp follows the same rule against 0 and screenHeight.
                if (v.top + targetY < 0) {
                    newDeltaY = (0 - v.top - deltaY).toInt()
                }
                if (targetY + v.bottom > screenHeight) {
                    newDeltaY = (screenHeight - v.bottom - deltaY).toInt()
                }
                v.translationX = v.translationX + newDeltaX
                v.translationY += newDeltaY

                // Sums the sizes of the clamped X and Y shifts in pixels since ACTION_DOWN. It is
                // read on ACTION_UP to tell a tap from a drag.
                deltaMove += Math.abs(newDeltaX) + Math.abs(newDeltaY)
                // The stored position is the raw one, not the clamped one, so finger travel past
                // an edge is dropped instead of saved up for later moves.
                lastX = event.rawX.toInt()
                lastY = event.rawY.toInt()
            }
            MotionEvent.ACTION_UP -> {
                Logger.e("DragAdvView", "deltaMove = $deltaMove")
                val current = System.currentTimeMillis()
                // Example: 150 ms with 12 px of movement fires adClick, while 250 ms or 25 px does
                // not. Actions other than down, move and up have no effect.
                if (current - startTime < 200 && deltaMove < 20) {//点击事件
                    eventListener?.adClick(actionUrl)

                }
            }
        }
        AppMethodBeat.o(64487)
        return true
    }

    // actionUrl starts as null, so a tap before this call passes null to adClick.
    fun setImageData(ivUrl: String, actionUrl: String?) {
        AppMethodBeat.i(64488)

        val requestOptions = RequestOptions().centerCrop()
        Glide.with(mContext)
                .load(ivUrl)
                .apply(requestOptions)
                .into(ivAd)
        this.actionUrl = actionUrl

        AppMethodBeat.o(64488)
    }

}
