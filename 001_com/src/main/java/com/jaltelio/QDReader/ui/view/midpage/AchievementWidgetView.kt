/*
 * Inflates a layout holding two PAG animation views, `bg` and `fg`, and plays them from play().
 * `fg` always plays a file chosen by the widget's style. `bg` plays only the first time for a
 * given book, chapter, widget and user, which is tracked through an ACache entry. bind() and
 * create() must both run before play(), because play() reads the lateinit widgetBean, bg and fg.
 */
package com.jaltelio.QDReader.ui.view.midpage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.dev.component.pag.PAGWrapperView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.cache.ACache
import com.ixlefen.midpage.entity.YWMidPageModel.MidPageItem2.Widget
import com.ixlefen.midpage.util.DensityUtils
import com.ixlefen.midpage.widget.PlayableWidget

/**
 * 功能描述：成就模块view
 */
class AchievementWidgetView: PlayableWidget(){
    private lateinit var widgetBean: Widget
    override fun bind(widgetBean: Widget) {
        this.widgetBean = widgetBean
    }

    override fun create(context: Context): View {
        val item = LayoutInflater.from(context).inflate(R.layout.midpage_achievement_layout, null)
        bg = item.findViewById(R.id.bg)
        fg = item.findViewById(R.id.fg)
        return item
    }

    override fun height(widget: Widget): Int {
        return DensityUtils.dpToPx(180)
    }

    override fun canBeDivided(): Boolean {
        return false
    }

    private lateinit var bg: PAGWrapperView
    private lateinit var fg: PAGWrapperView
    private var bgVisible = false

    override fun play() {
        // 控制背景显示一次
        val sb = StringBuilder()
        // The once-only key joins the IDs with dashes. For example, bookId 12, chapterId 34,
        // widgetId 5 and userId 678 give "12-34-5-678".
        sb.append(widgetBean.trackInfo.bookId).append('-')
                .append(widgetBean.trackInfo.chapterId).append('-')
                .append(widgetBean.widgetConfig.widgetId).append('-')
                .append(QDUserManager.getInstance().userId)
        val prefKey = sb.toString()
        val aCache = ACache.get(bg.context)
        val bytes = aCache.getAsString(prefKey)
        // A missing or empty entry means this key has not played yet. Storing "1" sends every
        // later play to the else branch, which hides `bg`.
        if(bytes == null || bytes.isEmpty()){
            bg.visibility = View.VISIBLE
            bgVisible = true
            aCache.put(prefKey, "1")
            bg.setRepeatCount(1)
            bg.setPagFilePath("pag/midpage_achievement_bg.pag")
        }else{
            bg.visibility = View.INVISIBLE
            bgVisible = false
        }

        val data = widgetBean.data
        var style = data.style
        // The style is zero-padded to three digits, so style 7 gives
        // "pag/midpage_achievement_007.pag" and style 12 gives "pag/midpage_achievement_012.pag".
        val fgPath: String = if(style > 9){
            "pag/midpage_achievement_0" + data.style + ".pag"
        }else{
            "pag/midpage_achievement_00" + data.style + ".pag"
        }

        style = data.style
        // Only styles 10 to 14 widen `fg` to 260dp; every other style keeps the width from the
        // layout.
        if(10 <= style && style <= 14){
            fg.layoutParams.width = DensityUtils.dpToPx(260)
        }
        fg.setPagFilePath(fgPath)
        fg.setRepeatCount(1)
        // 播放前景
        fg.play()
        // 播放背景
        if(bgVisible) {
            bg.play()
        }
    }

}
