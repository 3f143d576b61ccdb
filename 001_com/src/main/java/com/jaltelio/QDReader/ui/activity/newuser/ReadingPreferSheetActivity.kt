/*
 * Shows a bottom sheet where a new user picks a gender tab and then one or more reading
 * categories, and submits them as a reading preference. The category lists for both tabs are
 * parsed from two JSON string resources when the view is injected. Switching tabs clears the
 * shared mSelections list, rebuilds the grid adapter with four or three columns, and disables the
 * confirm button until an item is picked. Item taps toggle ids in mSelections and redraw the grid.
 * Confirming sends the comma-joined ids and a gender flag through NewUserPreloadHelper, which on
 * success posts a bus event and closes the sheet; collapsing the sheet posts the current ids on
 * the bus.
 */
package com.jaltelio.QDReader.ui.activity.newuser

import android.app.Activity
import android.content.Intent
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.QDUIRoundImageView
import com.qd.ui.component.widget.recycler.ItemSpacingDecoration
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.bll.helper.NewUserPreloadHelper
import com.jaltelio.QDReader.bus.BaseParam
import com.jaltelio.QDReader.bus.TextMessageEvent
import com.jaltelio.QDReader.component.config.QDAppConfigHelper
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.constant.ErrorCode
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.NetworkUtils2
import com.jaltelio.QDReader.core.util.StringUtils2
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp
import com.jaltelio.QDReader.repository.entity.FreeAreaViewItem
import com.jaltelio.QDReader.repository.entity.QDKeyPair
import com.jaltelio.QDReader.ui.activity.BaseBottomSheetActivity
import com.jaltelio.QDReader.ui.presenter.FreeAreaPresenter
import com.tencent.matrix.trace.core.AppMethodBeat
import app.display.ScreenUtils

import java.lang.reflect.Type

class ReadingPreferSheetActivity : BaseBottomSheetActivity() {
    /**
     * Filled by getLocalData; initMan reads it, so it must be set before initView runs or the
     * lateinit access throws.
     */
    private lateinit var manListBean: List<QDKeyPair>
    private var gson = Gson()
    private lateinit var womanListBean: List<QDKeyPair>

    private var gender = 1

    /**
     * The anonymous TypeToken subclass keeps the generic ArrayList<QDKeyPair> type at runtime, so
     * Gson can build QDKeyPair elements despite type erasure.
     */
    val keyListType: Type = object : TypeToken<ArrayList<QDKeyPair>>() {}.type

    /**
     * Ids of the tapped categories in tap order, shared by both tabs; each tab switch empties it.
     */
    var mSelections = arrayListOf<Long?>()

    companion object {
        @JvmField
        var shouldShowPrefer = false
        @JvmField
        var hasShowing = false
        // Used as the request code for startActivityForResult in start.
        @JvmField
        val PreferDialogResult = 10086

        @JvmStatic
        fun start(context: Activity) {
            // Cleared before launching, so the flag reads false while the sheet is open.
            shouldShowPrefer = false
            context.startActivityForResult(Intent(context, ReadingPreferSheetActivity::class.java), PreferDialogResult)
            context.overridePendingTransition(R.anim.z, R.anim.a0)
        }
    }

    /**
     * Each resource holds a JSON array of QDKeyPair: R.string.al7 feeds manListBean and
     * R.string.al9 feeds womanListBean. Malformed JSON makes Gson throw here.
     */
    private fun getLocalData() {
        val bookType = this.getString(R.string.al7)
        val manBookType = this.getString(R.string.al9)
        manListBean = gson.fromJson<List<QDKeyPair>>(bookType, keyListType)
        womanListBean = gson.fromJson<List<QDKeyPair>>(manBookType, keyListType)
    }

