/*
 * Shows the book tag square: a grid of hot tags, two filter bars for sort type and category, an
 * interest switch and a grouped list of all tags. Every data path ends in loadData. It fetches the
 * tag list for the current site, sortType, category and switch state, stores it in bookTag and
 * redraws through updateUI. isFirst decides whether loading and errors use the full-page
 * StateViewHelper or the list's own states. Filter popups, the switch, adapter callbacks, bus
 * events and activity results all trigger non-first reloads.
 */
package com.jaltelio.QDReader.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.skin.SkinManager2
import com.qd.ui.component.widget.popupwindow.PopupItem
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow
import com.qd.ui.component.widget.recycler.DividerDecoration
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.bus.BaseParam
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.constant.ErrorCode
import com.jaltelio.QDReader.core.util.ListUtils
import com.jaltelio.QDReader.core.util.setMaxFlingVelocity
import com.jaltelio.QDReader.repository.entity.BookTag
import com.jaltelio.QDReader.repository.entity.TagListItemWrap
import com.jaltelio.QDReader.repository.entity.TotalTag
import com.jaltelio.QDReader.repository.entity.TypeItem
import com.jaltelio.QDReader.ui.activity.QDTagSortActivity
import com.jaltelio.QDReader.ui.adapter.QDTotalTagAdapter
import com.jaltelio.QDReader.ui.widget.ColumnSpacingDecoration
import com.jaltelio.QDReader.ui.widget.StateViewHelper
import com.jaltelio.QDReader.util.NavigationHelper
import com.jaltelio.QDReader.util.orZero
import com.squareup.otto.Subscribe
import com.yw.baseutil.getDp

import kotlinx.android.synthetic.main.fragment_book_tag.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

