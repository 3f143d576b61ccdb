/*
 * Shows the search-discovery keyword row of the search home page: a flow layout with as many
 * keyword chips as fit in two rows, plus a refresh icon that moves to the next batch. bindData
 * accepts only type-2 beans that have keywords, and it calls showKeys starting from the first
 * keyword. Each refresh calls showKeys again on the stored list. The new batch starts after the
 * last chip shown and wraps to the first keyword once the list runs out. findLastFitIndex measures
 * chip widths to find where each batch ends, and createKeyView builds each chip with its colours,
 * hot icon and click handling.
 */
package com.jaltelio.QDReader.ui.adapter.search.holder

import android.content.Context
import android.net.Uri
import android.text.TextPaint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import app.skin.SkinManager2
import com.qd.ui.component.widget.QDUIFlowLayout
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.bus.BaseParam
import com.jaltelio.QDReader.bus.TextParam
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.ScreenUtil
import com.jaltelio.QDReader.core.util.setVisible
import com.jaltelio.QDReader.other.ActionUrlProcess
import com.jaltelio.QDReader.repository.entity.search.SearchHomeCombineBean
import com.jaltelio.QDReader.repository.entity.search.SearchKeyItem
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity

class SearchKeyHolder(liftCycle: Lifecycle, root: View) : BaseSearchHolder(root) {

    private val rootView: View
    private var refreshIcon: ImageView
    private var flowLayout: QDUIFlowLayout

    /**
     * The list last passed to showKeys; refresh pages through this list.
     */
    private var keyItems: List<SearchKeyItem>? = null
    /**
     * After showKeys returns, startIndex holds the last index on screen and endIndex the first;
     * the next refresh begins one past startIndex.
     */
    private var startIndex: Int = 0
    private var endIndex: Int = 0
    private var keyword: String? = null
    /**
     * Text size in pixels, read once and used when measuring keys for fit.
     */
    private val textSize: Int


    init {
        rootView = root
        refreshIcon = root.findViewById(R.id.iconRefresh)
        flowLayout = root.findViewById(R.id.flowLayout)
        keyItems = ArrayList()
        textSize = root.context.resources.getDimensionPixelSize(R.dimen.v_)
    }