    /**
     * Runs on every bind. Both branches set a color and a background, so a recycled view never
     * keeps the style of the item it showed before.
     */
    private fun initItem(item: QDKeyPair?, holder: BaseViewHolder) {
        item?.let { key ->
            val tvCategory = holder.getView<TextView>(R.id.txvCategory)
            tvCategory.text = key.name
            // An item counts as selected when its id is in mSelections; the adapter redraws after
            // each toggle, so this stays in step with taps.
            var isSelect = mSelections.any { it == key.id }
            // 调整item样式
            tvCategory.apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, 14.intToPixels().toFloat())
                // The shown label is the blankToEmpty form of the name, which replaces the one set
                // just above.
                text = StringUtils2.blankToEmpty(key.name)
                if (isSelect) {
                    setTextColor(getThemeColor(R.color.zm))
                    setBackgroundResource(R.drawable.akt)
                } else {
                    setTextColor(getThemeColor(R.color.a2_))
                    setBackgroundResource(R.drawable.ur)
                }
            }
        }
    }

    private fun initMan() {
        // The old ids belong to the other tab's list, so they are dropped and the confirm button
        // waits for a new pick.
        mSelections.clear()
        val btnChoose = findViewById<QDUIButton>(ViewIds.btnChoose)
        btnChoose.isEnabled = false
        val checkMan = findViewById<QDUIRoundImageView>(ViewIds.checkMan)
        checkMan.visibility = View.VISIBLE
        val checkWoman = findViewById<QDUIRoundImageView>(ViewIds.checkWoman)
        checkWoman.visibility = View.GONE
        // 两类人头像转换
        val ivHeadMan = findViewById<ImageView>(ViewIds.ivHeadMan)
        ivHeadMan.setImageResource(R.drawable.aj8)
        val ivHeadWoman = findViewById<ImageView>(ViewIds.ivHeadWoman)
        ivHeadWoman.setImageResource(R.drawable.aja)
        // 列表调整，依旧用一个adapter来展示
        findViewById<RecyclerView>(ViewIds.rvPrefer).apply {
            layoutManager = GridLayoutManager(this@ReadingPreferSheetActivity, 4)
            // A new adapter is built on every switch, so itemClick must attach the tap listener to
            // each one again.
            adapter = object : BaseRecyclerAdapter<QDKeyPair>(this@ReadingPreferSheetActivity, R.layout.item_category_sheet, manListBean) {
                override fun convert(holder: BaseViewHolder, position: Int, item: QDKeyPair?) {
                    initItem(item, holder)
                }

                override fun onCreateContentItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
                    val viewHolder = super.onCreateContentItemViewHolder(parent, viewType)
                    // The four cells share the screen width minus seven 8-unit gaps. If 8 units
                    // were 24px on a 1080px screen, each cell would be (1080 - 168) / 4 = 228px
                    // wide.
                    val itemWidth = (ScreenUtils.getScreenWidth() - 8.intToPixels() * 7) / 4
                    viewHolder.itemView.layoutParams.width = itemWidth
                    return viewHolder
                }

            }.apply {
                itemClick(this)
            }
        }
    }

    private fun initView() {
        // 增加recyclerview的间距
        findViewById<RecyclerView>(ViewIds.rvPrefer)
            .addItemDecoration(ItemSpacingDecoration(DensityUtil.dpToPx(8f), DensityUtil.dpToPx(8f), -1))
        DrawableTintHelper.tintViewDrawable(findViewById<QDUIRoundImageView>(ViewIds.checkMan), getThemeColor(R.color.a1k))
        DrawableTintHelper.tintViewDrawable(findViewById<QDUIRoundImageView>(ViewIds.checkWoman), getThemeColor(R.color.zm))
        // 切换男女
        findViewById<RelativeLayout>(ViewIds.rlCheckMan).setOnClickListener {
            initMan()
            AutoTracker.trackClick(AutoTrackerItem.Builder().setPn(tag).setBtn("rlCheckMan").buildClick())
        }
        findViewById<RelativeLayout>(ViewIds.rlCheckWoman).setOnClickListener {
            initWoman()
            AutoTracker.trackClick(AutoTrackerItem.Builder().setPn(tag).setBtn("rlCheckWoman").buildClick())
        }
        // 选择确定
        findViewById<QDUIButton>(ViewIds.btnChoose).setOnClickListener {
            val selection = getSelectionIds()
            // This local value shadows the gender field: 1 when the woman tab's check mark is
            // visible, otherwise 0.
            val gender = if (findViewById<QDUIRoundImageView>(ViewIds.checkWoman).visibility == View.VISIBLE) 1 else 0
            // An empty string is never sent from here, because the button is only enabled while at
            // least one id is selected.
            setUserPreference(gender, selection)
            AutoTracker.trackClick(AutoTrackerItem.Builder().setPn(tag).setBtn("btnChoose").setDt("6").setDid(selection).buildClick())
        }
        // 按云端配置的性别偏好初始化
        val sexType = QDAppConfigHelper.getCloudSexPrefer()
        if (sexType == 0) {
            initMan()
        } else {
            initWoman()
        }
        // 点击空白处关闭
        findViewById<FrameLayout>(ViewIds.rootView).setOnClickListener {
            finish()
        }
    }

    /**
     * Mirrors initMan, but with the other check mark, the other avatar images, womanListBean and a
     * three-column grid.
     */
    private fun initWoman() {
        mSelections.clear()
        val btnChoose = findViewById<QDUIButton>(ViewIds.btnChoose)
        btnChoose.isEnabled = false
        val checkMan = findViewById<QDUIRoundImageView>(ViewIds.checkMan)
        checkMan.visibility = View.GONE
        val checkWoman = findViewById<QDUIRoundImageView>(ViewIds.checkWoman)
        checkWoman.visibility = View.VISIBLE
        // 两类人头像转换
        val ivHeadMan = findViewById<ImageView>(ViewIds.ivHeadMan)
        ivHeadMan.setImageResource(R.drawable.aj9)
        val ivHeadWoman = findViewById<ImageView>(ViewIds.ivHeadWoman)
        ivHeadWoman.setImageResource(R.drawable.aj_)
        // 列表调整，依旧用一个adapter来展示
        findViewById<RecyclerView>(ViewIds.rvPrefer).apply {
            layoutManager = GridLayoutManager(this@ReadingPreferSheetActivity, 3)
            adapter = object : BaseRecyclerAdapter<QDKeyPair>(this@ReadingPreferSheetActivity, R.layout.item_category_sheet, womanListBean) {
                override fun convert(holder: BaseViewHolder, position: Int, item: QDKeyPair?) {
                    initItem(item, holder)
                }

                override fun onCreateContentItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
                    val viewHolder = super.onCreateContentItemViewHolder(parent, viewType)
                    // Three cells share the width minus six gaps. If 8 units were 24px on a 1080px
                    // screen, each cell would be (1080 - 144) / 3 = 312px. The text view gets the
                    // same width so the label fills the cell.
                    val itemWidth = (ScreenUtils.getScreenWidth() - 8.intToPixels() * 6) / 3
                    viewHolder.itemView.layoutParams.width = itemWidth
                    val textView = viewHolder.itemView.findViewById<TextView>(R.id.txvCategory)
                    textView.layoutParams.width = itemWidth
                    return viewHolder
                }
            }.apply {
                itemClick(this)
            }
        }
    }

    /**
     * The listener toggles the tapped id in mSelections, rebinds the grid so initItem restyles
     * every cell, and sets the confirm button from the selection count.
     */
    private fun itemClick(adapter: BaseRecyclerAdapter<QDKeyPair>) {
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, o: Any?, position: Int) {
                val item = o as? QDKeyPair
                item?.let {
                    val isSelect = mSelections.any { item.id == it }
                    if (isSelect) {
                        // remove takes out the first matching id. The add branch only runs when
                        // the id is absent, so the list holds at most one copy of each id.
                        mSelections.remove(item.id)
                    } else {
                        mSelections.add(item.id)
                    }
                    findViewById<RecyclerView>(ViewIds.rvPrefer)?.adapter?.notifyDataSetChanged()
                    AutoTracker.trackClick(AutoTrackerItem.Builder()
                            .setPn(tag)
                            .setBtn("layoutItem")
                            .setDt("6")
                            .setDid(item.id.toString())
                            .buildClick())
                }
                // Runs even when the tapped object is not a QDKeyPair, so the button always
                // matches the list size.
                findViewById<QDUIButton>(ViewIds.btnChoose).isEnabled = mSelections.size > 0
            }
        })
    }

    /**
     * The network check comes before the login check. With no network a toast is shown; when not
     * logged in, login is started and nothing is sent, so the user must press confirm again
     * afterwards.
     */
    private fun setUserPreference(gender: Int, preferenceIds: String?) {
        if (!NetworkUtils2.isNetworkAvailable()) {
            showToast(ErrorCode.getResultMessage(-10004))
            return
        }
        if (!isLogin()) {
            login()
            return
        }
        NewUserPreloadHelper(this).applyReadingPreference(this, gender, preferenceIds, object : FreeAreaPresenter.FreeAreaCallback {
            override fun onSuccess(items: List<FreeAreaViewItem>?) {
                // Event 11000 goes out only after the server accepts the preference, and then the
                // sheet closes. On error the sheet stays open, and a null response shows nothing.
                val baseParam = BaseParam(11000)
                BusHolder.getBus().post(baseParam)
                this@ReadingPreferSheetActivity.finish()
            }

            override fun onError(resp: QDHttpResp?) {
                resp?.let { showToast(it.errorMessage) }
            }
        })
    }

    fun hasSelections(): Boolean {
        return mSelections != null && mSelections!!.size > 0
    }

    /**
     * mSelections [3, 17] becomes "[3, 17]" and then "3, 17", comma and space kept. With no
     * selections the result is an empty string.
     */
    fun getSelectionIds(): String? {
        val text = if (hasSelections()) mSelections.toString() else ""
        return text.replace("[", "").replace("]", "")
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    override fun onStateChange(bottomSheet: View, oldState: Int, newState: Int) {
        super.onStateChange(bottomSheet, oldState, newState)
        Logger.d("packll", "oldState = $oldState;; newState = $newState")
        // Skipped while finishing, so closing the sheet does not also post event 905; the event
        // carries the current id string as its only argument.
        if (newState == BottomSheetBehavior.STATE_COLLAPSED && !isFinishing) {
            val baseParam = TextMessageEvent(905)
            baseParam.setArgs(arrayOf(getSelectionIds()))
            BusHolder.getBus().post(baseParam)
        }
    }

    override fun onViewInject(inflater: LayoutInflater, container: ViewGroup) {
        // The layout must be inflated before getLocalData and initView, because initView looks up
        // views and initMan or initWoman read the parsed lists.
        inflater.inflate(R.layout.activity_reading_prefer, container)
        getLocalData()
        initView()

        AutoTracker.trackPage(AutoTrackerItem.Builder()
                .setPn(tag)
                .setCol("new_user_prefer")
                .buildPage())
    }

}
