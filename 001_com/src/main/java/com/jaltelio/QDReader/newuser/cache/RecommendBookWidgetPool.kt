/*
 * Hands out recommendation widgets from a pool of two and places them under a line of reader text.
 * obtainWidget creates the flag widget on the first call and the check widget on the second. After
 * that it alternates between the two by last-use time. renderInto computes the top offset,
 * attaches the widget through addViewWithMargin and then calls render. clear drops both slots and
 * their times, so the next obtainWidget builds new widgets.
 */
package com.jaltelio.QDReader.newuser.cache

import android.os.SystemClock
import android.util.SparseLongArray
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.jaltelio.QDReader.core.ApplicationContext
import com.jaltelio.QDReader.core.config.QDConfig
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichLineItem
import com.jaltelio.QDReader.readerengine.widget.RecommendBookWidget
import com.tencent.matrix.trace.core.AppMethodBeat
import java.lang.ref.WeakReference

object RecommendBookWidgetPool {

    private const val ID_FLAG = 1
    private const val ID_CHECK = 2

    private var flag: RecommendBookWidget? = null
    private var check: RecommendBookWidget? = null
    /**
     * Holds the last hand-out time for each slot, keyed by ID_FLAG or ID_CHECK, taken from
     * SystemClock.uptimeMillis.
     */
    private val lastUsedTimes = SparseLongArray()

    /**
     * Weak references let widgets be collected while they are still listed. Each createWidget call
     * appends one entry, and only clear empties the list.
     */
    val allWidgets: MutableList<WeakReference<RecommendBookWidget>> = ArrayList()

    fun createWidget(): RecommendBookWidget {
        AppMethodBeat.i(75680)
        val widget = RecommendBookWidget(ApplicationContext.getInstance())
        allWidgets.add(WeakReference(widget))
        AppMethodBeat.o(75680)
        return widget
    }

    fun clear() {
        AppMethodBeat.i(75677)
        flag = null
        check = null
        lastUsedTimes.clear()
        allWidgets.clear()
        AppMethodBeat.o(75677)
    }

    /**
     * 颠倒使用 Widget
     * 确保永远使用最长时间没被使用的 Widget
     */
    fun obtainWidget(): RecommendBookWidget {
        AppMethodBeat.i(75694)
        // Copied to a local so the null check smart-casts. The field is assigned back when a
        // widget is created.
        var flag = flag
        if (flag == null) {
            flag = createWidget()
            RecommendBookWidgetPool.flag = flag
            lastUsedTimes.put(ID_FLAG, SystemClock.uptimeMillis())
            AppMethodBeat.o(75694)
            return flag
        }
        var check = check
        if (check == null) {
            check = createWidget()
            RecommendBookWidgetPool.check = check
            lastUsedTimes.put(ID_CHECK, SystemClock.uptimeMillis())
            AppMethodBeat.o(75694)
            return check
        }
        // True when flag was handed out more recently, so check is returned. For example, flag at
        // 3000 and check at 2000 returns check, and equal times return flag.
        val removedFlag = lastUsedTimes.get(ID_FLAG) > lastUsedTimes.get(ID_CHECK)
        return if (removedFlag) {
            lastUsedTimes.put(ID_CHECK, SystemClock.uptimeMillis())
            AppMethodBeat.o(75694)
            check
        } else {
            lastUsedTimes.put(ID_FLAG, SystemClock.uptimeMillis())
            AppMethodBeat.o(75694)
            flag
        }
    }

    /**
     * 在指定的行下方渲染推荐书
     *
     * @param newParent 父容器
     * @param bookId 书籍 Id
     * @param chapterId 需要渲染的章节 Id
     * @param item viewItem
     * @param useScroll [item] 内的坐标是否是基于滚动坐标系的
     */
    fun renderInto(
            newParent: ViewGroup,
            widget: RecommendBookWidget,
            bookId: Long,
            chapterId: Long,
            item: QDRichLineItem,
            useScroll: Boolean
    ) {
        AppMethodBeat.i(75704)
        // With scroll coordinates, the top is scrollY minus the line height: scrollY 500 on a line
        // from 100 to 140 gives 460.
        val lineTop = if (useScroll) {
            item.scrollY.toInt() -
                    (item.linePosItem.lineBottom - item.linePosItem.lineTop) // item 基于滚动坐标系，需要转换一下
        } else item.linePosItem.lineTop

        // 根据 key 来决定是否展示
        if ("1" == QDConfig.getInstance().GetSetting("SettingNeverShowBookRecommend", "0")) {
            AppMethodBeat.o(75704)
            return
        }

        addViewWithMargin(
                newParent,
                widget,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                lineTop
        )
        widget.render(bookId, chapterId)
        AppMethodBeat.o(75704)
    }

    fun addViewWithMargin(
            newParent: ViewGroup,
            view: View?,
            width: Int,
            height: Int,
            topMargin: Int
    ) {
        AppMethodBeat.i(75724)
        if (null == view) {
            AppMethodBeat.o(75724)
            return
        }
        // A view may have only one parent, so it is detached first. Its current parent is cast to
        // ViewGroup.
        if (view.parent != null) {
            (view.parent as ViewGroup).removeView(view)
        }
        // Other parents get plain MarginLayoutParams. The three known layouts get their own params
        // type, each carrying the top margin.
        var params: ViewGroup.MarginLayoutParams = ViewGroup.MarginLayoutParams(width, height)
        when (newParent) {
            is RelativeLayout -> {
                params = RelativeLayout.LayoutParams(width, height)
            }
            is FrameLayout -> {
                params = FrameLayout.LayoutParams(width, height)
            }
            is LinearLayout -> {
                params = LinearLayout.LayoutParams(width, height)
            }
        }
        params.topMargin = topMargin
         newParent.addView(view, params)
        AppMethodBeat.o(75724)
    }

}
