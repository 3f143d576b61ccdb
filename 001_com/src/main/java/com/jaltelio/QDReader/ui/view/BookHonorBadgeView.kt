/*
 * Shows one honor badge: setBadge loads its icon, fills the name, title and subtitle texts and,
 * for a badge whose honorStatus is 1, reveals and plays an animation that a tap on the icon
 * replays. The constructor inflates the badge layout once and keeps references to its children, so
 * setBadge can be called any number of times afterwards without new lookups. The close button's
 * listener only records the click.
 */
package com.jaltelio.QDReader.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.dev.component.pag.PAGWrapperView
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.repository.entity.Badge
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader

class BookHonorBadgeView : FrameLayout {
    /**
     * Last badge passed to setBadge; null until the first call.
     */
    private var badge: Badge? = null
    private val badgeIcon: ImageView
    private val pagWrapper: PAGWrapperView
    private var nameText: TextView
    private var titleText: TextView
    private var subTitleText: TextView
    private val closeLayout: QDUIRoundFrameLayout

    constructor(context: Context, attributeSet: AttributeSet?, style: Int) : super(context, attributeSet, style) {
        AppMethodBeat.i(29570)
        // Inflated without a parent, so the layout's own root parameters are ignored and addView
        // below supplies a full-size width and height instead.
        val view = LayoutInflater.from(getContext()).inflate(com.jaltelio.QDReader.R.layout.dialog_book_honor_badge, null)
        badgeIcon = view.findViewById(com.jaltelio.QDReader.R.id.ivBadge)
        pagWrapper = view.findViewById(com.jaltelio.QDReader.R.id.pagWrapperView)
        nameText = view.findViewById(com.jaltelio.QDReader.R.id.tvName)
        titleText = view.findViewById(com.jaltelio.QDReader.R.id.tvTitle)
        subTitleText = view.findViewById(com.jaltelio.QDReader.R.id.tvSubTitle)
        closeLayout = view.findViewById(com.jaltelio.QDReader.R.id.close_layout)
        addView(view, RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        AppMethodBeat.o(29570)
    }

    fun setBadge(badge: Badge) {
        AppMethodBeat.i(29546)
        this.badge = badge
        this.badge?.run {
            YWImageLoader.loadImage(badgeIcon, honorIcon)
            // Only status 1 shows the animation; any other value hides it with GONE so it takes no
            // space.
            if (honorStatus == 1) {
                pagWrapper.visibility = View.VISIBLE
                pagWrapper.play()
                // Tapping the badge restarts the animation from the beginning
                badgeIcon.setOnClickListener { view ->
                    AppMethodBeat.i(29233)
                    // Rewinding to the start and flushing before play makes each tap run the
                    // animation from its first frame rather than from where the last run ended.
                    pagWrapper.setProgress(0.0)
                    pagWrapper.flush()
                    pagWrapper.play()
                    AppClickTracker.trackView(view)
                    AppMethodBeat.o(29233)
                }
            } else {
                pagWrapper.visibility = View.GONE
            }
            nameText.text = honors
            titleText.text = honorTitle
            subTitleText.text = honorSubTitle
            // The same shared listener object is set on every instance and on every call.
            closeLayout.setOnClickListener(CloseClickListener)
        }
        AppMethodBeat.o(29546)
    }

    /**
     * A single instance serves all badge views; its click reports the view to AppClickTracker and
     * does nothing more.
     */
    private object CloseClickListener : android.view.View.OnClickListener {
        init {
            AppMethodBeat.i(28358)
            AppMethodBeat.o(28358)
        }

        override fun onClick(view: View) {
            AppMethodBeat.i(28346)
            AppClickTracker.trackView(view)
            AppMethodBeat.o(28346)
        }
    }
}
