/*
 * Binds the search-history row. When given a combined search-home bean of type 1, it fills a flow
 * layout with up to ten shortened keyword chips and a trailing expand/collapse placeholder button.
 * It also wires the trash icon to a confirmation dialog that clears the stored history. Keyword
 * taps and a finished clear post TextParam events on the shared bus (10002 with the keyword, 10007
 * after clearing). The expanded flag is shared between bindData and the button's listener. Clicks
 * and the column exposure are tracked with AutoTracker.
 */
package com.jaltelio.QDReader.ui.adapter.search.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import com.qd.ui.component.listener.IDataAdapter
import com.qd.ui.component.widget.QDUIFlowPlaceLayout
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.bus.BaseParam
import com.jaltelio.QDReader.bus.TextParam
import com.jaltelio.QDReader.component.setting.SearchHistory
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.search.SearchHomeCombineBean
import com.jaltelio.QDReader.repository.entity.search.SearchKeyItem
import com.jaltelio.QDReader.util.ViewHolderScopes
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 历史搜索
 */
class NewSearchHomePageHistoryHolder(liftCycle: Lifecycle, root: View) : BaseSearchHolder(root) {

    /**
     * Kept so the clear-history coroutine runs in a scope that ViewHolderScopes ties to this
     * lifecycle.
     */
    private val lifecycle = liftCycle

    private val flowLayout: QDUIFlowPlaceLayout = root.findViewById(R.id.flowLayout)
    private val trashIcon: ImageView = root.findViewById(R.id.iconTrash)
    private var historyItems = mutableListOf<SearchKeyItem>()
    /**
     * Starts true, so the first tap on the expand button sets three rows and flips the flag to
     * false, and the second tap goes back to one row. bindData never resets it.
     */
    private var expanded = true

    /** The search content type whose history this row shows; the trash icon clears that history. */
    private var searchContentType = 0

    /**
     * Only read when the user confirms clearing, so whatever type is set at that moment decides
     * which history is wiped.
     */
    fun setSearchContentType(type: Int) {
        searchContentType = type
    }

    private fun getHistoryType(): Int = searchContentType


    /**
     * Keys longer than 10 characters keep their first 10 plus "...", so a 12-character key shows
     * as 13 characters. Null and short keys come back unchanged.
     */
    private fun truncate(key: String?): String? {
        key?.let {
            if (it.length > 10) {
                return key.substring(0, 10) + "..."
            }
        }
        return key
    }

    /**
     * Inflated with flowLayout as parent but not attached, so it gets layout params, and bindData
     * can resize it to 30dp and add it itself.
     */
    private fun createExpandButton(context: Context): View {
        val buttonView = LayoutInflater.from(context).inflate(R.layout.place_holder_cell, flowLayout, false)
        val arrowIcon = buttonView.findViewById<ImageView>(R.id.ivSelect)
        buttonView.setOnClickListener {
            // Without the arrow view the row count is not toggled, but the click is still tracked.
            if (arrowIcon != null) {
                if (expanded) {
                    flowLayout.setMaxRows(3)
                    arrowIcon.setImageResource(R.drawable.lg)
                } else {
                    flowLayout.setMaxRows(1)
                    arrowIcon.setImageResource(R.drawable.lf)
                }
                expanded = !expanded


            }
            //合并layout
            val mapSensor = AutoTrackerItem.Builder()
                    .setPn("NewSearchHomePageFragment")
                    .setBtn("collapseLayout")
            AutoTracker.trackClick(mapSensor.buildClick())
        }
        return buttonView
    }

    private fun createKeywordView(context: Context, item: SearchKeyItem): View {
        val keywordView = LayoutInflater.from(context).inflate(R.layout.item_item_search_key_history, flowLayout, false)
        val titleView = keywordView.findViewById<TextView>(R.id.tvTitle)
        titleView.text = truncate(item.Key)
        keywordView.setOnClickListener {

            // Posts the full key, not the shortened label, so the search uses the whole text.
            val paramSearch: BaseParam = TextParam(10002)
            paramSearch.setArgs(arrayOf(item.Key))
            BusHolder.getBus().post(paramSearch)

            //具体搜索词layout
            val mapSensor = AutoTrackerItem.Builder()
                    .setPn("NewSearchHomePageFragment")
                    .setCol("sousuolishi")
                    .setBtn("frameLayout")
                    .setKeyword(item.Key)
            AutoTracker.trackClick(mapSensor.buildClick())
        }
        return keywordView
    }

