/*
 * Shows a horizontal row of views, one per UserTag, and hides itself when there are none.
 * setUserTags reuses existing children whose view tag equals a new UserTag, asks a UserTagRenderer
 * for the rest, and drops leftovers. The extension functions turn role-tag or mid-page title data
 * into UserTag lists before calling setUserTags.
 */
package com.jaltelio.QDReader.component.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.resources.ResourceHub
import com.jaltelio.QDReader.color2.ColorResources
import com.jaltelio.QDReader.readerengine.DimenResources
import com.jaltelio.QDReader.component.app.theme.QDThemeManager
import com.jaltelio.QDReader.repository.entity.UserTag
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.midpage.entity.YWMidPageModel

class QDUserTagView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {

    /**
     * Last non-empty list given to setUserTags, read by setUserTextColor; reset to null on empty
     * input.
     */
    private var mUserTags: List<UserTag>? = null

    /**
     * Used whenever setUserTags is called without its own renderer.
     */
    private var mUserTagItemFactory: UserTagRenderer = UserTagRendererImpl(context)

    /**
     * Handed to the renderer only before a new view is created; reused views keep their earlier
     * rendering.
     */
    var isShowSerialNumber: Boolean = true

    var alphaForDarkMode: Boolean = true

    init {
        AppMethodBeat.i(141026)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE

        // A transparent divider 4dp wide, shown only between children, acts as spacing.
        val divideDrawable = ShapeDrawable(RectShape()).apply {
            intrinsicWidth = resources.getDimensionPixelSize(DimenResources.length_4)
            paint.color = Color.TRANSPARENT
        }
        dividerDrawable = divideDrawable
        setMinimumHeight(resources.getDimensionPixelSize(DimenResources.length_24))

        visibility = View.GONE

        // Sample tag so layout previews show content.
        if (isInEditMode) {
            visibility = View.VISIBLE
            val userTag = UserTag()
            userTag.titleType = 4
            userTag.titleShowType = 2
            userTag.titleName = "同人大触"
            this.setUserTags(listOf(userTag))
        }
        AppMethodBeat.o(141026)
    }

    fun setIsShowSerialNumber(isShow: Boolean) {
        isShowSerialNumber = isShow
    }

    @JvmOverloads
    fun setUserTags(userTags: List<UserTag>?, itemFactory: UserTagRenderer? = null) {
        AppMethodBeat.i(141019)
        if (userTags == null || userTags.isEmpty()) {
            visibility = View.GONE
            this.mUserTags = null
            removeAllViews()
            AppMethodBeat.o(141019)
            return
        }

        visibility = View.VISIBLE
        val usedItemFactory = itemFactory ?: mUserTagItemFactory
        // Existing tag views keyed by their UserTag so they can be reattached instead of recreated
        val recycleViews = LinkedHashMap<UserTag, View>()
        // Children are scanned from last to first. Views without a UserTag are removed, and the
        // rest are indexed by tag and then detached rather than removed, so they can be reattached
        // cheaply.
        if (childCount > 0) {
            for (i in childCount - 1 downTo 0) {
                val view = getChildAt(i)
                if (view.tag !is UserTag) {
                    removeViewInLayout(view)
                } else {
                    recycleViews[view.tag as UserTag] = view
                }
            }
            detachAllViewsFromParent()
        }

        for (userTag in userTags) {
            // Skips null entries that a Java caller might pass.
            if (userTag == null) {
                continue
            }
            var view: View?
            var needAddToChild = false
            // Matching relies on UserTag's equals and hashCode; a match is taken out of the map,
            // so whatever is left afterwards is unused.
            if (recycleViews.containsKey(userTag)) {
                view = recycleViews.remove(userTag)
            } else {
                usedItemFactory.setShowSerialNumber(isShowSerialNumber)
                view = usedItemFactory.createView(userTag, this)
                needAddToChild = true
            }

            // A renderer may return null, and that tag then shows nothing.
            if (view != null) {
                view.tag = userTag
                // Alpha is recomputed for reused views too, so a night-mode change takes effect on
                // the next call: 0.8 when night mode is 1 and alphaForDarkMode is true, otherwise
                // 1.
                view.alpha = if (alphaForDarkMode && QDThemeManager.getNightMode() == 1) 0.8f else 1f
                if (needAddToChild) {
                    // Index -1 appends, so the child order follows userTags. New views are added,
                    // while recycled ones are only reattached.
                    addViewInLayout(view, -1, view.layoutParams)
                } else {
                    attachViewToParent(view, -1, view.layoutParams)
                }
            }
        }

        // Views whose tags are no longer present are dropped
        if (recycleViews.isNotEmpty()) {
            for (entry in recycleViews.entries) {
                // Detached views must be removed this way, since they are no longer ordinary
                // children.
                removeDetachedView(entry.value, false)
            }
        }
        this.mUserTags = userTags
        // The InLayout and attach/detach calls do not request a layout themselves.
        requestLayout()
        AppMethodBeat.o(141019)
    }

