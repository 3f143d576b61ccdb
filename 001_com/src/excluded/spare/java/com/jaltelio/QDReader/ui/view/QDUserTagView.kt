/*
 * Shows a user's tags as a horizontal row of child views and hides itself when there are none.
 * bindTags rebuilds the row, keeping child views whose tag object equals an incoming UserTag and
 * asking a TagViewFactory for the rest. A transparent divider spaces the children, and views are
 * dimmed in night mode.
 */
package com.jaltelio.QDReader.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.jaltelio.QDReader.component.app.theme.QDThemeManager
import com.jaltelio.QDReader.repository.entity.UserTag
import com.qq.reader.liveshow.R

class QDUserTagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    /**
     * Used whenever bindTags is called without its own factory.
     */
    private var tagViewFactory: TagViewFactory = DefaultTagViewFactory(context)

    private var tags: List<UserTag?>? = null

    var alphaForDarkMode = true

    init {
        setOrientation(HORIZONTAL)

        // divider 作为间隔
        setGravity(Gravity.CENTER_VERTICAL)
        showDividers = SHOW_DIVIDER_MIDDLE
        // The divider draws nothing, so only its intrinsic width counts, giving a gap between
        // children but none at the ends.
        val drawable = ShapeDrawable(RectShape())
        drawable.setIntrinsicWidth(resources.getDimensionPixelSize(R.dimen.length_4))
        drawable.getPaint().setColor(Color.TRANSPARENT)
        setDividerDrawable(drawable)

        setMinimumHeight(resources.getDimensionPixelSize(com.ixlefen.ywlogin.ui.R.dimen.length_24))

        visibility = GONE

        // Puts a sample tag into the layout editor preview, because the view starts out hidden.
        if (isInEditMode) {
            visibility = VISIBLE
            val tag = UserTag()
            tag.setTitleType(4)
            tag.setTitleShowType(2)
            tag.setTitleName("同人大触")

            bindTags(listOf(tag))
        }
    }


    @JvmOverloads
    fun bindTags(tags: List<UserTag?>?, factory: TagViewFactory? = null) {
        // A null or empty list clears both the stored tags and the children.
        if (tags == null || tags.isEmpty()) {
            visibility = GONE
            this.tags = null
            removeAllViews()
            return
        }

        val factory: TagViewFactory = if (factory != null) factory else tagViewFactory
        visibility = VISIBLE


        // 复用已有的 tag view，按 UserTag 索引
        val oldTagViewMap = LinkedHashMap<UserTag?, View>()
        if (getChildCount() > 0) {
            // Walks backwards so that removing a non-tag child does not shift the indices still to
            // be visited.
            for (i in getChildCount() - 1 downTo 0) {
                val child = getChildAt(i)
                val t = child.tag
                if (t is UserTag) {
                    oldTagViewMap.put(t, child)
                } else {
                    // tag 不是 UserTag 的子 view 直接删除
                    removeViewInLayout(child)
                }
            }
            // Detaches rather than removes, so kept views can be reattached without being rebuilt.
            detachAllViewsFromParent()
        }

        for (userTag in tags) {
            if (userTag == null) {
                continue
            }
            val view: View?
            val isNew: Boolean

            // Each old view is taken out of the map when used, so a duplicate tag in the list gets
            // a new view.
            if (oldTagViewMap.containsKey(userTag)) {
                view = oldTagViewMap.remove(userTag)
                isNew = false
            } else {
                view = factory.createTagView(userTag, this)
                isNew = true
            }

            if (view == null) {
                continue
            }
            view.tag = userTag
            if (alphaForDarkMode) {
                // With night mode 1 the alpha is 0.8, otherwise 1.
                view.alpha = if ((QDThemeManager.getNightMode() == 1)) 0.8f else 1f
            } else {
                view.alpha = 1f
            }
            if (isNew) {
                // An index of -1 appends, so children follow the list order.
                addViewInLayout(view, -1, view.layoutParams)
            } else {
                attachViewToParent(view, -1, view.layoutParams)
            }
        }

        // 移除未被复用的旧 view
        if (oldTagViewMap.isNotEmpty()) {
            for (entry in oldTagViewMap.entries) {
                // Old views that were not reused are still detached and must be dropped here.
                removeDetachedView(entry.value, false)
            }
        }

        this.tags = tags
        // The InLayout add methods do not request a layout themselves.
        requestLayout()
    }

    fun setUserTags(tags: List<UserTag?>?) {
        bindTags(tags)
    }

    class UserTagLayoutParams(width: Int, height: Int) :
        LayoutParams(width, height)
}