    override fun bindData(data: SearchHomeCombineBean) {
        if (data.type != 2 || data.searchKeyItemList.isNullOrEmpty()) {
            return
        }
        showKeys(data.searchKeyItemList, false)
        // The listener is set again on every bind. Refresh always uses keyItems, which holds the
        // list from the latest showKeys call.
        refreshIcon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                refreshKeys()
                AppClickTracker.trackView(v)
            }
        })

    }

    // 从 firstIndex 开始，计算最多两行能放下的最后一个关键词下标
    private fun findLastFitIndex(list: List<SearchKeyItem>, firstIndex: Int): Int {
        // Row one starts with 12dp already used. The fit limit used below is maxWidth + 12dp,
        // which is the screen width minus 12dp.
        var totalWidth = DensityUtil.dpToPx(12f)
        val maxWidth = ScreenUtil.getScreenWidth() - DensityUtil.dpToPx(24f)
        var lastIndex = 0
        var rowCount = 1
        for (index in firstIndex..list.size - 1) {
            val key = list[index].Key
            val p = TextPaint()
            p.textSize = textSize.toFloat()
            // A chip's width is its measured text plus 24dp and 8dp; ShowStyle 2 or 3 adds 16dp
            // for the hot icon.
            var keyWith = p.measureText(key) + DensityUtil.dpToPx(24f) + DensityUtil.dpToPx(8f)
            if (list[index].ShowStyle == 2 || list[index].ShowStyle == 3) {
                keyWith += DensityUtil.dpToPx(16f)
            }
            // Example with a limit of 400 and every chip 150 wide, starting at index 0. Row one
            // takes chips 0 and 1 (12+150+150 = 312). Chip 2 would reach 462, so row two starts at
            // 16 and takes chips 2 and 3 (316). Chip 4 would reach 466, so 3 is returned.
            if (rowCount == 2) {
                if (totalWidth + keyWith > maxWidth + DensityUtil.dpToPx(12f)) {
                    // 超过最大宽度
                    return index - 1
                }
            } else if (totalWidth + keyWith > maxWidth + DensityUtil.dpToPx(12f)) {
                // 超过最大宽度，换行
                rowCount++
                if (rowCount > 2) {
                    return index - 1
                }
                // A new row starts with 16dp already used, and the chip that overflowed is then
                // placed on it.
                totalWidth = DensityUtil.dpToPx(16f)
            }
            // Widths are cut to whole pixels as they are added.
            totalWidth += keyWith.toInt()
            lastIndex = index
        }
        // Reached when every remaining key fits, which gives the list's last index.
        return lastIndex
    }

    private fun refreshKeys() {
        showKeys(keyItems, true)
    }

    private fun ellipsize(text: String?): String? {
        // Keys longer than 10 characters keep their first 10 and get "...": a 12-character key
        // shows as 10 characters followed by the dots.
        return if (text != null && text.length > 10) text.substring(0, 10) + "..." else text
    }

    private fun createKeyView(context: Context, item: SearchKeyItem?, isRefresh: Boolean): View {
        val view = LayoutInflater.from(context).inflate(R.layout.item_item_search_key_find, flowLayout, false)
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        val layBg = view.findViewById<QDUIRoundLinearLayout>(R.id.layBg)
        val ivHot = view.findViewById<ImageView>(R.id.ivHot)
        if (isRefresh) {
            if (getSearchPosition() == 5) {
                tvTitle.text = context.getString(R.string.c40)
            } else {
                tvTitle.text = context.getString(R.string.c41)
            }
        } else {
            tvTitle.text = ellipsize(item?.Key) ?: ""
        }


        // For key chips the style comes from the item: ShowStyle 2 or 3 shows the hot icon; 1 or 3
        // uses the zm/zl colour pair; any other value, or null, uses a2_/aj.
        val showTye = if (isRefresh) 3 else item?.ShowStyle
        ivHot.setVisible(showTye == 2 || showTye == 3)

        if (showTye != 1 && showTye != 3) {
            tvTitle.setTextColor(SkinManager2.getColor(R.color.a2_))
            layBg.setBackgroundColor(SkinManager2.getColor(R.color.aj))
        } else {
            tvTitle.setTextColor(SkinManager2.getColor(R.color.zm))
            layBg.setBackgroundColor(SkinManager2.getColor(R.color.zl))
        }
        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isRefresh) {
                    val bus = if (getSearchPosition() == 5) TextParam(10005) else TextParam(10004)
                    BusHolder.getBus().post(bus)
                    AppClickTracker.trackView(v)
                } else {
                    // Action keys open their ActionUrl. A URL containing ShowBook opens book
                    // detail, with the first path segment parsed as the book id; any other URL
                    // goes to ActionUrlProcess. A null URL opens nothing.
                    if (item?.isByAction == true) {
                        val actionUrl = item.ActionUrl
                        if (actionUrl != null) {
                            if (actionUrl.contains("ShowBook")) {
                                val uri = Uri.parse(actionUrl)
                                QDBookDetailActivity.start(context, uri.getPathSegments().get(0)?.toLong()
                                        ?: 0, item.sp)
                            } else {
                                ActionUrlProcess.process(context, Uri.parse(actionUrl))
                            }
                        }
                    } else {
                        // Plain keys post a 10001 text event on the bus, carrying the key or an
                        // empty string.
                        val bus: BaseParam = TextParam(10001)
                        bus.setArgs(arrayOf(item?.Key ?: ""))
                        BusHolder.getBus().post(bus)
                    }
                    // The click event is sent for both action keys and plain keys.
                    AutoTracker.track(
                        AutoTrackerItem.Builder()
                            .setPn("NewSearchHomePageFragment")
                            .setCol("sousuofaxian")
                            .setBtn("hotTv")
                            .setKeyword(item?.Key ?: "")
                            .setEx4(item?.sp ?: "")
                            .buildClick()
                    )
                    AppClickTracker.trackView(v)
                }
            }

        })
        return view
    }

    fun showKeys(keys: List<SearchKeyItem>?, isContinue: Boolean) {
        // A null or empty list hides the whole row.
        if (keys == null || keys.isEmpty()) {
            rootView.setVisible(false)
            return
        }
        rootView.setVisible(true)
        // With 10 keys and chips 0 to 4 on screen (startIndex 4), a refresh starts at 5; with chip
        // 9 last on screen, 9+1 reaches the size, so the next batch starts at 0.
        startIndex = if (startIndex + 1 >= keys.size) 0 else startIndex + 1
        endIndex = startIndex
        if (!isContinue) {
            // 非刷新时从第一个关键词开始显示
            startIndex = 0
            endIndex = 0
        }
        // From here startIndex holds the batch's last index, and endIndex its first.
        startIndex = findLastFitIndex(keys, endIndex)
        flowLayout.removeAllViews()
        for (i in endIndex..startIndex) {
            // This guard keeps every index inside the list.
            if (i >= keys.size) {
                continue
            }
            val word = keys[i].Key
            // Keys with empty text are skipped, so a batch can show fewer chips than its index
            // range, and they send no exposure event.
            if (TextUtils.isEmpty(word)) {
                continue
            }
            val keyView = createKeyView(rootView.context, keys[i], false)
            flowLayout.addView(keyView)
            AutoTracker.trackCol(
                AutoTrackerItem.Builder()
                    .setPn("NewSearchHomePageFragment")
                    .setCol("sousuofaxian")
                    .setKeyword(word)
                    .setEx4(keys[i].sp)
                    .buildCol()
            )
        }
        // Stored after drawing, so the refresh icon pages through this same list.
        keyItems = keys
        if (!isContinue) {
            AutoTracker.trackCol(
                AutoTrackerItem.Builder()
                    .setPn("NewSearchHomePageFragment")
                    .setCol("sousuofaxian")
                    .setKeyword(keyword)
                    .buildCol()
            )
        }
    }
}