@Suppress("ClassNaming")
class QDBookTagFragment : BasePagerFragment() {
    /**
     * Read from arguments in onCreate, defaulting to 1. Site 1 reports page id 0 in tracking and
     * any other value reports 1. The lazy total tag adapter copies this value when it is first
     * used.
     */
    internal var site = "1"
    /**
     * Last successful response; null until the first load succeeds, which gates onSkinChange.
     */
    private var bookTag: BookTag? = null
    /**
     * Current sort filter, from arguments or a popup choice; an empty value makes handleFilterBar
     * select the first sort option.
     */
    private var sortType = ""
    private var category = ""
    /**
     * Created in onCreateView and required by loadData(true), so a first load cannot run before
     * the view exists.
     */
    private lateinit var mViewContainer: StateViewHelper
    private val hotTagAdapter by lazy {
        HotTagAdapterFactory(this).create()
    }
    /**
     * Lazy, so it copies site only when first accessed in initView, after onCreate has read the
     * arguments.
     */
    private val totalTagAdapter by lazy {
        QDTotalTagAdapter(this.context).apply {
            lifecycle = this@QDBookTagFragment.lifecycle
            site = this@QDBookTagFragment.site
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(site: String, sortType: String): QDBookTagFragment {
            val fragment = QDBookTagFragment()
            val bundle = Bundle()
            bundle.putString("site", site)
            bundle.putString("sortType", sortType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Marks the item whose type matches as selected and shows its name. An empty type selects the
     * first item instead. A type with no match selects nothing and leaves the text unchanged. An
     * empty list leaves the bar without a click listener.
     */
    private fun handleFilterBar(
        textView: TextView,
        items: List<TypeItem>,
        type: String?
    ) {
        if (items.isNotEmpty()) {
            //不为空
            if (!TextUtils.isEmpty(type)) {
                items.firstOrNull { it.type == type }?.apply {
                    selected = true
                    textView.text = name
                }
            } else {
                items[0].selected = true
                textView.text = items[0].name
            }
            textView.setOnClickListener {
                showPopup(textView, items)
                AppClickTracker.trackView(it)
            }
        }
    }

    /**
     * Splits commonList with ListUtils.partition using size 4 and makes one row per group. Each
     * even row gets a special entry while specials remain. The row type is 2 at index 0, 4, 8 and
     * so on, 3 at index 2, 6 and so on, and 1 otherwise. Example: 5 groups and 2 specials give row
     * 0 special 0 as type 2 and row 2 special 1 as type 3. Rows 1, 3 and 4 are type 1, because row
     * 4 would need special index 2.
     */
    private fun handleTagData(totalTag: TotalTag): List<TagListItemWrap> {
        val result = mutableListOf<TagListItemWrap>()
        val commonList = totalTag.commonList
        val specialList = totalTag.specialList
        val groups = ListUtils.partition(commonList, 4)
        val specialCount = specialList.size
        for (i in groups.indices) {
            val tagListItemWrap = TagListItemWrap()
            tagListItemWrap.items = groups[i]
            if (i.mod(2) == 0 && i / 2 < specialCount) {
                tagListItemWrap.special = specialList[i / 2]
                tagListItemWrap.type = if (i.mod(4) == 0) 2 else 3
            } else {
                tagListItemWrap.type = 1
            }
            result.add(tagListItemWrap)
        }
        return result
    }

    /**
     * Wires up both lists and the switch. It must run before loadData, because the listeners and
     * the lazily created adapters are set up here.
     */
    private fun initView() {
        hotRV.let {
            // Four columns per hot tag row, matching the four-column spacing decoration.
            it.layoutManager = GridLayoutManager(it.context, 4)
            //间隔
            it.addItemDecoration(ColumnSpacingDecoration(4, 8.getDp(), 8.getDp()))
            it.adapter = hotTagAdapter
            //item 点击
            hotTagAdapter.setOnItemClickListener { view, _, position ->
                val tagListItem = hotTagAdapter.getItem(position)
                // The tag id falls back to 0 when it is missing.
                context?.let { ctx ->
                    QDTagSortActivity.start(ctx, tagListItem.id.orZero())
                }
                AutoTracker.track(
                    AutoTrackerItem.Builder().setPn("QDBookTagFragment").setPdt("8")
                        .setPdid(if (site == "1") "0" else "1").setCol("remenbiaoqian")
                        .setBtn("hotTag").setDt("6").setDid(tagListItem.id).buildClick()
                )
            }
        }
        totalTagRv.run {
            setRefreshEnable(false)
            setLoadMoreEnable(false)
            setLayoutManager(LinearLayoutManager(this@QDBookTagFragment.context))
            // Tunes the inner RecyclerView directly: the fling speed is capped and 20 off-screen
            // items are cached.
            qDRecycleView.run {
                setMaxFlingVelocity(14000)
                //更改item cache size
                setItemViewCacheSize(20)

                addItemDecoration(DividerDecoration(activity, 1, 8.getDp(), -1))
                adapter = totalTagAdapter
            }
        }
        // Lets the adapter trigger a non-first reload of the whole page.
        totalTagAdapter.listener = object : QDTotalTagAdapter.TagListener {
            override fun onAction() {
                loadData(false)
            }
        }
        // Changes not made by touch, such as the unchecking in onActivityResult, are only tracked
        // and do not reload.
        switchButton.setOnCheckedChangeListener { view, isChecked ->
            if (!view.isPressed) {
                AppClickTracker.trackView(view)
                return@setOnCheckedChangeListener
            }

            // Checking the switch while logged out opens login and returns without reloading or
            // updating the adapter, leaving the switch checked.
            if (isChecked) {
                //判断是否需要进行登录
                if (!QDUserManager.getInstance().isLoggedIn) {
                    //跳转到登录页面
                    NavigationHelper.openLoginForResult(activity)
                    AppClickTracker.trackView(view)
                    return@setOnCheckedChangeListener
                }
            }
            // Both the adapter's interest mode and the request's interest flag come from the
            // switch state.
            totalTagAdapter.interest = switchButton.isChecked
            loadData(false)
            AutoTracker.track(
                AutoTrackerItem.Builder().setPn("QDBookTagFragment").setPdt("8")
                    .setPdid(if (site == "1") "0" else "1").setCol("tagfilter")
                    .setBtn("interestBtn").buildClick()
            )
            AppClickTracker.trackView(view)
        }
    }

    /**
     * isFirst selects the full-page loading and error states; otherwise the list shows its own
     * loading and error states.
     */
    private fun loadData(isFirst: Boolean) {
        if (isFirst) {
            mViewContainer.showLoading()
        } else {
            totalTagRv.showLoading()
        }

        // Any exception thrown by the request is shown as the no-connection message, whatever its
        // cause.
        val handler = CoroutineExceptionHandler { _, _ ->
            val resultMessage = ErrorCode.getResultMessage(ErrorCode.ERROR_NO_CONNECTION)
            showErrorPage(resultMessage, isFirst)
        }
        // Bound to the fragment's lifecycle, so the request is cancelled when that scope ends.
        lifecycleScope.launch(handler) {
            val serviceN = RetrofitManager.getServiceN()
            // The last argument is 1 when the interest switch is on and 2 otherwise.
            val response = serviceN.getSquareTagList(site, sortType, category, if (switchButton.isChecked) "1" else "2")

            if (response.isSuccess) {
                if (isFirst) {
                    mViewContainer.showContent()
                } else {
                    // Non-first loads end the list's refreshing state here, before the new data is
                    // drawn.
                    totalTagRv.setRefreshing(false)
                }
                bookTag = response.data
                updateUI()
            } else {
                // An unsuccessful response keeps the previous bookTag and shows the server
                // message.
                showErrorPage(response.message, isFirst)
            }
        }
    }

    @Suppress("NestedBlockDepth")
    private fun updateUI() {
        bookTag?.let { t ->
            hotTagAdapter.setValues(t.hotTag?.list)
            // The hot section is hidden when the response contains no hot tags.
            hot_container.visibility = if (hotTagAdapter.itemCount == 0) View.GONE else View.VISIBLE
            // The filter bars are rebuilt from the current sortType and category on each update; a
            // missing pageMeta leaves them as they were.
            t.pageMeta?.let { pageMeta ->
                handleFilterBar(sort_tv, pageMeta.sortTypes, sortType)
                handleFilterBar(filter_tv, pageMeta.categories, category)
            }
            t.totalTag?.let {
                tv_tag_count.text = getString(R.string.book_tag_count, it.count)
                // The count text and the grouped rows are replaced only when totalTag is present.
                totalTagAdapter.setValues(handleTagData(it))
            }
            // recommendTag is always handed to the adapter, and the adapter is fully refreshed,
            // even without totalTag.
            totalTagAdapter.emptyData = t.recommendTag
            totalTagAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Called from the load coroutine and from its exception handler; isFirst selects the same
     * container that showed the loading state.
     */
    internal fun showErrorPage(msg: String, isFirst: Boolean) {
        if (isFirst) {
            mViewContainer.showError(msg)
        } else {
            totalTagRv.setLoadingError(msg)
        }
    }

    /**
     * Raises the arrow drawable to level 1 and builds a fresh list of items each time the popup
     * opens; the dismiss listener puts the level back to 0.
     */
    private fun showPopup(textView: TextView, items: List<TypeItem>) {
        textView.compoundDrawables[2].level = 1
        val recyclerView = RecyclerView(context!!)
        recyclerView.layoutManager = LinearLayoutManager(context)
        val adapter = object : BaseRecyclerAdapter<TypeItem>(context, R.layout.item_tag_filter_popup, items) {
            override fun convert(holder: BaseViewHolder, position: Int, bean: TypeItem) {
                holder.setText(R.id.sortTv, bean.name)
                    .setVisable(R.id.checkIv, if (bean.selected) View.VISIBLE else View.GONE)
                holder.getView<TextView>(R.id.sortTv).paint.isFakeBoldText = bean.selected
            }
        }
        recyclerView.adapter = adapter
        //创建弹窗
        val popupWindow = QDUIPopupWindow.Builder(context)
            .addItem(PopupItem.createCustomView(recyclerView))
            .setArrowWidth(12.getDp())
            .setBackgroundColor(SkinManager2.getColor(R.color.popup_background))
            .build()
        adapter.setOnItemClickListener { _, _, position ->
            val clickItem = adapter.getItem(position)
            // Tapping the already selected item only tracks the click. A new choice updates the
            // selection flags and the bar text. It also sets sortType, which is passed to the
            // adapter, or category, then scrolls to the top and reloads.
            if (!clickItem.selected) {
                popupWindow.dismiss()
                items.forEach { it.selected = it == clickItem }
                textView.text = clickItem.name
                if (textView == this@QDBookTagFragment.sort_tv) {
                    sortType = clickItem.type
                    totalTagAdapter.sortType = sortType
                } else if (textView == this@QDBookTagFragment.filter_tv) {
                    category = clickItem.type
                }
                totalTagRv.scrollLayoutToPosition(0)
                loadData(false)
            }
            // Only the sort bar reports clicks and popup openings.
            if (textView == this@QDBookTagFragment.sort_tv) {
                AutoTracker.track(
                    AutoTrackerItem.Builder().setPn("QDBookTagFragment").setPdt("8")
                        .setPdid(if (site == "1") "0" else "1").setCol("tagfilter")
                        .setBtn("sortTv").buildClick()
                )
            }
        }
        popupWindow.setOnDismissListener(FilterPopupDismissListener(textView))
        popupWindow.showAsDropDown(textView)
        if (textView == this@QDBookTagFragment.sort_tv) {
            AutoTracker.track(
                AutoTrackerItem.Builder().setPn("QDBookTagFragment").setPdt("8")
                    .setPdid(if (site == "1") "0" else "1").setCol("tagfilter").buildCol()
            )
        }
    }

    /**
     * Otto subscriber, registered in onCreate and unregistered in onDestroy. Only event types 1168
     * and 1169 cause a reload, and only while the interest switch is on.
     */
    @Subscribe
    fun handleEvent(event: BaseParam) {
        if (!switchButton.isChecked) {
            return
        }
        if (event.type == 1168 || event.type == 1169) {
            loadData(false)
        }
    }

    /**
     * For request code 100, an OK result applies the switch state and reloads. Any other result
     * unchecks the switch, which the switch listener ignores because the change was not made by
     * touch.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                totalTagAdapter.interest = switchButton.isChecked
                loadData(false)
            } else {
                switchButton.isChecked = false
            }
        }
    }

    /**
     * Registers on the bus and reads site and sortType, defaulting to 1 and empty, before any view
     * work.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BusHolder.getBus().register(this)
        site = arguments?.getString("site") ?: "1"
        sortType = arguments?.getString("sortType") ?: ""
        AutoTracker.track(
            AutoTrackerItem.Builder().setPn("QDBookTagFragment").setPdt("8")
                .setPdid(if (site == "1") "0" else "1").buildPage()
        )
    }

    /**
     * initView must come first so that loadData finds the adapters and listeners in place.
     */
    override fun onViewInject(paramView: View?) {
        initView()
        loadData(true)
    }

    override fun getLayoutId() = R.layout.fragment_book_tag

    /**
     * Wraps the created view in a StateViewHelper whose retry click reruns the first load. The
     * helper's root view, not the original view, becomes the fragment's view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val createView = super.onCreateView(inflater, container, savedInstanceState)
        mViewContainer = StateViewHelper(context, createView)
        mViewContainer.setOnClickListener {
            loadData(true)
            AppClickTracker.trackView(it)
        }
        mViewContainer.attachTo(this)
        return mViewContainer.rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        BusHolder.getBus().unregister(this)
    }

    /**
     * Redraws from the stored data only when a load has already succeeded.
     */
    override fun onSkinChange() {
        super.onSkinChange()
        if (bookTag != null) {
            updateUI()
        }
    }
}
