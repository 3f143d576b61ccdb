/*
 * Shows an auto-rotating carousel of up to six editor-recommended books, using two alternating
 * sets of views, "one" and "two": one set shows the current book while the other is pre-filled
 * with the next. addBookStoreList stores the list and calls render, which fills group one with the
 * first book and group two with the second, then starts a repeating 2500 ms ValueAnimator after a
 * 2500 ms delay. In the first 300 ms of each cycle the text cross-fades and slides, the cover
 * lists fade and the background colour blends. onAnimEnd then swaps the shown group, advances
 * currentPos and nextPos with wrap-around, and loads the following book into the now hidden group.
 * Touches pause the rotation, a horizontal fling picks the next or previous book, and a tap opens
 * the current book's detail page. Each cover bitmap yields a Palette colour, adjusted in HSV, that
 * tints the text, tags and background.
 */
package com.jaltelio.QDReader.ui.modules.bookstore.widget

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.palette.graphics.Palette

import app.display.DensityUtils
import app.skin.SkinManager3

import com.qd.ui.component.util.BookCoverUrls
import com.qd.ui.component.util.ColorHelper
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.QDUITagView
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.util.ClickGuard
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.core.util.setVisible
import com.jaltelio.QDReader.repository.entity.BookStoreData
import com.jaltelio.QDReader.repository.entity.QDBookType
import com.jaltelio.QDReader.ui.widget.BookStoreEditorRecommendBookView
import com.jaltelio.QDReader.util.NavigationHelper
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.RequestOptionsConfig
import com.ixlefen.component.imageloader.YWImageLoader
import com.ixlefen.component.imageloader.strategy.ImageLoadListener

import kotlin.math.abs

