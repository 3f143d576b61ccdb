/*
 * Shows a full-screen bookshelf guide overlay that marks a circular spot and a character image,
 * then fades and slides away before closing. The companion launches it with a viewType extra and
 * no transition. initView reads that extra, sizes the images by screen width against a 1080 px
 * design, places ivRole, computes two tangents from the role centre to the circle and passes them
 * to vHolow. Pressing btn runs finishAnim, whose bottom slide ends by calling finish, which
 * cancels the shared animations.
 */
package com.jaltelio.QDReader.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.RelativeLayout

import com.qd.ui.component.helper.DisplayUtils
import com.qd.ui.component.helper.StatusBarUtil
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.component.app.theme.QDThemeManager
import com.tencent.matrix.trace.core.AppMethodBeat
import app.display.DensityUtils
import kotlinx.android.synthetic.main.activity_bookshelf_guide.*
import kotlin.math.asin
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class BookShelfGuideActivity : BaseActivity() {
    /**
     * Read from the "viewType" extra in initView, defaulting to 0; 1 selects the alternate circle
     * position and content image, and any other value selects the default.
     */
    var viewType: Int = 0
    private val animTime: Long = 400
    /**
     * Moves its view down by its own full height, from 0 to 1 in relative Y, so bgBottom leaves
     * through the bottom edge; its end closes the activity.
     */
    private val mHiddenAction = TranslateAnimation(Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            1f)

    /**
     * Shared by llCenter and ivRole; initView sets its duration to 400 ms and finishAnim shortens
     * it to 200 ms.
     */
    private var alphaAnim: AlphaAnimation = AlphaAnimation(1f, 0f)

    override fun applyRootBackground(): Boolean {
        return false
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity, viewType: Int) {
            AppMethodBeat.i(34655)
            launch(activity, viewType)
            AppMethodBeat.o(34655)
        }

        /**
         * Zero enter and exit animation ids suppress the transition, so the overlay appears at
         * once.
         */
        fun launch(context: Activity, viewType: Int) {
            AppMethodBeat.i(35060)
            Intent(context, BookShelfGuideActivity::class.java).run {
                putExtra("viewType", viewType)
                context.startActivity(this)
                context.overridePendingTransition(0,0)

            }
            AppMethodBeat.o(35060)
        }
    }

    /**
     * Starts four animations together, but only the bottom slide has a listener, so the activity
     * closes when that 400 ms slide ends, after the 200 ms fades.
     */
    private fun finishAnim() {
        AppMethodBeat.i(34593)
        alphaAnim.duration = 200L
        llCenter.startAnimation(alphaAnim)
        ivRole.startAnimation(alphaAnim)
        val holowAnim = AlphaAnimation(1f, 0f)
        holowAnim.duration = 400L
        vHolow.startAnimation(holowAnim)
        bgBottom.startAnimation(mHiddenAction)
        mHiddenAction.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                AppMethodBeat.i(34129)
                finish()
                AppMethodBeat.o(34129)
            }

            override fun onAnimationStart(animation: Animation?) {
            }

        })
        AppMethodBeat.o(34593)
    }

    /**
     * Cancels both reused animations and removes the closing transition.
     */
    override fun finish() {
        AppMethodBeat.i(34603)
        super.finish()
        mHiddenAction.cancel()
        alphaAnim.cancel()
        overridePendingTransition(0,0)
        AppMethodBeat.o(34603)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(34425)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bookshelf_guide)
        setTransparent(true)
        StatusBarUtil.setStatusBarDarkMode(this,true)
        initView()
        configActivityData(this, HashMap())
        AppMethodBeat.o(34425)
    }

    private fun initView() {
        AppMethodBeat.i(34568)
        viewType = intent.getIntExtra("viewType", 0)
        val nightMode = QDThemeManager.getNightMode()
        alphaAnim.duration = animTime
        mHiddenAction.duration = animTime
        val screenSize = DisplayUtils.getScreenSize(this)
        val screenWidth = screenSize[0]
        val screenHeight = screenSize[1]
        // Scale from the 1080 px wide design: on a 720 px screen the ratio is 0.667, which makes
        // bgContent 1600 px and bgBottom 738 px tall.
        val ratio = screenWidth * 1.0f / (1080 * 1.0f)
        bgContent.layoutParams.height = (2400 * ratio).toInt()
        bgContent.requestLayout()

        val bottomHeightPx = (1107 * ratio).toInt()
        bgBottom.layoutParams.height = bottomHeightPx
        val radius = DensityUtils.dpToPx(20f)
        // Circle centre in screen pixels from design coordinates: at width 1080, x is 1013 for
        // viewType 1 and 982 otherwise, and y is 750; the radius is 20 dp.
        val circleX = ((if (viewType == 1) 1013f else 982f) / 1080f * screenWidth).toInt()
        val circlY = (750f * screenWidth / 1080f).toInt()
        val marginRight = DensityUtils.dpToPx(48f)
        val marginBottom = bottomHeightPx - DensityUtils.dpToPx(15f)
        val roleSize = DensityUtils.dpToPx(80f)
        // Centre of the 80 dp ivRole, taken from the same 48 dp right margin and bottom margin set
        // below, with the screen as its parent's extent.
        val roleX = screenWidth - DensityUtils.dpToPx(48f) - roleSize / 2
        val roleY = screenHeight - marginBottom - roleSize / 2
        ivRole.run {
            val lp = layoutParams as? RelativeLayout.LayoutParams
            lp?.setMargins(0, 0, marginRight, marginBottom)
        }
        ivRole.requestLayout()

        //根据圆心和半径和另外一个点，算出两条切线，
        //1. 画一个直角三角形，
        val a = sqrt((roleY - circlY.toDouble()).pow(2.0) + (roleX - circleX.toDouble()).pow(2.0))
        // Angle of the line from role to circle, with y negated because screen y grows downward.
        val thetha = atan(1.0 * (roleY - circlY) / (circleX - roleX))
        // Half the angle between the two tangents, since sin(ca) = radius / a.
        val ca = asin(radius * 1.0 / a)
        // Tangent length by Pythagoras: for a = 500 and radius 60, b ≈ 496.4 and ca ≈ 6.9°.
        val b = sqrt(a.pow(2.0) - radius.toDouble().pow(2.0))
        val deltaX = b * cos(thetha + ca)
        val deltaY = b * sin(thetha + ca)
        // Each tangent point is the role centre moved b along angle thetha ± ca, with the y part
        // subtracted to return to screen coordinates; these points and the role centre go to
        // vHolow with the circle.
        val d1 = arrayOf(Point(roleX, roleY), Point((roleX + deltaX).toInt(), (roleY - deltaY).toInt()))
        val deltaX2 = b * cos(thetha - ca)
        val deltaY2 = b * sin(thetha - ca)
        val d2 = Point((roleX + deltaX2).toInt(), (roleY - deltaY2).toInt())
        vHolow.setPiercedHole(circleX, circlY, radius, d1 + d2)
        // Night mode 0 selects the first drawable set, and any other value selects the second.
        if (nightMode == 0) {
            if (viewType == 1) {
                bgContent.setImageResource(R.drawable.a_i)
            } else {
                bgContent.setImageResource(R.drawable.a_h)
            }
            bgBottom.setImageResource(R.drawable.a_j)
        } else {
            if (viewType == 1) {
                bgContent.setImageResource(R.drawable.a_g)
            } else {
                bgContent.setImageResource(R.drawable.a_f)
            }
            bgBottom.setImageResource(R.drawable.a_k)
        }
        // finishAnim only starts the animations, so the click is tracked before the activity
        // closes.
        btn.setOnClickListener {
            finishAnim()
            AppClickTracker.trackView(it)
        }
        AppMethodBeat.o(34568)
    }
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this,hasFocus)
    }
}
