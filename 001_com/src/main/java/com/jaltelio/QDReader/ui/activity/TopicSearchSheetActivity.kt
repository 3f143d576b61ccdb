/*
 * Bottom-sheet screen where the user picks a topic by typing a query, by choosing a hot or recent
 * topic, or by creating a new topic. The chosen topic goes back to the caller as an activity
 * result. onCreate first wires the header, whose text watcher starts searches through loadData.
 * loadInitData then builds the idle list from two rows: recent topics read from the disk cache,
 * and hot topics from the server. searchResultList and searchInitList feed the two adapters, so
 * each change to a list is followed by a notify call on its adapter. Every selection path ends in
 * sendDataBack, which writes the topic to the "local_topic" cache entry before the screen closes.
 */
package com.jaltelio.QDReader.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.QDUIFlowLayout
import com.qd.ui.component.widget.RoundedOutlineHelper
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.core.cache.ACache
import com.jaltelio.QDReader.core.thread.ThreadPools
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.dynamic.TopicInitDataWrapper
import com.jaltelio.QDReader.repository.entity.dynamic.TopicSearchBean
import com.jaltelio.QDReader.ui.view.draggableview.DraggableQDRecyclerView
import com.jaltelio.QDReader.util.KeyboardUtil
import com.jaltelio.QDReader.util.TextFilterUtil
import com.ixlefen.component.imageloader.YWImageLoader
import com.ixlefen.midpage.util.DensityUtils
import com.yw.baseutil.qdutils.SerializationUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import org.json.JSONObject

/**
 * The lint suppression covers the null-root inflate calls for the header and tag views. The header
 * listeners, the network callbacks and both inner adapters all read the same outer lists and call
 * the outer methods.
 */