/** 编辑推荐单本小部件模块 */
class BookStoreEditorRecommendSingleWidget
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    BookStoreBaseWidget(context, attrs, defStyleAttr) {

    // True while group one (tvEditorDesOne, bookListOne, groupOne and so on) is on screen and
    // group two holds the upcoming book; onAnimEnd flips it after each transition. Every branch
    // that picks a group relies on this meaning, including the calls initBookStoreData(!isShowOne,
    // ...) that load the hidden group.
    private var isShowOne: Boolean = false // 每次动画开始，显示的是group one还是group two
    // A latch that lets onAnimStart and onAnimEnd each run once per cycle, even though many frames
    // fall inside their trigger windows. The cancel listener also resets it to false, so the next
    // start fires onAnimStart again.
    private var isAnimationBegin: Boolean = false // 动画是否开始
    // Created lazily by animateWidget and then reused for the life of the widget; it is null until
    // the first rotation starts, so every use is a safe call.
    private var currentAnimator: ValueAnimator? = null

    /** 曝光数据上报标记 */
    private var trackerArray: BooleanArray? = null

    /** 当前是第几个，用来控制来回滑动 更新轮播数据索引 */
    private var currentPos = 0

    /** 下一下是第几个，用来控制来回滑动 */
    private var nextPos = 0

    /** 书籍数据 -- 编辑推荐 */
    val bookStoreDataList: MutableList<BookStoreData> = mutableListOf()

    /** 当前背景颜色 */
    private var currentRectColor = Color.WHITE

    /** 目标背景颜色 */
    private var targetRectColor = Color.WHITE

    override fun getLayoutId(): Int {
        return R.layout.widget_book_store_editor_recommend_single
    }

    /** 创建手势检测器方法
     * @param touchFinish 单击时是否打开书籍详情
     * */
    private fun createGestureDetector(touchFinish: Boolean): GestureDetector {
        // Builds a detector whose callbacks read and change the carousel state (currentPos,
        // nextPos, isShowOne). touchFinish decides whether a single tap opens the current book:
        // setupWidget passes true for the layOne container and false for the two cover lists.
        AppMethodBeat.i(39838)
        val detector = GestureDetector(
            context,
            object : GestureDetector.SimpleOnGestureListener() {
                // The minimum horizontal fling speed in pixels per second, set once from the
                // screen density in the initializer below.
                private var mMinVelocity = 0f

                init {
                    AppMethodBeat.i(39743)
                    // Converts 400 dp/s to pixels; on a density-3.0 screen this is 1200 px/s, and
                    // slower flings fall through to the base class handling.
                    mMinVelocity = 400 * context.resources.displayMetrics.density
                    AppMethodBeat.o(39743)
                }

                /**
                 * 手指在触摸屏上滑动时的触发函数
                 */
                override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
                    AppMethodBeat.i(39705)
                    // Only flings that are mostly horizontal and fast enough switch books; any
                    // other fling returns the base class result instead of true.
                    if (abs(velocityX) > abs(velocityY)) {
                        if (abs(velocityX) >= mMinVelocity) {
                            // A rightward fling (velocityX >= 0) moves to the following book and a
                            // leftward one to the previous, wrapping at both ends. With six books,
                            // a rightward fling at currentPos 5 gives nextPos 0, and a leftward
                            // fling at currentPos 0 gives 5.
                            nextPos = if (velocityX >= 0) {
                                if (currentPos == (bookStoreDataList.size - 1)) {
                                    0
                                } else {
                                    currentPos + 1
                                }
                            } else {
                                if (currentPos == 0) {
                                    bookStoreDataList.size - 1
                                } else {
                                    currentPos - 1
                                }
                            }
                            // Fills the hidden group with the chosen book. onFling runs inside
                            // gestureDetector.onTouchEvent for ACTION_UP, before onTouch calls
                            // animateWidget(0), so the restarted transition reveals this book
                            // instead of the one onAnimEnd had preloaded. currentPos is not
                            // changed here; onAnimEnd later copies it from nextPos.
                            initBookStoreData(!isShowOne, bookStoreDataList[nextPos], nextPos, false)
                            AppMethodBeat.o(39705)
                            return true
                        }
                    }
                    val result = super.onFling(e1, e2, velocityX, velocityY)
                    AppMethodBeat.o(39705)
                    return result
                }

                /**
                 * 手指在触摸屏上滑动时的触发函数
                 */
                override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
                    AppMethodBeat.i(39715)
                    // A mostly vertical drag beyond the paging slop lets the parent intercept
                    // again, so the surrounding page can scroll. Any other drag keeps interception
                    // disallowed, so horizontal drags stay with this widget. Both branches return
                    // the base class result.
                    val result = if (abs(distanceY) > ViewConfiguration.get(context).scaledPagingTouchSlop
                                    && abs(distanceY) > abs(distanceX)) {
                        parent.requestDisallowInterceptTouchEvent(false)
                        super.onScroll(e1, e2, distanceX, distanceY)
                    } else {
                        parent.requestDisallowInterceptTouchEvent(true)
                        super.onScroll(e1, e2, distanceX, distanceY)
                    }
                    AppMethodBeat.o(39715)
                    return result
                }

                /**
                 * 触摸屏松开的时候的触发函数
                 */
                override fun onSingleTapUp(e: MotionEvent?): Boolean {
                    AppMethodBeat.i(39736)
                    // Rapid repeated taps are ignored. The cover lists (touchFinish false) never
                    // open details here; they use setPosClicked instead.
                    if (ClickGuard.isRapidClick()) {
                        AppMethodBeat.o(39736)
                        return false
                    }
                    if (!touchFinish) {
                        AppMethodBeat.o(39736)
                        return false
                    }
                    // getOrNull keeps an empty list or a stale index from throwing. The click
                    // event reports pos as the 1-based currentPos + 1.
                    val bookStoreData = bookStoreDataList.getOrNull(currentPos)
                    if (bookStoreData != null) {
                        NavigationHelper.openBookDetail(context, bookStoreData.bookId, QDBookType.TEXT.value)
                        AutoTracker.trackClick(
                            AutoTrackerItem.Builder()
                                .setPn("BookStoreRebornFragment")
                                .setPdt("8")
                                .setPdid(siteId.toString())
                                .setBtn("bookLayout")
                                .setDt("1")
                                .setCol(colName)
                                .setDid(bookStoreData.bookId.toString())
                                .setSpdid("2")
                                .setBtn("bookLayout")
                                .setEx1(strategyIds.toString())
                                .setEx2(bookStoreData.materialIds)
                                .setEx3(cardPosition.toString())
                                .setEx4(bookStoreData.sp)
                                .setPos((currentPos + 1).toString())
                                .buildClick()
                        )
                    }
                    AppMethodBeat.o(39736)
                    return false
                }

                /** 当触摸进入的时候 */
                override fun onDown(e: MotionEvent?): Boolean {
                    // GestureDetector only delivers the later scroll, fling and tap callbacks of a
                    // gesture when onDown returns true.
                    return true
                }
            })
        AppMethodBeat.o(39838)
        return detector
    }

    /** 创建触摸监听器方法
     * @param touchFinish 是否返回手势检测结果
     * @param gestureDetector 手势检测器
     * */
    private fun createTouchListener(touchFinish: Boolean, gestureDetector: GestureDetector): View.OnTouchListener {
        // Wraps the detector so that every touch event pauses the rotation and the end of the
        // gesture restarts it. The listener reports the event as consumed only when touchFinish is
        // true, so the cover list views still receive events for their own position clicks.
        AppMethodBeat.i(39831)
        val listener = object : View.OnTouchListener {

            /** 触摸回调 */
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                AppMethodBeat.i(39834)
                // 开始暂停动画
                currentAnimator?.pause()
                // On first contact the parent is told not to intercept, so a scrolling container
                // does not take over a horizontal swipe; onScroll may hand interception back for
                // vertical drags.
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    parent.requestDisallowInterceptTouchEvent(true)
                }
                val result = gestureDetector.onTouchEvent(event)
                // ACTION_UP restarts the cycle with no delay, so a transition plays at once, to a
                // fling-selected book if there was one. ACTION_CANCEL instead waits 2500 ms before
                // the next transition.
                if (event?.action == MotionEvent.ACTION_UP) {
                    parent.requestDisallowInterceptTouchEvent(false)
                    // 恢复动画
                    animateWidget(0)
                } else if (event?.action == MotionEvent.ACTION_CANCEL) {
                    parent.requestDisallowInterceptTouchEvent(false)
                    // 恢复动画
                    animateWidget(2500)
                }
                val consumed = if (!touchFinish) false else result
                AppMethodBeat.o(39834)
                return consumed
            }
        }
        AppMethodBeat.o(39831)
        return listener
    }

    /** 创建动画方法
     * @param delayTime 延迟时间
     * */
    private fun animateWidget(delayTime: Int) {
        // A running animator is cancelled first; this runs onAnimationCancel below, which restores
        // the shown group to its settled state. The animator and its listeners are built only on
        // the first call, so later calls just set startDelay and start again.
        AppMethodBeat.i(39868)
        currentAnimator?.let {
            if (it.isRunning) {
                it.cancel() // 重新开始，就要取消先前的，重新开始动画
            }
        }

        if (currentAnimator == null) {
            // The value runs from 0 to 2500 over a 2500 ms duration, so it roughly equals the
            // elapsed milliseconds of the cycle. Each phase below is a window of that value, and
            // all phases end by 300, which leaves the new book at rest for the remaining 2200 ms.
            currentAnimator = ValueAnimator.ofInt(0, 2500)
            // Phase timings in ms, used below as window bounds and divisors. For example, the
            // outgoing cover list has alpha = 1 - value/120, which is 0.5 at value 60 and stays at
            // 0 from 120 until its window ends at 140.
            val startDelay = 0
            val groupEnterDuration = 160L // 组 两个入场动画持续时间
            val enterCoverToBgDuration: Long = 140 // 封面拓散动画
            val enterCoverToColorDuration: Long = 180 // 封面拓散->背景颜色动画
            val enterGroupToRectDuration: Long = 180 // 组 两个入场后，转换为封面动画
            val exitCoverDuration = 120L // 封面 退出动画持续时间
            val bgEnterDuration = 200L // 背景颜色入场且渐变
            val otherDuration = 40 // 其他Group留居原地时间
            // 偏移距离
            val exitOffsetXUnit = DensityUtils.dpToPx(3f)
            // Leaving text slides up to 3 dp to the left, and entering text starts 4 dp to the
            // right.
            val enterOffsetXUnit = DensityUtils.dpToPx(4f)
            val argbEvaluator = ArgbEvaluator()
            currentAnimator?.addUpdateListener(
                object : ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(animation: ValueAnimator) {
                        AppMethodBeat.i(39750)
                        if (context == null) {
                            currentAnimator?.cancel()
                            AppMethodBeat.o(39750)
                            return
                        }

                        val value = animation.animatedValue as Int
                        val animatorFraction: Float = animation.animatedFraction
                        // animatedFraction <= 0.02 covers the first 50 ms of each repeat. The
                        // isAnimationBegin latch makes onAnimStart run only once there, although
                        // several frames fall inside that window.
                        if (animatorFraction <= 0.02f && !isAnimationBegin) {
                            // 当动画百分比不大于0.02，且动画没有开始的时候
                            onAnimStart()
                            isAnimationBegin = true
                        }
                        // 当前封面列表淡出
                        if (value >= startDelay && (startDelay + enterCoverToBgDuration) >= value) {
                            // Clamped at 0 because the 0..140 window outlasts the 120 ms divisor,
                            // which would otherwise make alpha negative.
                            var exitAlpha = 1 - value.toFloat() / exitCoverDuration
                            if (exitAlpha < 0) {
                                exitAlpha = 0f
                            }
                            if (isShowOne) {
                                findViewById<BookStoreEditorRecommendBookView>(ViewIds.bookListOne).alpha = exitAlpha
                            } else {
                                findViewById<BookStoreEditorRecommendBookView>(ViewIds.bookListTwo).alpha = exitAlpha
                            }
                        }
                        // 下一组封面列表淡入
                        if (value in otherDuration..(otherDuration + enterCoverToColorDuration)) {
                            // In the 40..220 window the incoming cover list has alpha (value -
                            // 40)/160, for example 0.5 at value 120, clamped to 1 from 200 on.
                            var bgEnterAlpha = (value - otherDuration).toFloat() / groupEnterDuration
                            if (bgEnterAlpha > 1) {
                                bgEnterAlpha = 1f
                            }

                            if (isShowOne) {
                                // 显示第二个
                                findViewById<BookStoreEditorRecommendBookView>(ViewIds.bookListTwo).alpha =
                                    bgEnterAlpha
                            } else {
                                // 显示第一个
                                findViewById<BookStoreEditorRecommendBookView>(ViewIds.bookListOne).alpha =
                                    bgEnterAlpha
                            }
                        }
                        // 死区时间动画
                        if (value in otherDuration..(otherDuration * 2 + enterGroupToRectDuration + otherDuration)) {
                            var otherAlpha = (value - otherDuration).toFloat() / (groupEnterDuration + otherDuration * 2)
                            if (otherAlpha > 1) {
                                otherAlpha = 1f
                            }
                        }
                        // 当前组文字淡出并左移[透明度&转换X]
                        if (value in startDelay..(startDelay + enterCoverToColorDuration)) {
                            // In the 0..180 window the outgoing text's fraction is value/160. It
                            // both fades the text (alpha 1 - f) and slides it left by 3 dp × f. At
                            // value 80 the text is half transparent and 1.5 dp left; from 160 on
                            // it is fully gone.
                            var exitAlpha = value.toFloat() / groupEnterDuration
                            if (exitAlpha > 1) {
                                exitAlpha = 1f
                            }
                            val exitTranslationX = exitOffsetXUnit * exitAlpha
                            if (isShowOne) {
                                setGroupOneAlpha(1 - exitAlpha)
                                setGroupOneTranslationX(-exitTranslationX)
                            } else {
                                setGroupTwoAlpha(1 - exitAlpha)
                                setGroupTwoTranslationX(-exitTranslationX)
                            }
                        }
                        // 下一组文字淡入并从右侧移入[透明度&转换X]
                        if (value in (otherDuration * 2)..(otherDuration * 2 + enterGroupToRectDuration + otherDuration)) {
                            // In the 80..300 window the incoming text's fraction is (value -
                            // 80)/200, reaching 1 at 280. The text fades in while its offset
                            // shrinks from 4 dp to 0; at value 180, alpha is 0.5 and the offset is
                            // 2 dp.
                            var exitAlpha = (value - otherDuration * 2).toFloat() / bgEnterDuration
                            if (exitAlpha > 1) {
                                exitAlpha = 1f
                            }
                            val exitTranslationX = enterOffsetXUnit * (1 - exitAlpha)
                            if (isShowOne) {
                                setGroupTwoAlpha(exitAlpha)
                                setGroupTwoTranslationX(exitTranslationX)
                            } else {
                                setGroupOneAlpha(exitAlpha)
                                setGroupOneTranslationX(exitTranslationX)
                            }
                        }
                        // 背景颜色渐变
                        if (value in 0..(otherDuration + enterCoverToColorDuration)) {
                            // In the 0..220 window only the bgContentOne frame and the ivQuoteOne
                            // tint are updated. Their colour moves from currentRectColor toward
                            // the target (passed through withAlphaFraction 0.1) over 200 ms,
                            // reaching halfway at value 100.
                            var exitAlpha = value.toFloat() / bgEnterDuration
                            if (exitAlpha > 1) {
                                exitAlpha = 1f
                            }
                            val color = argbEvaluator.evaluate(
                                exitAlpha,
                                currentRectColor, ColorHelper.withAlphaFraction(targetRectColor, 0.1f)
                            ) as Int

                            val bgContentOne = findViewById<QDUIRoundFrameLayout>(ViewIds.bgContentOne)
                            bgContentOne.setBackgroundColor(color)

                            val ivQuoteOne = findViewById<ImageView>(ViewIds.ivQuoteOne)
                            DrawableTintHelper.tintViewDrawable(ivQuoteOne, color)
                        }
                        // From value 300 the transition is finished. The latch makes onAnimEnd run
                        // once per cycle, and it prepares the following book while the rest of the
                        // 2500 ms passes.
                        if (value >= (otherDuration * 2 + enterGroupToRectDuration + otherDuration) &&
                                isAnimationBegin) {
                            // 当动画周期结束，且动画类是开始状态的时候
                            onAnimEnd()
                            isAnimationBegin = false
                        }
                        AppMethodBeat.o(39750)
                    }
                }
            )
            // Only cancel does any work. It runs when animateWidget restarts, on destroy, and when
            // render meets a short list. It snaps the view to the settled state of the group
            // isShowOne marks as shown, so an interrupted transition does not leave mixed alphas
            // or offsets.
            currentAnimator?.addListener(
                object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animator: Animator?) {}

                    /** 当动画开始 */
                    override fun onAnimationStart(animator: Animator?) {}

                    /** 当动画结束 */
                    override fun onAnimationEnd(animator: Animator?) {}

                    /** 当动画取消 */
                    override fun onAnimationCancel(animator: Animator?) {
                        AppMethodBeat.i(39774)
                        isAnimationBegin = false
                        // isShowOne is not flipped during an interrupted cycle, so the group being
                        // left is restored and the partly faded-in group is hidden again with its
                        // preloaded content kept. setColor is then called with no book data, which
                        // recolours that group's text and tags from currentRectColor and sets
                        // targetRectColor.
                        if (isShowOne) {
                            findViewById<BookStoreEditorRecommendBookView>(ViewIds.bookListTwo).setVisible(false)
                            findViewById<Group>(ViewIds.groupTwo).setVisible(false)

                            findViewById<BookStoreEditorRecommendBookView>(ViewIds.bookListOne).setVisible(true)
                            findViewById<Group>(ViewIds.groupOne).setVisible(true)
                            findViewById<BookStoreEditorRecommendBookView>(ViewIds.bookListOne).alpha = 1f
                            findViewById<BookStoreEditorRecommendBookView>(ViewIds.bookListTwo).alpha = 1f
                            setGroupOneTranslationX(0f)
                            setGroupOneAlpha(1f)

                            // 恢复当前显示组的颜色
                            setColor(isShowOne, currentRectColor, false, null)
                        } else {
                            findViewById<BookStoreEditorRecommendBookView>(ViewIds.bookListOne).setVisible(false)
                            findViewById<Group>(ViewIds.groupOne).setVisible(false)

                            findViewById<BookStoreEditorRecommendBookView>(ViewIds.bookListTwo).setVisible(true)
                            findViewById<Group>(ViewIds.groupTwo).setVisible(true)
                            setGroupTwoTranslationX(0f)
                            setGroupTwoAlpha(1f)
                            findViewById<BookStoreEditorRecommendBookView>(ViewIds.bookListOne).alpha = 1f
                            findViewById<BookStoreEditorRecommendBookView>(ViewIds.bookListTwo).alpha = 1f
                            // 恢复当前显示组的颜色
                            setColor(isShowOne, currentRectColor, false, null)
                        }
                        AppMethodBeat.o(39774)
                    }
                }
            )
            // The duration matches the 0..2500 range. repeatCount -1 (ValueAnimator.INFINITE)
            // keeps the animator cycling until it is cancelled or paused.
            currentAnimator?.duration = 2500
            currentAnimator?.repeatCount = -1
        }
        // Sets how long the current book stays before the first transition after this start; the
        // 2500 ms cycles that follow repeat without the delay.
        currentAnimator?.startDelay = delayTime.toLong()
        currentAnimator?.start()
        AppMethodBeat.o(39868)
    }

    /** 初始化组件 */
    override fun setupWidget() {
        // layOne, the whole container, opens the current book on tap. Both cover lists only pause
        // the rotation, take swipes, and report position clicks through setPosClicked.
        AppMethodBeat.i(39816)
        // 板块Group 第一个
        findViewById<ConstraintLayout>(ViewIds.layOne).setOnTouchListener(
            createTouchListener(
                true,
                createGestureDetector(true)
            )
        )
        findViewById<BookStoreEditorRecommendBookView>(ViewIds.bookListOne).setOnTouchListener(
            createTouchListener(
                false,
                createGestureDetector(false)
            )
        )
        findViewById<BookStoreEditorRecommendBookView>(ViewIds.bookListOne).setPosClicked {
            AppMethodBeat.i(39738)
            // The callback value is added to currentPos, and adding size before the modulo keeps
            // negative values in range. With six books and currentPos 4, a value of 3 gives (3 + 4
            // + 6) % 6 = 1; a value of -1 at currentPos 0 gives 5.
            val posClicked = (it + currentPos + bookStoreDataList.size) % bookStoreDataList.size
            val bookStoreData = bookStoreDataList.getOrNull(posClicked)
            if (bookStoreData != null) {
                NavigationHelper.openBookDetail(context, bookStoreData.bookId, QDBookType.TEXT.value)
            }
            AppMethodBeat.o(39738)
        }

        // 板块Group 第二个
        findViewById<BookStoreEditorRecommendBookView>(ViewIds.bookListTwo).setOnTouchListener(
            createTouchListener(
                false,
                createGestureDetector(false)
            )
        )
        findViewById<BookStoreEditorRecommendBookView>(ViewIds.bookListTwo).setPosClicked {
            AppMethodBeat.i(39675)
            // Same index mapping as for bookListOne, since both lists receive the same data list.
            val posClicked = (it + currentPos + bookStoreDataList.size) % bookStoreDataList.size
            val bookStoreData = bookStoreDataList.getOrNull(posClicked)
            if (bookStoreData != null) {
                NavigationHelper.openBookDetail(context, bookStoreData.bookId, QDBookType.TEXT.value)
            }
            AppMethodBeat.o(39675)
        }

        AppMethodBeat.o(39816)
    }

    /** 添加编辑推荐小部件的书籍列表数据加载方法
     * @param list 书籍列表数据
     * */
    fun addBookStoreList(list: List<BookStoreData>?) {
        // A null list is ignored and the current contents stay. Otherwise the list is replaced
        // with at most its first six entries, handed to both cover list views, and render restarts
        // the carousel from the first book.
        AppMethodBeat.i(39827)
        if (list == null) {
            AppMethodBeat.o(39827)
            return
        }
        bookStoreDataList.clear()
        if (list.size > 6) {
            bookStoreDataList.addAll(list.subList(0, 6))
        } else {
            bookStoreDataList.addAll(list)
        }

        findViewById<BookStoreEditorRecommendBookView>(ViewIds.bookListOne).setBookStoreDataList(bookStoreDataList)
        findViewById<BookStoreEditorRecommendBookView>(ViewIds.bookListTwo).setBookStoreDataList(bookStoreDataList)
        render()
        AppMethodBeat.o(39827)
    }

    /** 加载小部件数据方法 */
    override fun render() {
        AppMethodBeat.i(39855)
        // 初始化曝光数组
        trackerArray = BooleanArray(bookStoreDataList.size)
        // trackerArray was just rebuilt with one flag per book, so a new list reports every
        // position again. The selection flags of all books are cleared before item 0 is marked.
        bookStoreDataList.forEach {
            it.isSelected = false
            it.lastSelected = false
        }
        currentPos = 0
        // An empty list stops any running rotation and leaves the views as they were.
        val firstOne = bookStoreDataList.getOrNull(0) ?: run {
            currentAnimator?.cancel()
            AppMethodBeat.o(39855)
            return
        }
        // isInit true applies the cover colour at once, instead of storing it as a transition
        // target.
        initBookStoreData(true, firstOne, 0, true)
        firstOne.isSelected = true
        isShowOne = true
        // A single book has nothing to rotate to, so the animator is cancelled and group two is
        // never filled.
        if (bookStoreDataList.size <= 1) {
            currentAnimator?.cancel()
            AppMethodBeat.o(39855)
            return
        }
        // With two or more books, group two is preloaded with the second book, and the first
        // transition starts after 2500 ms.
        nextPos = 1
        initBookStoreData(false, bookStoreDataList[nextPos], nextPos, false)
        animateWidget(2500)
        AppMethodBeat.o(39855)
    }

    /**
     * 当小部件销毁时
     */
    fun destroy() {
        AppMethodBeat.i(39978)
        // Cancelling runs the cancel listener, which leaves the shown group settled; the animator
        // object itself is kept for later restarts.
        currentAnimator?.cancel()
        AppMethodBeat.o(39978)
    }

    /**
     * 当小部件绑定至window时
     */
    override fun onAttachedToWindow() {
        AppMethodBeat.i(40130)
        super.onAttachedToWindow()
        // Attaching and detaching drive the rotation through onVisibleToUser, so it pauses while
        // the widget is detached.
        onVisibleToUser(true)
        AppMethodBeat.o(40130)
    }

    /**
     * 当小部件脱离window时
     */
    override fun onDetachedFromWindow() {
        AppMethodBeat.i(40133)
        super.onDetachedFromWindow()
        onVisibleToUser(false)
        AppMethodBeat.o(40133)
    }

    /** 设置小部件对用户可见，isVisibleToUser:选择是否对用户可见 */
    fun onVisibleToUser(isVisibleToUser: Boolean) {
        AppMethodBeat.i(40145)
        if (isVisibleToUser) {
            // Only a paused animator is restarted; one that was never created, was cancelled or is
            // still running is left alone. start() is called rather than resume(), so the cycle
            // begins again instead of continuing mid-transition.
            if (currentAnimator?.isPaused == true) {
                currentAnimator?.start()
            }
        } else {
            currentAnimator?.pause()
        }
        AppMethodBeat.o(40145)
    }

    /** 初始化布局方法
     * @param isToShowOne 是否显示第一个
     * @param bookStoreData 书籍数据
     * @param position 书籍下标
     * @param isInit 是否首次
     * */
    @SuppressLint("SetTextI18n")
    private fun initBookStoreData(isToShowOne: Boolean, bookStoreData: BookStoreData, position: Int, isInit: Boolean) {
        AppMethodBeat.i(40128)
        // Fills group one or group two with a book; callers pass !isShowOne to load the hidden
        // group, or true during render. Text is set here at once, while colours arrive later from
        // the cover callback.
        if (isToShowOne) {
            // Carriage returns, newlines and spaces are removed from the editor text, and the
            // editor name is appended after a dash. setColor later replaces this text with a
            // styled version once the cover colour is known.
            findViewById<TextView>(ViewIds.tvEditorDesOne).text =
                bookStoreData.editorText?.replace("\r", "")
                    ?.replace("\n", "")
                    ?.replace(" ", "") + "——" + bookStoreData.editorName

            findViewById<TextView>(ViewIds.tvBookNameOne).text = bookStoreData.bookName
            // Shows the category, a middle dot, and the word count formatted by
            // NumberFormatter.formatChinese followed by 字.
            findViewById<TextView>(ViewIds.tvBookTypeOne).text = bookStoreData.subCategoryName +
                    "·" + "${NumberFormatter.formatChinese(bookStoreData.wordsCount)}字"
            // Both tags start as GONE, and setting their text does not show them. onAnimStart and
            // onAnimEnd later show only the tags whose text is non-empty.
            findViewById<QDUITagView>(ViewIds.tagViewOne1).setVisibility(View.GONE)
            findViewById<QDUITagView>(ViewIds.tagViewOne2).setVisibility(View.GONE)
            bookStoreData.tags.getOrNull(0)?.let {
                findViewById<QDUITagView>(ViewIds.tagViewOne1).setText(it.tagName)
            }
            bookStoreData.tags.getOrNull(1)?.let {
                findViewById<QDUITagView>(ViewIds.tagViewOne2).setText(it.tagName)
            }

            findViewById<BookStoreEditorRecommendBookView>(ViewIds.bookListOne).setSelected(position)
        } else {
            findViewById<TextView>(ViewIds.tvEditorDesTwo).text =
                bookStoreData.editorText?.replace("\r", "")
                    ?.replace("\n", "")
                    ?.replace(" ", "") + "——" + bookStoreData.editorName

            findViewById<TextView>(ViewIds.tvBookNameTwo).text = bookStoreData.bookName
            findViewById<TextView>(ViewIds.tvBookTypeTwo).text = bookStoreData.subCategoryName +
                    "·" + "${NumberFormatter.formatChinese(bookStoreData.wordsCount)}字"
            findViewById<QDUITagView>(ViewIds.tagViewTwo1).setVisibility(View.GONE)
            findViewById<QDUITagView>(ViewIds.tagViewTwo2).setVisibility(View.GONE)
            bookStoreData.tags.getOrNull(0)?.let {
                findViewById<QDUITagView>(ViewIds.tagViewTwo1).setText(it.tagName)
            }
            bookStoreData.tags.getOrNull(1)?.let {
                findViewById<QDUITagView>(ViewIds.tagViewTwo2).setText(it.tagName)
            }

            findViewById<BookStoreEditorRecommendBookView>(ViewIds.bookListTwo).setSelected(position)
        }

        // 封面加载
        if (bookStoreData.bookId > 0) {
            // Covers load only for a positive bookId, as a 93×120 dp bitmap with a placeholder
            // both while loading and on error. The callback records which group and book it was
            // requested for.
            val coverCRO = RequestOptionsConfig.getRequestConfig()
                .newBuilder()
                .overrideWidth(DensityUtils.dpToPx(93f))
                .overrideHeight(DensityUtils.dpToPx(120f))
                .placeHolderResId(R.drawable.cover_place_holder)
                .errorResId(R.drawable.cover_place_holder)
                .build()
            YWImageLoader.getBitmapAsync(
                context,
                BookCoverUrls.getCoverUrl(bookStoreData.bookId),
                CoverLoadCallback(isToShowOne, isInit, bookStoreData),
                coverCRO
            )
        }

        // 埋点数据
        if (trackerArray != null) {
            // size > position guards the index. The flag is set after reporting, so returning to a
            // position by rotation or fling sends no second exposure until the next render. With
            // six books, the first visit to position 2 reports pos 3 and sets trackerArray[2].
            if (trackerArray!!.size > position && trackerArray!!.getOrNull(position) == false) {
                // 埋点上报
                AutoTracker.trackCol(
                    AutoTrackerItem.Builder()
                        .setPn("BookStoreRebornFragment")
                        .setPdt("8")
                        .setPdid(siteId.toString())
                        .setDt("1")
                        .setCol(colName)
                        .setDid(bookStoreData.bookId.toString())
                        .setSpdid("2")
                        .setEx1(strategyIds.toString())
                        .setEx2(bookStoreData.materialIds)
                        .setEx3(cardPosition.toString())
                        .setEx4(bookStoreData.sp)
                        .setPos((position + 1).toString())
                        .buildCol()
                )
                this.trackerArray!![position] = true
            }
        }

        AppMethodBeat.o(40128)
    }

    /** 当动画开始时 */
    private fun onAnimStart() {
        // Runs in the first frames of every cycle. The shown group is forced fully opaque, and the
        // incoming one fully transparent with no offset. All four group and list views are then
        // made visible, so both are on screen during the cross-fade.
        AppMethodBeat.i(39902)
        if (isShowOne) {
            // focus group one
            setGroupOneAlpha(1f)
            findViewById<BookStoreEditorRecommendBookView>(ViewIds.bookListOne).alpha = 1f
            setGroupTwoAlpha(0f)
            setGroupTwoTranslationX(0f)
            findViewById<BookStoreEditorRecommendBookView>(ViewIds.bookListTwo).alpha = 0f
        } else {
            // focus group two
            setGroupTwoAlpha(1f)
            findViewById<BookStoreEditorRecommendBookView>(ViewIds.bookListTwo).alpha = 1f
            setGroupOneAlpha(0f)
            setGroupOneTranslationX(0f)
            findViewById<BookStoreEditorRecommendBookView>(ViewIds.bookListOne).alpha = 0f
        }
        // 显示所有组
        findViewById<Group>(ViewIds.groupOne).setVisible(true)
        findViewById<Group>(ViewIds.groupTwo).setVisible(true)
        findViewById<BookStoreEditorRecommendBookView>(ViewIds.bookListOne).setVisible(true)
        findViewById<BookStoreEditorRecommendBookView>(ViewIds.bookListTwo).setVisible(true)
        // 只显示有文字的标签
        setTagOneVisible()
        setTagTWoVisible()
        AppMethodBeat.o(39902)
    }

    /** 当动画结束之后 */
    private fun onAnimEnd() {
        // Turns the incoming group into the shown one once the 300 ms transition is over.
        // Visibility is swapped using the old isShowOne; then the flag flips, the blended colour
        // becomes the new starting colour, and the indices advance.
        AppMethodBeat.i(39887)
        // 更新两组的显示状态
        findViewById<Group>(ViewIds.groupOne).setVisible(!isShowOne)
        findViewById<BookStoreEditorRecommendBookView>(ViewIds.bookListOne).setVisible(!isShowOne)
        findViewById<Group>(ViewIds.groupTwo).setVisible(isShowOne)
        findViewById<BookStoreEditorRecommendBookView>(ViewIds.bookListTwo).setVisible(isShowOne)
        // isShowOne still names the outgoing group here, so the opposite group's tags are the ones
        // revealed.
        if (isShowOne) {
            // 此时，是第二个Group
            findViewById<QDUITagView>(ViewIds.tagViewTwo1).setVisible(!findViewById<QDUITagView>
            (ViewIds.tagViewTwo1).textView.text.isNullOrEmpty())
            findViewById<QDUITagView>(ViewIds.tagViewTwo2).setVisible(!findViewById<QDUITagView>
            (ViewIds.tagViewTwo2).textView.text.isNullOrEmpty())
        } else {
            // 此时，是第一个Group
            findViewById<QDUITagView>(ViewIds.tagViewOne1).setVisible(!findViewById<QDUITagView>
            (ViewIds.tagViewOne1).textView.text.isNullOrEmpty())
            findViewById<QDUITagView>(ViewIds.tagViewOne2).setVisible(!findViewById<QDUITagView>
            (ViewIds.tagViewOne2).textView.text.isNullOrEmpty())
        }
        isShowOne = !isShowOne
        // The background now rests on targetRectColor, so the next blend starts from there.
        currentRectColor = targetRectColor
        // currentPos takes nextPos, which a fling may have changed, and nextPos moves to the
        // following index with wrap-around; with three books, currentPos 2 gives nextPos 0. The
        // following call then fills the now hidden group.
        currentPos = nextPos
        nextPos = if (currentPos == (bookStoreDataList.size - 1)) {
            0
        } else {
            currentPos + 1
        }
        // 加载数据
        initBookStoreData(!isShowOne, bookStoreDataList[nextPos], nextPos, false)
        AppMethodBeat.o(39887)
    }

    /** 设置Group One的字体/名称/类型/标签的透明度alpha */
    private fun setGroupOneAlpha(fraction: Float) {
        // Applies one alpha to all five text and tag views of group one, so the animation and
        // cancel paths fade the group as a unit.
        AppMethodBeat.i(39906)
        findViewById<TextView>(ViewIds.tvEditorDesOne).alpha = fraction
        findViewById<TextView>(ViewIds.tvBookNameOne).alpha = fraction
        findViewById<TextView>(ViewIds.tvBookTypeOne).alpha = fraction
        findViewById<QDUITagView>(ViewIds.tagViewOne1).alpha = fraction
        findViewById<QDUITagView>(ViewIds.tagViewOne2).alpha = fraction
        AppMethodBeat.o(39906)
    }

    /** 设置Group One的字体/名称/类型/标签的X轴转移Translate */
    private fun setGroupOneTranslationX(translationX: Float) {
        // Shifts the same five views together; 0 is their resting position.
        AppMethodBeat.i(39922)
        findViewById<TextView>(ViewIds.tvEditorDesOne).translationX = translationX
        findViewById<TextView>(ViewIds.tvBookNameOne).translationX = translationX
        findViewById<TextView>(ViewIds.tvBookTypeOne).translationX = translationX
        findViewById<QDUITagView>(ViewIds.tagViewOne1).translationX = translationX
        findViewById<QDUITagView>(ViewIds.tagViewOne2).translationX = translationX
        AppMethodBeat.o(39922)
    }

    /** 设置Group Two的字体/名称/类型/标签的透明度alpha */
    private fun setGroupTwoAlpha(fraction: Float) {
        // The group two counterpart of setGroupOneAlpha, covering the same five kinds of views.
        AppMethodBeat.i(39913)
        findViewById<TextView>(ViewIds.tvEditorDesTwo).alpha = fraction
        findViewById<TextView>(ViewIds.tvBookNameTwo).alpha = fraction
        findViewById<TextView>(ViewIds.tvBookTypeTwo).alpha = fraction
        findViewById<QDUITagView>(ViewIds.tagViewTwo1).alpha = fraction
        findViewById<QDUITagView>(ViewIds.tagViewTwo2).alpha = fraction
        AppMethodBeat.o(39913)
    }

    /** 设置Group Two的字体/名称/类型/标签的X轴转移Translate */
    private fun setGroupTwoTranslationX(translationX: Float) {
        // The group two counterpart of setGroupOneTranslationX; 0 is the resting position.
        AppMethodBeat.i(39934)
        findViewById<TextView>(ViewIds.tvEditorDesTwo).translationX = translationX
        findViewById<TextView>(ViewIds.tvBookNameTwo).translationX = translationX
        findViewById<TextView>(ViewIds.tvBookTypeTwo).translationX = translationX
        findViewById<QDUITagView>(ViewIds.tagViewTwo1).translationX = translationX
        findViewById<QDUITagView>(ViewIds.tagViewTwo2).translationX = translationX
        AppMethodBeat.o(39934)
    }

    /** 设置标签是否显示GONE [Tag One] */
    private fun setTagOneVisible() {
        // A tag is shown only if its text is non-empty, which hides tags that initBookStoreData
        // left without a value.
        AppMethodBeat.i(39955)
        findViewById<QDUITagView>(ViewIds.tagViewOne1).setVisible(!findViewById<QDUITagView>
        (ViewIds.tagViewOne1).textView.text.isNullOrEmpty())
        findViewById<QDUITagView>(ViewIds.tagViewOne2).setVisible(!findViewById<QDUITagView>
        (ViewIds.tagViewOne2).textView.text.isNullOrEmpty())
        AppMethodBeat.o(39955)
    }

    /** 设置标签是否显示GONE [Tag Two] */
    private fun setTagTWoVisible() {
        AppMethodBeat.i(39975)
        findViewById<QDUITagView>(ViewIds.tagViewTwo1).setVisible(!findViewById<QDUITagView>
        (ViewIds.tagViewTwo1).textView.text.isNullOrEmpty())
        findViewById<QDUITagView>(ViewIds.tagViewTwo2).setVisible(!findViewById<QDUITagView>
        (ViewIds.tagViewTwo2).textView.text.isNullOrEmpty())
        AppMethodBeat.o(39975)
    }

    /**
     * 创建 编辑字段和编辑字段间隔 的字符串，并且具有Span
     * @param subTextColor 颜色
     * @param editorText 编辑推荐字符串
     * @param editorName 编辑推荐者
     * */
    private fun createStrSpan(subTextColor: Int, editorText: String?, editorName: String?): SpannableString {
        // Builds the editor line as the text, a dash and the name, with the dash and name in
        // subTextColor at size 14. Editor text "ab c" with name "x" gives "abc——x"; length is 3,
        // so both spans cover indices 3 to 6.
        AppMethodBeat.i(40018)
        var editorDes = editorText
        editorDes = editorDes?.replace("\r", "")
            ?.replace("\n", "")
            ?.replace(" ", "")
        // length is taken after stripping, so the spans start exactly at the dash.
        val length = editorDes?.length ?: 0
        val editorStr = editorDes + ("——" + editorName)
        val fColorSpan = ForegroundColorSpan(subTextColor)
        // The true flag makes 14 a dip value rather than pixels.
        val sizeSpan = AbsoluteSizeSpan(14, true)
        val spannableString = SpannableString(editorStr)
        spannableString.setSpan(fColorSpan,
            length,
            spannableString.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(sizeSpan,
            length,
            spannableString.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        AppMethodBeat.o(40018)
        return spannableString
    }

    /** 设置背景颜色
     * @param isOne 是否对第一个进行设置
     * @param color 颜色
     * @param isInit 是否首次
     * @param bookStoreData 书籍数据
     * */
    private fun setColor(isOne: Boolean, color: Int, isInit: Boolean, bookStoreData: BookStoreData?) {
        // Derives every shade from one colour by changing its alpha with
        // ColorHelper.withAlphaFraction. The fractions are 1 for names, editor text and tag text,
        // 0.6 for the category line, 0.5 for the editor name span, 0.1 for the background, and
        // 0.05 for tag backgrounds.
        AppMethodBeat.i(40006)
        val textColor = ColorHelper.withAlphaFraction(color, 1f)
        val subTextColor = ColorHelper.withAlphaFraction(color, 0.6f)
        val editorSubTextColor = ColorHelper.withAlphaFraction(color, 0.5f)
        val rectColor = ColorHelper.withAlphaFraction(color, 0.1f)
        val tagColor = ColorHelper.withAlphaFraction(color, 0.05f)
        // On the first load the background shade is applied at once and stored as the current
        // colour. Otherwise it only becomes the target that the next transition blends toward, and
        // onAnimEnd then promotes it to current.
        if (isInit) {
            findViewById<QDUIRoundFrameLayout>(ViewIds.bgContentOne).setBackgroundColor(rectColor)
            DrawableTintHelper.tintViewDrawable(findViewById<ImageView>(ViewIds.ivQuoteOne), rectColor)
            currentRectColor = rectColor // 首次直接显示颜色
        } else {
            targetRectColor = rectColor
        }

        if (isOne) {
            findViewById<TextView>(ViewIds.tvEditorDesOne).setTextColor(textColor)
            // With book data, the editor line is rebuilt as a span. The cancel listener passes
            // null, which leaves the text as it is and only recolours it.
            bookStoreData?.let {
                findViewById<TextView>(ViewIds.tvEditorDesOne).text = createStrSpan(
                    editorSubTextColor,
                    it.editorText ?: "",
                    it.editorName ?: ""
                )
            }

            findViewById<TextView>(ViewIds.tvBookNameOne).setTextColor(textColor)
            findViewById<QDUITagView>(ViewIds.tagViewOne1).setTextColor(textColor)
            findViewById<QDUITagView>(ViewIds.tagViewOne2).setTextColor(textColor)

            findViewById<TextView>(ViewIds.tvBookTypeOne).setTextColor(subTextColor)
            findViewById<QDUITagView>(ViewIds.tagViewOne1).setBackgroundColor(tagColor)
            findViewById<QDUITagView>(ViewIds.tagViewOne2).setBackgroundColor(tagColor)
        } else {
            findViewById<TextView>(ViewIds.tvEditorDesTwo).setTextColor(textColor)
            bookStoreData?.let {
                findViewById<TextView>(ViewIds.tvEditorDesTwo).text = createStrSpan(
                    editorSubTextColor,
                    it.editorText ?: "",
                    it.editorName ?: ""
                )
            }

            findViewById<TextView>(ViewIds.tvBookNameTwo).setTextColor(textColor)
            findViewById<QDUITagView>(ViewIds.tagViewTwo1).setTextColor(textColor)
            findViewById<QDUITagView>(ViewIds.tagViewTwo2).setTextColor(textColor)

            findViewById<TextView>(ViewIds.tvBookTypeTwo).setTextColor(subTextColor)
            findViewById<QDUITagView>(ViewIds.tagViewTwo1).setBackgroundColor(tagColor)
            findViewById<QDUITagView>(ViewIds.tagViewTwo2).setBackgroundColor(tagColor)
        }
        AppMethodBeat.o(40006)
    }

    /** 封面加载回调 */
    inner class CoverLoadCallback(
        private val isToShowOne: Boolean,
        private val isInit: Boolean,
        private val bookStoreData: BookStoreData
    ) : ImageLoadListener {
        /**
         * Palette extraction runs asynchronously and delivers its result to PaletteColorListener.
         * Any exception from Palette is logged with its message, or an empty string, instead of
         * being thrown.
         */
        override fun onSuccess(bitmap: Bitmap?) {
            AppMethodBeat.i(39604)
            if (bitmap != null) {
                try {
                    Palette.from(bitmap).generate(PaletteColorListener())
                } catch (e: Exception) {
                    Logger.e(e.message ?: "")
                }
            }
            AppMethodBeat.o(39604)
        }

        override fun onFail(error: String?) {

        }

        /** 书籍封面取色回调 */
        inner class PaletteColorListener : Palette.PaletteAsyncListener {
            override fun onGenerated(palette: Palette?) {
                AppMethodBeat.i(39767)
                // A null palette leaves the colours as they were.
                if (palette != null) {
                    // Uses the cover's dark muted swatch, falling back to the theme's
                    // palette_default_color when Palette finds none.
                    val cover = palette.getDarkMutedColor(getThemeColor(R.color.palette_default_color))
                    val hsv = FloatArray(3)
                    Color.colorToHSV(cover, hsv)
                    // When not following the system skin, saturation above 0.5 is capped at 0.5,
                    // values from 0.1 to 0.5 are kept, and values below 0.1 get 0.11 added;
                    // brightness is fixed at 0.4, and hue and alpha are kept. A saturation of 0.8
                    // becomes 0.5, and 0.03 becomes 0.14.
                    val color = if (!SkinManager3.isFollowSystemSkin()) {
                        if (hsv[1] >= 0.5f && hsv[1] <= 1f) {
                            hsv[1] = 0.5f
                        } else if (hsv[1] >= 0.1f && hsv[1] <= 0.5f) {
                            hsv[1] = hsv[1]
                        } else if (hsv[1] >= 0f && hsv[1] <= 0.1f) {
                            hsv[1] += 0.11f
                        }
                        hsv[2] = 0.4f
                        Color.HSVToColor(Color.alpha(cover), hsv)
                    } else {
                        // When following the system skin, saturation above 0.1 becomes 0.1, values
                        // from 0.05 to 0.1 are kept, and values below 0.05 get 0.06 added, so 0.02
                        // becomes 0.08; brightness is fixed at the lighter 0.8.
                        if (hsv[1] >= 0.1f && hsv[1] <= 1f) {
                            hsv[1] = 0.1f
                        } else if (hsv[1] >= 0.05f && hsv[1] <= 0.1f) {
                            hsv[1] = hsv[1]
                        } else if (hsv[1] >= 0f && hsv[1] <= 0.05f) {
                            hsv[1] += 0.06f
                        }
                        hsv[2] = 0.8f
                        Color.HSVToColor(Color.alpha(cover), hsv)
                    }
                    // 修改颜色
                    setColor(isToShowOne, color, isInit, bookStoreData)
                }
                AppMethodBeat.o(39767)
            }
        }
    }
}