    @JvmOverloads
    fun setUserTextColor(textView: TextView?, isDarkBg: Boolean = false) {
        AppMethodBeat.i(141022)
        // Sets a default color first, then overrides it for each stored tag whose titleId matches,
        // so the last match wins. Ids [5, 6] give blue.
        if (textView != null) textView.setTextColor(ResourceHub.getColorValueFor(context, if (isDarkBg) ColorResources.onImage_bw_white else ColorResources.surface_gray_900))
        val userTags2 = this.mUserTags
        if (userTags2 != null && userTags2.isNotEmpty()) {
            for (item in userTags2) {
                when (item.titleId) {
                    (6), (70) -> if (textView != null) textView.setTextColor(ResourceHub.getColorValueFor(context, ColorResources.blue_500))
                    (5), (71) -> if (textView != null) textView.setTextColor(ResourceHub.getColorValueFor(context, ColorResources.orange_red_500))
                }
            }
        }
        AppMethodBeat.o(141022)
    }

    class UserTagLayoutParams(width: Int, height: Int) : LinearLayout.LayoutParams(width, height)
}

/**
 * With showType 1, a tag with titleType -1 named showName is put first, on a copy so the caller's
 * list is untouched; a null list yields just that tag. Other showType values pass the list through
 * unchanged.
 */
fun QDUserTagView.setUserTagsForRoleTag(userTags: List<UserTag>?, showType: Int, showName: String?) {
    var tmpFrame = userTags
    AppMethodBeat.i(133438)
    if (showType == 1) {
        if (tmpFrame == null) {
            tmpFrame = emptyList()
        }
        tmpFrame = tmpFrame.toMutableList()
        val userTag = UserTag()
        userTag.titleName = showName
        userTag.titleType = -1
        userTag.titleShowType = 2
        tmpFrame.add(0, userTag)
    }
    setUserTags(tmpFrame)
    AppMethodBeat.o(133438)
}

fun QDUserTagView.setUserTagsFromMidPage(userTags: List<YWMidPageModel.Data.TitleInfo?>?) {
    AppMethodBeat.i(133435)
    // Null entries become tags with null text and zero types; a null list stays null, which hides
    // the view.
    val tmpList = userTags?.mapTo(ArrayList<UserTag>(userTags.size)) {
        val userTag = UserTag()
        userTag.titleImage = it?.titleImage
        userTag.titleName = it?.titleName
        userTag.titleType = it?.titleType ?: 0
        userTag.titleSubType = it?.titleSubType ?: 0
        userTag.titleShowType = it?.titleShowType ?: 0
        userTag
    }
    setUserTags(tmpList)
    AppMethodBeat.o(133435)
}

/**
 * 5, 6, 70 and 71 are the same values that setUserTextColor matches as titleId literals.
 */
const val TYPE_HUANGJIN_ZONGMENG = 5
const val TYPE_BAIYIN_DAMENG = 6
const val TYPE_MENGZHU = 7
const val TYPE_HUANGJINMENG = 71
const val TYPE_BAIYINMENG = 70