@SuppressLint("InflateParams")
class TopicSearchSheetActivity : BaseDraggableSheetActivity() {
    /**
     * Next page to request for the current query. It is reset to 1 on every text change and goes
     * up by one after each non-empty result page.
     */
    private var pageIndex: Int = 1
    /**
     * Values of resultAdapter. It is cleared and refilled in place before each notify, and
     * doClickOnPosition indexes into it by adapter position.
     */
    private val searchResultList = mutableListOf<TopicSearchBean.SearchDataBean>()
    /**
     * Rows of the idle screen. The recent-topics wrapper is inserted at index 0 and the hot-topics
     * wrapper is appended. Whether this list is empty decides if clearing the search box refetches
     * the idle data.
     */
    private val searchInitList = mutableListOf<TopicInitDataWrapper>()
    /**
     * Assigned in loadInitData, which onCreate calls, so the clear button and the empty-text
     * branch can reuse it.
     */
    private lateinit var initAdapter: TopicSearchInitAdapter
    private lateinit var resultAdapter: TopicSearchResultAdapter
    /**
     * Disk cache that stores the recent topics under "local_topic". It is assigned first in
     * onCreate because loadLocalData reads it.
     */
    private lateinit var acache: ACache
    /**
     * Wires the header: the clear and cancel buttons, the keyboard action, a 21-character input
     * filter and the text watcher that drives searches. It then focuses the box and opens the
     * keyboard. The inflated header goes to initHeaderView, while the listeners are looked up with
     * findViewById on the activity.
     */
    private fun addHeader() {
        val headerView = layoutInflater.inflate(R.layout.topic_search_header, null)
        initHeaderView(headerView)
        // Setting empty text also runs the watcher's empty branch, which drops the results. The
        // adapter is set here too so the idle list shows at once.
        findViewById<ImageView>(ViewIds.clearText).setOnClickListener {
            findViewById<EditText>(ViewIds.topicSearchEditText).setText("")
            findViewById<DraggableQDRecyclerView>(ViewIds.contentList).setAdapter(initAdapter)
        }
        findViewById<TextView>(ViewIds.cancel).setOnClickListener {
            finish()
        }
        findViewById<EditText>(ViewIds.topicSearchEditText).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                //点击键盘动作按钮时选中第一条结果
                val searchEditText = findViewById<EditText>(ViewIds.topicSearchEditText)
                if (searchEditText.text.toString().isNotEmpty()) {
                    // The first row follows doClickOnPosition's rules. A row with no id that
                    // cannot be created is ignored. Returning false below lets the default
                    // handling of the action continue.
                    if (searchResultList.size > 0) {
                        doClickOnPosition(0)
                    }
                }
            }
            false
        }
        findViewById<EditText>(ViewIds.topicSearchEditText).let {
            // The filter admits one character beyond the 20 allowed. That extra character lets
            // afterTextChanged notice the overflow, trim the text and warn the user.
            it.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(21))
        }
        findViewById<EditText>(ViewIds.topicSearchEditText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val topicEditText = findViewById<EditText>(ViewIds.topicSearchEditText)
                val textLen = topicEditText.text.toString().length
                if (textLen > 0) {
                    try {
                        val searchTextLayout = findViewById<ImageView>(ViewIds.clearText)
                        searchTextLayout.visibility = View.VISIBLE
                        // Example: pasting 25 characters is cut to 21 by the filter, then trimmed
                        // here to the first 20. That setText re-enters the watcher with 20
                        // characters, and that nested pass runs the search.
                        if (textLen > 20 && s != null) {
                            findViewById<EditText>(ViewIds.topicSearchEditText).setText(s.toString().subSequence(0, 20))
                            // Moves the cursor to the end of the trimmed text. The toast formats
                            // its string with the limit of 20.
                            findViewById<EditText>(ViewIds.topicSearchEditText).setSelection(findViewById<EditText>(ViewIds.topicSearchEditText).text.length)
                            QDToast.showAtTop(this@TopicSearchSheetActivity, String.format(getStringById(R.string.aww), 20), true)
                        }
                    } catch (e: Exception) {
                        // Failures while trimming are only logged. The text stays as it is.
                        e.printStackTrace()
                    }
                } else {
                    val searchTextLayout = findViewById<ImageView>(ViewIds.clearText)
                    searchTextLayout.visibility = View.INVISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // This runs before afterTextChanged, so a 21-character text arrives here untrimmed and
            // is not searched. The nested call caused by the trim does the search instead.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.toString().isNotEmpty()) {
                    val text = findViewById<EditText>(ViewIds.topicSearchEditText).text.toString()
                    // If stripping special characters changed the text, the filtered text is
                    // written back and this pass returns. The setText re-enters the watcher, and
                    // the filtered text is searched on that pass.
                    val filtered = TextFilterUtil.stripSpecialChars(text)
                    if (text != filtered) {
                        findViewById<EditText>(ViewIds.topicSearchEditText).setText(filtered)
                        findViewById<EditText>(ViewIds.topicSearchEditText).setSelection(filtered.length)
                        return
                    }
                    // Every new query starts from the first page.
                    pageIndex = 1
                    if (s.toString().length <= 20) {
                        loadData(s.toString())
                    }
                } else {
                    // Empty box: the old results are dropped and the idle list comes back. The
                    // idle data is fetched again only if it was never filled.
                    searchResultList.clear()
                    if (searchInitList.isEmpty()) {
                        loadInitData()
                    } else {
                        findViewById<DraggableQDRecyclerView>(ViewIds.contentList).setAdapter(initAdapter)
                    }
                }
            }
        })
        findViewById<EditText>(ViewIds.topicSearchEditText).let {
            it.requestFocus()
            // The keyboard opens after 500 ms. It is skipped if the screen is already finishing by
            // then.
            Handler().postDelayed({
                if (!isFinishing) {
                    KeyboardUtil.showKeyboard(findViewById<EditText>(ViewIds.topicSearchEditText), this@TopicSearchSheetActivity)
                }
            }, 500)
        }
    }

    /**
     * Asks the server to create a topic named str. A positive TopicId in the response becomes a
     * bean and goes out through sendDataBack, which also records it as recent. A missing or
     * non-positive id does nothing. Errors show a toast and then defer to the base observer's
     * result.
     */
    private fun createTopic(str: String) {
        RetrofitManager.getArgusService().createTopic(str).compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : QDBaseObserver<JSONObject>() {
                    override fun onHandleSuccess(data: JSONObject) {
                        val topicId = data.optLong("TopicId")
                        if (topicId > 0) {
                            val tagBean = TopicSearchBean.HotTopicBean(topicId, str, 0)
                            sendDataBack(tagBean)
                        }
                    }

                    override fun onHandleError(errorCode: Int, message: String?): Boolean {
                        this@TopicSearchSheetActivity.showToast(message)
                        return super.onHandleError(errorCode, message)
                    }
                })
    }

    /**
     * Removes the entry with this topicId from the cached recent list on the IO pool and writes
     * the list back. If nothing matches, find yields null, nothing is removed and the list is
     * rewritten unchanged. A missing or empty cache is left alone. The visible tag is removed by
     * the caller, not here.
     */
    private fun delLocalData(topicId: Long) {
        ThreadPools.getIoPool().submit(Runnable {
            try {
                val keyTopic = "local_topic"
                val localData = acache.getBinary(keyTopic)
                if (localData != null && localData.isNotEmpty()) {
                    val itemList = (SerializationUtils.deserializeList(localData) as MutableList<TopicSearchBean.HotTopicBean>).let {
                        val found = it.find { tag -> tag.topicId == topicId }
                        it.remove(found)
                        it
                    }
                    acache.putBinary(keyTopic, SerializationUtils.serializeList(itemList))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * Decides by the row's fields. A positive topicId selects the existing topic. A topicId of 0
     * with canCreate 0 creates the topic by name. Any other combination is ignored.
     */
    private fun doClickOnPosition(position: Int) {
        val tagBean = searchResultList[position]
        if (tagBean.topicId > 0) {
            tagBean.let {
                val resultBean = TopicSearchBean.HotTopicBean(it.topicId, it.topicName, 0)
                sendDataBack(resultBean)
            }
        } else {
            if (tagBean.topicId == 0L && tagBean.canCreate == 0) {
                createTopic(tagBean.topicName)
            }
        }
    }

    /**
     * Fetches page pageIndex of up to 20 matches for str. A non-empty page clears
     * searchResultList, installs a new resultAdapter with a click handler, adds the matches and
     * raises pageIndex. An empty page only marks load-more complete and leaves the shown list as
     * it was. Errors show a toast and put the list into its loading-error state.
     */
    private fun loadData(str: String) {
        RetrofitManager.getArgusService().searchTopics(str, pageIndex, 20)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : QDBaseObserver<TopicSearchBean>() {
                    override fun onHandleSuccess(searchBeansBean: TopicSearchBean) {
                        val recyclerView = findViewById<DraggableQDRecyclerView>(ViewIds.contentList)
                        recyclerView.setRefreshing(false)
                        val searchEditText = findViewById<EditText>(ViewIds.topicSearchEditText)
                        // Results whose query no longer matches the box are dropped, so a late
                        // response cannot replace the initial list or newer results.
                        if (searchEditText.text.toString() != str) {
                            return
                        }
                        if (searchBeansBean.searchData.size > 0) {
                            searchResultList.clear()
                            resultAdapter = TopicSearchResultAdapter(this@TopicSearchSheetActivity, R.layout.topic_search_result_layout, searchResultList)
                            findViewById<DraggableQDRecyclerView>(ViewIds.contentList).setAdapter(resultAdapter)
                            resultAdapter.setOnItemClickListener { _, _, position: Int ->
                                doClickOnPosition(position)
                            }
                        }
                        // resultAdapter is read only in this branch, after the block above has
                        // assigned it for the same non-empty response.
                        if (searchBeansBean.searchData != null && searchBeansBean.searchData.size > 0) {
                            findViewById<DraggableQDRecyclerView>(ViewIds.contentList)?.setLoadMoreComplete(false)
                            pageIndex += 1
                            searchResultList.addAll(searchBeansBean.searchData)
                            resultAdapter.notifyDataSetChanged()
                        } else {
                            findViewById<DraggableQDRecyclerView>(ViewIds.contentList)?.setLoadMoreComplete(true)
                        }
                    }

                    override fun onHandleError(errorCode: Int, errorMessage: String?): Boolean {
                        this@TopicSearchSheetActivity.showToast(errorMessage)
                        findViewById<DraggableQDRecyclerView>(ViewIds.contentList).setLoadingError(errorMessage)
                        return super.onHandleError(errorCode, errorMessage)
                    }
                })
    }

    /**
     * Builds the idle screen. It creates a new initAdapter over searchInitList with load-more
     * turned off and starts the background read of recent topics. It then requests page 1 of an
     * empty query, whose hotTopic list becomes the hot-topics row. Because the recent row goes to
     * index 0 and the hot row is appended, recent topics stay on top whichever request finishes
     * first.
     */
    private fun loadInitData() {
        initAdapter = TopicSearchInitAdapter(this, R.layout.topic_search_init_layout, searchInitList)
        findViewById<DraggableQDRecyclerView>(ViewIds.contentList).setLoadMoreEnable(false)
        findViewById<DraggableQDRecyclerView>(ViewIds.contentList).setAdapter(initAdapter)
        loadLocalData()
        RetrofitManager.getArgusService().searchTopics("", 1, 20)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : QDBaseObserver<TopicSearchBean>() {
                    override fun onHandleSuccess(searchBeansBean: TopicSearchBean) {
                        val recyclerView = findViewById<DraggableQDRecyclerView>(ViewIds.contentList)
                        recyclerView.setRefreshing(false)
                        // The idle list has no paging, so load-more is marked complete straight
                        // away.
                        findViewById<DraggableQDRecyclerView>(ViewIds.contentList)?.setLoadMoreComplete(true)
                        if (searchBeansBean.hotTopic != null && searchBeansBean.hotTopic.size > 0) {
                            searchInitList.add(
                                TopicInitDataWrapper().apply {
                                    tagsTitle = getString(R.string.bzg)
                                    topicList = searchBeansBean.hotTopic
                                }
                            )
                            initAdapter.notifyDataSetChanged()
                        }
                    }

                    override fun onHandleError(errorCode: Int, errorMessage: String?): Boolean {
                        this@TopicSearchSheetActivity.showToast(errorMessage)
                        findViewById<DraggableQDRecyclerView>(ViewIds.contentList).setLoadingError(errorMessage)
                        return super.onHandleError(errorCode, errorMessage)
                    }
                })
    }

    /**
     * Wraps the cached recent topics under the title that TopicSearchInitAdapter uses to recognise
     * the recent row. Nothing is added when the cache is missing or empty, and failures are only
     * logged.
     */
    private fun loadLocalData() {
        // This runs on the IO pool because the disk cache is read here; the list changes and the
        // adapter refresh are posted to the main thread.
        ThreadPools.getIoPool().submit(Runnable {
            try {
                val localData = acache.getBinary("local_topic")
                if (localData != null && localData.isNotEmpty()) {
                    val itemList = SerializationUtils.deserializeList(localData).let {
                        // saveLocalData appends the newest topic at the end, so reversing the list
                        // puts the most recent topic first. For example, a stored list [A, B, C]
                        // is shown as C, B, A.
                        it?.reverse()
                        it
                    }
                    val wrapper = TopicInitDataWrapper().apply {
                        tagsTitle = getString(R.string.b6b)
                        topicList = itemList as MutableList<TopicSearchBean.HotTopicBean>
                    }
                    runOnUiThread {
                        searchInitList.add(0, wrapper)
                        initAdapter.notifyDataSetChanged()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * Adds tagData to the cached recent list on the IO pool, or writes a one-item list when the
     * cache is empty. If a topic with the same topicId is already stored, the task ends without
     * writing, so that entry keeps its place.
     */
    private fun saveLocalData(tagData: TopicSearchBean.HotTopicBean) {
        ThreadPools.getIoPool().submit(Runnable {
            try {
                val keyTopic = "local_topic"
                val localData = acache.getBinary(keyTopic)
                if (localData != null && localData.isNotEmpty()) {
                    val itemList = (SerializationUtils.deserializeList(localData) as MutableList<TopicSearchBean.HotTopicBean>).let {
                        it.find { tag -> tag.topicId == tagData.topicId }?.let { _ ->
                            return@Runnable
                        }
                        // Caps the list. With 10 entries stored, the oldest at index 0 is dropped
                        // before the append, so 10 remain.
                        if (it.size > 9) {
                            it.removeAt(0)
                        }
                        it.add(tagData)
                        it
                    }
                    acache.putBinary(keyTopic, SerializationUtils.serializeList(itemList))
                } else {
                    acache.putBinary(keyTopic, SerializationUtils.serializeList(mutableListOf(tagData)))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * Every selection ends here. The topic is queued for the recent cache, its name and id go back
     * as RESULT_OK extras "TopicName" and "TopicId", and the screen closes. The cache write runs
     * on the IO pool and finish does not wait for it.
     */
    private fun sendDataBack(tagData: TopicSearchBean.HotTopicBean) {
        saveLocalData(tagData)
        val activityIntent = Intent()
        activityIntent.putExtra("TopicName", tagData.topicName)
        activityIntent.putExtra("TopicId", tagData.topicId)
        setResult(RESULT_OK, activityIntent)
        finish()
    }

    /**
     * Hides the keyboard before closing, on every exit path, including cancel and a picked topic.
     */
    override fun finish() {
        KeyboardUtil.hideKeyboard(findViewById<EditText>(ViewIds.topicSearchEditText), this)
        super.finish()
    }

    /**
     * Renders each TopicInitDataWrapper as a title plus a flow of tag views. The recent row is
     * recognised only by a title equal to R.string.b6b. It is capped at three rows with a 14 dp
     * bottom margin, while other rows are unlimited with no margin.
     */
    inner class TopicSearchInitAdapter(context: Context, layoutResId: Int, values: List<TopicInitDataWrapper>)
        : BaseRecyclerAdapter<TopicInitDataWrapper>(context, layoutResId, values) {
        override fun convert(holder: BaseViewHolder, position: Int, topicSearchBean: TopicInitDataWrapper) {
            val topicTag = holder.getView(R.id.topicTag) as QDUIFlowLayout
            val topicText = holder.getView(R.id.topicText) as TextView
            topicSearchBean.let {
                topicText.text = it.tagsTitle
                // Holders are reused, so old tags are removed before the current list is inflated.
                topicTag.removeAllViews()
                val params = (topicTag.layoutParams as LinearLayout.LayoutParams)
                if (it.tagsTitle == getString(R.string.b6b)) {
                    topicTag.setMaxRows(3)
                    params.bottomMargin = DensityUtil.dpToPx(14f)
                } else {
                    topicTag.setMaxRows(Integer.MAX_VALUE)
                    params.bottomMargin = DensityUtil.dpToPx(0f)
                }
                it.topicList.forEach { bean ->
                    val tagItem: View = layoutInflater.inflate(R.layout.topic_search_init_tag_layout, null).apply {
                        topicTag.addView(this)
                    }
                    val tagText = tagItem.findViewById<TextView>(R.id.tagText)
                    val tagImage = tagItem.findViewById<ImageView>(R.id.tagImage)
                    tagText.text = bean.topicName
                    // An isRed of 1 uses the first colour pair for background, text and icon tint.
                    // Any other value uses the second pair.
                    if (bean.isRed == 1) {
                        tagItem.findViewById<QDUIRoundLinearLayout>(R.id.root).setBackgroundColor(getThemeColor(R.color.zl))
                        tagText.setTextColor(getThemeColor(R.color.zm))
                        DrawableTintHelper.setTintedDrawable(ctx, tagImage, R.drawable.vector_topic, R.color.zm)
                    } else {
                        tagItem.findViewById<QDUIRoundLinearLayout>(R.id.root).setBackgroundColor(getThemeColor(R.color.a27))
                        tagText.setTextColor(getThemeColor(R.color.a2a))
                        DrawableTintHelper.setTintedDrawable(ctx, tagImage, R.drawable.vector_topic, R.color.a2a)
                    }
                    // Recent tags are checked against the server before use, because the cached
                    // entry may be stale. Hot tags are returned directly.
                    tagItem.setOnClickListener { view ->
                        view.let { tag ->
                            if (it.tagsTitle == getString(R.string.b6b)) {
                                AutoTracker.track(AutoTrackerItem.Builder()
                                        .setPn("TopicSearchSheetActivity")
                                        .setBtn("recentlyTopic")
                                        .setDt("53")
                                        .setDid(bean.topicId.toString())
                                        .buildClick())
                                // 最近话题可能已失效，先查询确认后再选用
                                RetrofitManager.getArgusService().searchTopics(bean.topicName, 1, 20)
                                        .compose(bindToLifecycle())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(object : QDBaseObserver<TopicSearchBean>() {
                                            override fun onHandleSuccess(data: TopicSearchBean) {
                                                // Only the first match is checked. If its canCreate
                                                // is anything but 1, the cached bean is returned. If
                                                // it is 1, the tag is removed from the flow and from
                                                // the cache. An empty result does nothing.
                                                if (data.searchData.size > 0) {
                                                    data.searchData[0].let { topic ->
                                                        if (topic.canCreate != 1) {
                                                            sendDataBack(bean)
                                                        } else {
                                                            topicTag.removeView(tag)
                                                            delLocalData(bean.topicId)
                                                        }
                                                    }
                                                }
                                            }
                                        })
                            } else {
                                // Tracks the click under a button name chosen by isRed, then
                                // returns the hot topic.
                                AutoTracker.track(AutoTrackerItem.Builder()
                                        .setPn("TopicSearchSheetActivity")
                                        .setBtn(if (bean.isRed == 1) {
                                            "hotTopicOffical"
                                        } else {
                                            "hotTopic"
                                        })
                                        .setDt("53")
                                        .setDid(bean.topicId.toString())
                                        .buildClick())
                                sendDataBack(bean)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Binds one search match: the cover image or a padded placeholder icon, the name, the
     * formatted total with a suffix, and a button whose state follows canCreate.
     */
    inner class TopicSearchResultAdapter(context: Context, layoutResId: Int, values: List<TopicSearchBean.SearchDataBean>)
        : BaseRecyclerAdapter<TopicSearchBean.SearchDataBean>(context, layoutResId, values) {
        override fun convert(holder: BaseViewHolder, position: Int, topicSearchResultBean: TopicSearchBean.SearchDataBean) {
            val icon = holder.getView(R.id.image) as ImageView
            val text = holder.getView(R.id.text) as TextView
            val count = holder.getView(R.id.count) as TextView
            val newBtn = holder.getView(R.id.newBtn) as QDUIButton
            val radius = DensityUtils.dpToPx(8)
            icon.let {
                RoundedOutlineHelper(it, radius).applyRoundedOutline()
            }
            // An empty cover gets 12 dp padding and the vector icon. A non-empty cover resets the
            // padding to zero, since the holder may have been padded for an earlier row.
            topicSearchResultBean.topicCover.let { cover ->
                if (cover.isNotEmpty()) {
                    icon.setPadding(0, 0, 0, 0)
                    YWImageLoader.loadImage(icon, topicSearchResultBean.topicCover)
                } else {
                    val padd = DensityUtils.dpToPx(12)
                    icon.setPadding(padd, padd, padd, padd)
                    icon.setImageResource(R.drawable.vector_topic)
                }
            }
            val topicName = topicSearchResultBean.topicName
            text.text = topicName
            count.text = NumberFormatter.formatChinese(topicSearchResultBean.total) + getString(R.string.bg5)
            // canCreate 0 hides the count and shows an enabled create button. A value of 1 shows
            // the count and a disabled button. Any other value hides the button.
            when (topicSearchResultBean.canCreate) {
                0 -> {
                    count.visibility = View.INVISIBLE
                    newBtn.visibility = View.VISIBLE
                    newBtn.text = getString(R.string.cuc)
                    newBtn.isEnabled = true
                    newBtn.setBackgroundColor(getThemeColor(R.color.zm))
                }
                1 -> {
                    count.visibility = View.VISIBLE
                    newBtn.visibility = View.VISIBLE
                    newBtn.text = getString(R.string.awv)
                    newBtn.isEnabled = false
                    newBtn.setBackgroundColor(getThemeColor(R.color.a24))
                }
                else -> {
                    newBtn.visibility = View.GONE
                }
            }
            // The listener is set on every row. A disabled button (canCreate 1) delivers no
            // clicks, and a GONE button cannot be tapped.
            newBtn.setOnClickListener {
                createTopic(topicName)
                AutoTracker.track(AutoTrackerItem.Builder()
                        .setPn("TopicSearchSheetActivity")
                        .setBtn("createTopic")
                        .buildClick())
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * acache is assigned before loadInitData because loadLocalData reads it on the IO pool. The
     * header listeners are attached before the initial data starts loading.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        acache = ACache.get(this)
        addHeader()
        loadInitData()
        configActivityData(this, hashMapOf())
    }

    companion object {
        @JvmStatic
        fun start(activity: BaseActivity) {
            // Opens the sheet with request code 11, so the caller finds TopicName and TopicId in
            // its result for that code. The given enter and exit animations are then applied.
            activity.startActivityForResult(Intent(activity, TopicSearchSheetActivity::class.java), 11)
            activity.overridePendingTransition(R.anim.z, R.anim.a0)
        }
    }
}
