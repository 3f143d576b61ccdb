/*
 * Shows a draggable, semi-transparent overlay window that lists tracking events as they are
 * reported, for debugging. The service builds the window in onCreate and wires its buttons and
 * checkboxes to a singleton record manager. The manager receives items from AutoTrackerHandler
 * through a listener, filters them by event type and appends them to one shared list. The adapter
 * displays that same list object, and the manager's update callback refreshes it on the main
 * thread. onCreate resets the manager before registering, and onDestroy resets it again so no
 * callback or listener outlives the window.
 */
package com.jaltelio.QDReader.debug

import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.IBinder
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.util.getThemeColor
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTrackerHandler
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.util.StringUtils2
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerView
import com.tencent.matrix.trace.core.AppMethodBeat
import com.yw.baseutil.getDp

/**
 * AutoTracker 调试用悬浮窗
 */
class AutoTrackerDebugService : Service() {
    /**
     * Assigned in onCreate before any listener can run, so later uses by the drag and close
     * handlers find it set.
     */
    private lateinit var windowManager: WindowManager
    /**
     * Shared with DragTouchListener, which moves the window by changing x and y here and passing
     * the same object back to updateViewLayout.
     */
    private lateinit var layoutParams: WindowManager.LayoutParams
    private var rootView: View? = null
    private var recyclerView: QDRecyclerView? = null
    /**
     * Set inside the post block once the RecyclerView has its adapter, so it stays null until that
     * block runs; every use goes through ?. for this reason.
     */
    private var adapter: AutoTrackerDebugAdapter? = null
    /**
     * The manager is a process-wide singleton, so items and flags outlive this service unless
     * reset is called.
     */
    private val dataManager = AutoTrackerDataRecordManager.instance
    /**
     * Toggled by btnToggle, which registers or unregisters the listener to match, so new items
     * stop arriving while this is false.
     */
    private var recording = true //是否在记录条目，默认为记录
    /**
     * Kept up to date by the scroll listener and read by the update callback to decide whether to
     * follow new items.
     */
    private var atBottom = true //是否保持在底部

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate() {
        AppMethodBeat.i(26910)
        windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        layoutParams = WindowManager.LayoutParams()
        // Android O and later require TYPE_APPLICATION_OVERLAY for windows drawn over other apps;
        // older versions use TYPE_PHONE.
        layoutParams.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            WindowManager.LayoutParams.TYPE_PHONE
        }
        layoutParams.gravity = Gravity.START or Gravity.TOP
        val w = displayMetrics.widthPixels
        val h = displayMetrics.heightPixels
        // Integer division runs before the multiply: on a 1080 x 2340 screen width is 1080/3*2 =
        // 720 and height is 2340/5*2 = 936.
        layoutParams.width = w / 3 * 2
        layoutParams.height = h / 5 * 2
        // Centres the window: with the numbers above, x = 540 - 360 = 180 and y = 1170 - 468 =
        // 702, measured from the top-left because of the START | TOP gravity.
        layoutParams.x = w / 2 - layoutParams.width / 2
        layoutParams.y = h / 2 - layoutParams.height / 2
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL //此flag保证悬浮窗不影响其它点击操作事件
        layoutParams.alpha = 0.8f
        // Inflated with no parent because the view becomes a window root through addView, not a
        // child of an existing layout.
        rootView = LayoutInflater.from(baseContext).inflate(R.layout.service_layout_autotrackerdebug, null)
        rootView?.apply {
            recyclerView = findViewById(R.id.debugRecyclerView)
            recyclerView?.run {
                layoutManager = LinearLayoutManager(baseContext)
            }
            // The adapter is attached in a posted runnable, so it is set after onCreate returns
            // and after addView below.
            post {
                AppMethodBeat.i(26804)
                recyclerView?.apply {
                    adapter = AutoTrackerDebugAdapter(baseContext).apply {
                        // The adapter's list is the manager's items object itself, not a copy, so
                        // items added or cleared by the manager show up on the next
                        // notifyDataSetChanged.
                        list = dataManager.items
                    }.also { this@AutoTrackerDebugService.adapter = it }
                }
                AppMethodBeat.o(26804)
            }
            recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    AppMethodBeat.i(26841)
                    // canScrollVertically(1) is false only when the list cannot move further down,
                    // so atBottom is true exactly while the last row is in view.
                    atBottom = !recyclerView.canScrollVertically(1)
                    super.onScrolled(recyclerView, dx, dy)
                    AppMethodBeat.o(26841)
                }
            })
            //拖动悬浮窗口
            val dragTouchListener = DragTouchListener()
            // The icon and the title share one DragTouchListener, so either can be used as a
            // handle to move the window.
            findViewById<AppCompatImageView?>(R.id.ivTrackerTag)?.setOnTouchListener(dragTouchListener)
            findViewById<TextView?>(R.id.tvTrackerTitle)?.setOnTouchListener(dragTouchListener)
            findViewById<AppCompatImageView?>(R.id.btnCloseWindow)?.setOnClickListener {
                AppMethodBeat.i(26823)
                // The view is removed here before stopSelf, so onDestroy's later removeView meets
                // a view that is no longer attached and relies on its try/catch.
                windowManager.removeView(this@AutoTrackerDebugService.rootView)
                stopSelf()
                AppClickTracker.trackView(it)
                AppMethodBeat.o(26823)
            }
            // The three checkboxes set the manager's per-type filters; they affect only items that
            // arrive afterwards, not items already in the list.
            findViewById<CheckBox?>(R.id.cbActivity)?.setOnCheckedChangeListener { buttonView, isChecked ->
                AppMethodBeat.i(26909)
                dataManager.pageExposureEnabled = isChecked
                AppClickTracker.trackView(buttonView)
                AppMethodBeat.o(26909)
            }
            findViewById<CheckBox?>(R.id.cbColumn)?.setOnCheckedChangeListener { buttonView, isChecked ->
                AppMethodBeat.i(26835)
                dataManager.columnEnabled = isChecked
                AppClickTracker.trackView(buttonView)
                AppMethodBeat.o(26835)
            }
            findViewById<CheckBox?>(R.id.cbClick)?.setOnCheckedChangeListener { buttonView, isChecked ->
                AppMethodBeat.i(26795)
                dataManager.clickEnabled = isChecked
                AppClickTracker.trackView(buttonView)
                AppMethodBeat.o(26795)
            }

            findViewById<AppCompatImageView>(R.id.btnClear)?.setOnClickListener {
                AppMethodBeat.i(26931)
                // Clears the shared list and the expanded-row map together, because the map is
                // keyed by position and would otherwise mark new rows as expanded.
                dataManager.clearItems()
                adapter?.maps?.clear()
                adapter?.notifyDataSetChanged()
                AppClickTracker.trackView(it)
                AppMethodBeat.o(26931)
            }

            //暂停或继续记录条目
            findViewById<AppCompatImageView?>(R.id.btnToggle)?.apply {
                DrawableTintHelper.tintViewDrawable(this, getThemeColor(R.color.a40))
                setOnClickListener {
                    AppMethodBeat.i(26894)
                    recording = !recording
                    val color = if (recording) R.color.a40 else R.color.a0j
                    DrawableTintHelper.tintViewDrawable(this, getThemeColor(color))
                    if (recording) {
                        dataManager.register()
                    } else {
                        dataManager.unregister()
                    }
                    AppClickTracker.trackView(it)
                    AppMethodBeat.o(26894)
                }
            }
            findViewById<TextView?>(R.id.tvToTop)?.setOnClickListener {
                AppMethodBeat.i(26893)
                recyclerView?.smoothScrollToPosition(0)
                AppClickTracker.trackView(it)
                AppMethodBeat.o(26893)
            }
            findViewById<TextView?>(R.id.tvToBottom)?.setOnClickListener {
                AppMethodBeat.i(26921)
                // Scrolls to position count, one past the last index; with an empty list this is
                // 0.
                val count = adapter?.list?.size ?: 0
                recyclerView?.smoothScrollToPosition(count)
                AppClickTracker.trackView(it)
                AppMethodBeat.o(26921)
            }
            dataManager.apply {
                // Because the manager is a singleton, this clears items, callback and filters left
                // from an earlier window before the new callback is set and the listener
                // registered.
                resetAndUnregister()
                // Called by the item listener after every batch or single item, including when
                // filtering dropped all of them.
                updateCallback = {
                    AppMethodBeat.i(26881)
                    post {
                        AppMethodBeat.i(26907)
                        adapter?.notifyDataSetChanged()
                        // Follows new items only when the user was already at the bottom, so
                        // scrolling up to read older rows is not interrupted.
                        if (atBottom) {
                            recyclerView?.smoothScrollToPosition(adapter?.list?.size ?: 0)
                        }
                        AppMethodBeat.o(26907)
                    }
                    AppMethodBeat.o(26881)
                }
                // Registering comes last, after the callback is set, so the first delivered item
                // already triggers a refresh.
                register()
            }
        }
        // The window appears only here, after all views and listeners are wired.
        windowManager.addView(rootView, layoutParams)
        AppMethodBeat.o(26910)
    }

    /**
     * Holds the recorded items, the three type filters and the single listener passed to
     * AutoTrackerHandler; the private constructor makes instance the only way to reach it.
     */
    class AutoTrackerDataRecordManager private constructor() {
        companion object {
            /**
             * Kotlin's lazy defaults to synchronized initialisation, so one manager is created
             * even if several threads read instance first.
             */
            private val lazyInstance = lazy {
                AutoTrackerDataRecordManager()
            }
            val instance: AutoTrackerDataRecordManager
                get() {
                    AppMethodBeat.i(26817)
                    val value = lazyInstance.value
                    AppMethodBeat.o(26817)
                    return value
                }
        }

        /**
         * All three filters start true and go back to true in reset.
         */
        var pageExposureEnabled: Boolean = true
        var columnEnabled: Boolean = true
        var clickEnabled: Boolean = true

        val items = mutableListOf<AutoTrackerItem>()
        /**
         * Set by the service while its window exists and cleared by reset, so events arriving
         * after reset change the list without refreshing any view.
         */
        var updateCallback: (() -> Unit)? = null

        /**
         * One listener object is kept for the manager's lifetime, so register can hand over the
         * same instance again after an unregister.
         */
        private val itemListener = object : AutoTrackerHandler.AddItemListener {

            override fun onAddAllItem(items: MutableList<AutoTrackerItem>?) {
                AppMethodBeat.i(26896)
                items?.forEach {
                    // Only ACTIVITY, COLUMN and CLICK can be kept; any other eventType, AUTO_CLICK
                    // included, falls to else and is dropped, although the adapter has a title for
                    // AUTO_CLICK.
                    when (it.eventType) {
                        AutoTrackerDebugAdapter.ACTIVITY -> {
                            //页面曝光
                            if (pageExposureEnabled) {
                                this@AutoTrackerDataRecordManager.items.add(it)
                            }
                        }
                        AutoTrackerDebugAdapter.COLUMN -> {
                            //栏目曝光
                            if (columnEnabled) {
                                this@AutoTrackerDataRecordManager.items.add(it)
                            }
                        }
                        AutoTrackerDebugAdapter.CLICK -> {
                            //普通点击
                            if (clickEnabled) {
                                this@AutoTrackerDataRecordManager.items.add(it)
                            }
                        }
                        else -> {
                            //未记录到的类型
                        }
                    }
                }

                // Runs even when items is null or every item was filtered out, causing a refresh
                // with no new rows.
                updateCallback?.invoke()
                AppMethodBeat.o(26896)
            }

            // Applies the same per-type filter as onAddAllItem to a single item; a null item adds
            // nothing but still calls the callback.
            override fun onAddOneItem(item: AutoTrackerItem?) {
                AppMethodBeat.i(26877)
                item?.apply {
                    when (eventType) {
                        AutoTrackerDebugAdapter.ACTIVITY -> {
                            //页面曝光
                            if (pageExposureEnabled) {
                                this@AutoTrackerDataRecordManager.items.add(this)
                            }
                        }
                        AutoTrackerDebugAdapter.COLUMN -> {
                            //栏目曝光
                            if (columnEnabled) {
                                this@AutoTrackerDataRecordManager.items.add(this)
                            }
                        }
                        AutoTrackerDebugAdapter.CLICK -> {
                            //普通点击
                            if (clickEnabled) {
                                this@AutoTrackerDataRecordManager.items.add(this)
                            }
                        }
                        else -> {
                            //未记录到的类型
                        }
                    }
                }

                updateCallback?.invoke()
                AppMethodBeat.o(26877)
            }
        }

        /**
         * Empties the list, restores all filters to true, drops the UI callback and detaches the
         * listener, returning the manager to its starting state.
         */
        fun reset() {
            AppMethodBeat.i(26952)
            items.clear()
            pageExposureEnabled = true
            columnEnabled = true
            clickEnabled = true
            updateCallback = null
            AutoTrackerHandler.getInstance().setAddItemListener(null)
            AppMethodBeat.o(26952)
        }

        /**
         * Unlike reset, leaves the filters, callback and listener in place, so recording carries
         * on into the emptied list.
         */
        fun clearItems() {
            AppMethodBeat.i(26939)
            items.clear()
            AppMethodBeat.o(26939)
        }

        /**
         * reset already clears the listener, so the second setAddItemListener(null) leaves the
         * same end state.
         */
        fun resetAndUnregister() {
            AppMethodBeat.i(26903)
            reset()
            AutoTrackerHandler.getInstance().setAddItemListener(null)
            AppMethodBeat.o(26903)
        }

        /**
         * Recording happens only while itemListener is the one set on the handler; unregister
         * passes null to stop delivery without losing the items.
         */
        fun register() {
            AppMethodBeat.i(26923)
            AutoTrackerHandler.getInstance().setAddItemListener(itemListener)
            AppMethodBeat.o(26923)
        }

        fun unregister() {
            AppMethodBeat.i(26930)
            AutoTrackerHandler.getInstance().setAddItemListener(null)
            AppMethodBeat.o(26930)
        }
    }

    /**
     * Resets first so no callback points at this service's views, then removes the window.
     */
    override fun onDestroy() {
        AppMethodBeat.i(26933)
        // If the close button already removed rootView, removeView fails here; the catch lets
        // super.onDestroy still run.
        try {
            dataManager.reset()
            windowManager.removeView(rootView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
        AppMethodBeat.o(26933)
    }

    /**
     * Returns null, so the service can be started but not bound.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onUnbind(intent: Intent?): Boolean {
        AppMethodBeat.i(26919)
        val result = super.onUnbind(intent)
        AppMethodBeat.o(26919)
        return result
    }

    /**
     * Moves the window by the finger's movement in screen coordinates, which stay steady even as
     * the window moves under the finger.
     */
    inner class DragTouchListener : View.OnTouchListener {
        private var lastX = 0
        private var lastY = 0

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            AppMethodBeat.i(26792)
            // Comparing action directly, not actionMasked, means only single-pointer action codes
            // match these branches.
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastX = event.rawX.toInt()
                    lastY = event.rawY.toInt()
                }
                // Adds the change since the last event and then moves the baseline: from raw (100,
                // 200) to (130, 190), x grows by 30 and y shrinks by 10.
                MotionEvent.ACTION_MOVE -> {
                    val newX = event.rawX.toInt()
                    val newY = event.rawY.toInt()
                    val dx = newX - lastX
                    val dy = newY - lastY
                    layoutParams.x += dx
                    layoutParams.y += dy
                    lastX = newX
                    lastY = newY
                    windowManager.updateViewLayout(rootView, layoutParams)
                }
                MotionEvent.ACTION_UP -> {
                }
            }
            AppMethodBeat.o(26792)
            // Returning true consumes every event, including DOWN, so the MOVE events of the same
            // gesture keep arriving here.
            return true
        }
    }

    /**
     * Rows show index, page name, event type and time, coloured by type; tapping a row expands a
     * panel of its non-blank fields, and the jump icon opens a detail screen.
     */
    class AutoTrackerDebugAdapter(val context: Context) : RecyclerView.Adapter<AutoTrackerDebugAdapter.ItemHolder>() {
        /**
         * Replaced in onCreate by the manager's own list; the default empty list is used only
         * until then.
         */
        var list: MutableList<AutoTrackerItem> = mutableListOf()
        /**
         * Expanded state keyed by adapter position; a missing key means collapsed.
         */
        var maps = mutableMapOf<Int, Boolean>()

        override fun getItemCount(): Int {
            AppMethodBeat.i(26905)
            val count = list.size
            AppMethodBeat.o(26905)
            return count
        }

        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            AppMethodBeat.i(26892)
            val item = list[position]
            val eventTitle: String
            // eventTitle is a val assigned in each branch, so every branch, else included, must
            // set it.
            val textColor = when (item.eventType) {
                ACTIVITY -> {
                    eventTitle = "页面曝光"
                    getThemeColor(R.color.ac)
                }
                COLUMN -> {
                    eventTitle = "栏目曝光"
                    getThemeColor(R.color.a40)
                }
                CLICK, AUTO_CLICK -> {
                    eventTitle = "点击事件"
                    getThemeColor(R.color.sv)
                }
                else -> {
                    eventTitle = ""
                    Color.TRANSPARENT
                }
            }
            holder.numText.setTextColor(textColor)
            holder.eventTypeText.setTextColor(textColor)
            holder.pageNameText.setTextColor(textColor)
            holder.timeText.setTextColor(textColor)

            // Shows the position, so numbering follows the current list order from 0.
            holder.numText.text = "$position"
            holder.pageNameText.text = item.pn
            holder.eventTypeText.text = eventTitle
            // Shows only the last 8 characters: a 19-character value keeps characters 11 to 18,
            // and one of 8 or fewer is shown whole; a null logTime leaves the text null.
            holder.timeText.text = item.logTime?.run {
                if (length > 8) subSequence(this.length - 8, this.length).toString() else this
            }
            // The listener is set on every bind, so a recycled holder always opens the item it now
            // shows.
            holder.jumpIcon.setOnClickListener {
                AppMethodBeat.i(26842)
                AutoDebugDetailActivity.start(context, item)
                AppClickTracker.trackView(it)
                AppMethodBeat.o(26842)
            }
            // True only when the stored value is true, since missing and false both fall to the
            // collapsed branch.
            if (maps[position] != null && maps[position] != false) {
                holder.notNullLayout.visibility = View.VISIBLE
                holder.contentLayout.setBackgroundColor(context.resources.getColor(R.color.az))
                addNotNullParams(holder, item)
            } else {
                holder.notNullLayout.visibility = View.GONE
                holder.contentLayout.setBackgroundColor(context.resources.getColor(R.color.a3b))
            }
            // The click handler uses the position captured at bind time, toggling both the stored
            // state and the views at once so the row need not be rebound.
            holder.contentLayout.setOnClickListener {
                AppMethodBeat.i(26917)
                val layout = holder.notNullLayout
                if (layout.visibility == View.VISIBLE) {
                    maps[position] = false
                    layout.visibility = View.GONE
                    holder.contentLayout.setBackgroundColor(context.resources.getColor(R.color.a3b))
                } else {
                    maps[position] = true
                    layout.visibility = View.VISIBLE
                    holder.contentLayout.setBackgroundColor(context.resources.getColor(R.color.az))
                    addNotNullParams(holder, item)
                }
                AppClickTracker.trackView(it)
                AppMethodBeat.o(26917)
            }
            AppMethodBeat.o(26892)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
            AppMethodBeat.i(26844)
            val root = LayoutInflater.from(parent.context).inflate(
                R.layout.item_auto_tracker_new,
                parent,
                false
            )
            val holder = ItemHolder(root)
            AppMethodBeat.o(26844)
            return holder
        }

        /**
         * Removes all existing views first, because a recycled holder may still hold rows for
         * another item; each field is then added only if it is not blank.
         */
        private fun addNotNullParams(holder: ItemHolder, autoTrackerItem: AutoTrackerItem) {
            AppMethodBeat.i(26929)
            val notNullLayout = holder.notNullLayout

            notNullLayout.removeAllViews()
            addNotNullParams(notNullLayout, "pn", autoTrackerItem.pn)
            addNotNullParams(notNullLayout, "pdt", autoTrackerItem.pdt)
            addNotNullParams(notNullLayout, "did", autoTrackerItem.did)
            addNotNullParams(notNullLayout, "col", autoTrackerItem.col)
            addNotNullParams(notNullLayout, "event", autoTrackerItem.eventType.toString())
            addNotNullParams(notNullLayout, "pdid", autoTrackerItem.pdid)
            addNotNullParams(notNullLayout, "spdid", autoTrackerItem.spdid)
            addNotNullParams(notNullLayout, "spdt", autoTrackerItem.spdt)
            addNotNullParams(notNullLayout, "keyword", autoTrackerItem.keyword)
            addNotNullParams(notNullLayout, "pos", autoTrackerItem.pos)
            addNotNullParams(notNullLayout, "button", autoTrackerItem.button)
            addNotNullParams(notNullLayout, "dt", autoTrackerItem.dt)
            addNotNullParams(notNullLayout, "chapid", autoTrackerItem.chapid)
            addNotNullParams(notNullLayout, "algid", autoTrackerItem.algid)
            addNotNullParams(notNullLayout, "userid", autoTrackerItem.userId)
            addNotNullParams(notNullLayout, "logtime", autoTrackerItem.logTime)
            addNotNullParams(notNullLayout, "f_one", autoTrackerItem.f_one)
            addNotNullParams(notNullLayout, "f_two", autoTrackerItem.f_two)
            addNotNullParams(notNullLayout, "ex1", autoTrackerItem.ex1)
            addNotNullParams(notNullLayout, "ex2", autoTrackerItem.ex2)
            addNotNullParams(notNullLayout, "ex3", autoTrackerItem.ex3)
            addNotNullParams(notNullLayout, "ex4", autoTrackerItem.ex4)
            addNotNullParams(notNullLayout, "guid", autoTrackerItem.guid)
            addNotNullParams(notNullLayout, "qimei", autoTrackerItem.qimei)
            addNotNullParams(notNullLayout, "imei", autoTrackerItem.imei)
            AppMethodBeat.o(26929)
        }

        /**
         * Adds one key/value row to the panel, or nothing when value is blank.
         */
        private fun addNotNullParams(layoutNotNull: LinearLayout?, key: String, value: String?) {
            AppMethodBeat.i(26962)
            if (StringUtils2.isBlank(value)) {
                AppMethodBeat.o(26962)
                return
            }
            val view = LayoutInflater.from(context).inflate(R.layout.item_autotrackerdebug_detail, null)
            val tvKey = view.findViewById<TextView>(R.id.autoTrackerKey)
            val layoutParamsKey = tvKey.layoutParams as LinearLayout.LayoutParams
            // Gives every key the same width so the values line up in one column.
            layoutParamsKey.width = 50.getDp()
            tvKey.text = key
            tvKey.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            tvKey.setTextColor(context.resources.getColor(R.color.a40))
            val tvValue = view.findViewById<TextView>(R.id.autoTrackerValue)
            tvValue.text = value
            tvValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            tvValue.setTextColor(context.resources.getColor(R.color.a40))
            // The row is added only if a layout was given; with null the inflated view is dropped.
            layoutNotNull?.addView(view)
            AppMethodBeat.o(26962)
        }

        /**
         * Looks up every child view once when the holder is created, so binding does no view
         * lookups.
         */
        class ItemHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
            val contentLayout: LinearLayout = rootView.findViewById(R.id.itemRootView)
            val numText: TextView = rootView.findViewById(R.id.tvNum)
            val pageNameText: TextView = rootView.findViewById(R.id.pageName)
            val timeText: TextView = rootView.findViewById(R.id.time)
            val eventTypeText: TextView = rootView.findViewById(R.id.eventType)
            val jumpIcon: AppCompatImageView = rootView.findViewById(R.id.ivJumpToDetail)
            val notNullLayout: LinearLayout = rootView.findViewById(R.id.layoutNotNull)

            init {
                AppMethodBeat.i(26847)
                AppMethodBeat.o(26847)
            }
        }

        /**
         * Event type codes compared with AutoTrackerItem.eventType by both the adapter and the
         * record manager.
         */
        companion object {
            const val ACTIVITY = 1
            const val COLUMN = 2
            const val CLICK = 3
            const val AUTO_CLICK = 4
        }
    }
}