    override fun bindData(data: SearchHomeCombineBean) {
        // Only type 1 beans carry history; other types leave the row as it was.
        if (data.type != 1) {
            return
        }
        data.searchKeyItemList?.let { searchItems ->
            if (searchItems.isNullOrEmpty()) {
                return@bindData
            }
            // Each bind rebuilds the items and child views from scratch.
            historyItems.clear()
            historyItems.addAll(data.searchKeyItemList)
            flowLayout.removeAllViews()
            if (!historyItems.isEmpty()) {
                val context = itemView.context

                // Caps the row at ten chips; for example, 14 saved keys show only the first 10.
                if (historyItems.size > 10) {
                    historyItems = historyItems.subList(0, 10)
                }
                // The adapter looks up items by index in this capped list.
                val finalHistoryItems = historyItems
                flowLayout.setAdapter(object : IDataAdapter<SearchKeyItem> {
                    override fun getItem(index: Int): SearchKeyItem {
                        return finalHistoryItems[index]
                    }

                })

                for (i in historyItems) {
                    val keywordView = createKeywordView(context, i)
                    flowLayout.addView(keywordView)
                }

                // The button is added after every keyword view, and the layout switches between 3
                // rows (upper) and 1 row (down).
                val buttonView = createExpandButton(context)
                flowLayout.setUsePlaceHolder(true)
                flowLayout.setPlaceHolderView(buttonView)
                flowLayout.setmUpperMaxRow(3)
                flowLayout.setmDownMaxRow(1)

                // Depends on the inflate call above having given the button non-null layout
                // params.
                val layoutParams = buttonView.layoutParams
                layoutParams.width = DensityUtil.dpToPx(30f)
                layoutParams.height = DensityUtil.dpToPx(30f)
                flowLayout.addView(buttonView, layoutParams)
                flowLayout.setContainPlaceHolder(true)

                // Reassigned on every bind, so the dialog uses the current context.
                trashIcon.setOnClickListener {
                    val builder = QDUICommonTipDialog.Builder(context)
                    builder.setButtonType(1)
                    builder.setTitle(context.getString(R.string.bpy))
                    builder.setLeftText(context.getString(R.string.btf))
                    builder.setLeftListener { dialog, which -> dialog.dismiss() }
                    builder.setRightText(context.getString(R.string.bsi))
                    // Dismissal and tracking happen right away, without waiting for the coroutine.
                    // clearKeys runs on the IO dispatcher, and 10007 is posted only after it
                    // returns. If it throws, the handler shows the message as a toast and nothing
                    // is posted.
                    builder.setRightListener { dialog, which ->
                        ViewHolderScopes.getViewHolderScope(this, lifecycle).launch(CoroutineExceptionHandler { _, throwable ->
                            QDToast.show(context, throwable.message, Toast.LENGTH_SHORT)
                        }) {
                            withContext(Dispatchers.IO) {
                                SearchHistory.getInstance().clearKeys(getHistoryType())
                            }
                            BusHolder.getBus().post(TextParam(10007))
                        }

                        //清空历史按钮
                        val mapSensor = AutoTrackerItem.Builder()
                                .setPn("NewSearchHomePageFragment")
                                .setBtn("mDeleteIcon")
                        AutoTracker.trackClick(mapSensor.buildClick())
                        dialog.dismiss()
                    }
                    builder.build().show()
                }

                // Counts one column exposure each time a non-empty history list is bound.
                val mapSensor = AutoTrackerItem.Builder()
                        .setPn("NewSearchHomePageFragment")
                        .setCol("sousuolishi")
                AutoTracker.trackColumn(mapSensor.buildCol())
            }
        }
    }
}
