/*
 * Shows a role's derivative posts as a two-column staggered list with paging, a type filter, a
 * subtype filter and a floating publish button. onViewInject wires the adapter and refresh layout,
 * then loads page 1. Each filter popup writes its choice into type, typeId or subType and reloads
 * page 1, while scrolling to the end requests currentPageNum + 1. fetchData cancels any earlier
 * request first, so only the latest response reaches the adapter; a page-1 response replaces the
 * list and the type options, and later pages append. Circle id and role name stay 0 and empty
 * unless setCircleInfo is called before the publish button is tapped.
 */
package com.jaltelio.QDReader.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.qd.ui.component.widget.QDUIRoundFloatingButton
import com.qd.ui.component.widget.popupwindow.PopupItem
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.repository.entity.QDBookType
import com.jaltelio.QDReader.repository.entity.role.RoleDerivative
import com.jaltelio.QDReader.ui.adapter.RoleDerivativeAdapter
import com.jaltelio.QDReader.util.NavigationHelper
import com.tencent.matrix.trace.core.AppMethodBeat
import com.trello.rxlifecycle3.android.FragmentEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.HashMap

import kotlinx.android.synthetic.main.fragment_role_derivative.*

class RoleDerivativePagerFragment : BasePagerFragment() {

    // The request in flight. fetchData disposes it before starting another, so an older, slower
    // response cannot overwrite newer results.
    private var fetchDataDisposable: Disposable? = null
    private var mCircleId: Long = 0
    private var mRoleId: Long = 0
    private var typeIndex = 0
    // Filled from each page-1 response. While it is null, showTypeFilter returns without showing
    // anything.
    private var typeList: List<RoleDerivative.TypesBean>? = null
    // Built on first use, which needs an attached context. bookId and roleId are copied only at
    // that moment, so later changes to mRoleId do not reach the adapter.
    private val adapter: RoleDerivativeAdapter by lazy {
        AppMethodBeat.i(37148)
        RoleDerivativeAdapter(context!!).apply {
            typeBtnClick = {
                AppMethodBeat.i(37675)
                showTypeFilter(it)
                AppMethodBeat.o(37675)
            }
            subtypeBtnClick = {
                AppMethodBeat.i(38221)
                showSubtypeFilter(it)
                AppMethodBeat.o(38221)
            }
            bookId = mBookId
            roleId = mRoleId
            AppMethodBeat.o(37148)
        }
    }
    // Read once from the arguments, falling back to 0 when the bundle or the key is absent.
    private val mBookId: Long by lazy {
        AppMethodBeat.i(37666)
        val l = arguments?.getLong("BOOK_ID", 0L) ?: 0L
        AppMethodBeat.o(37666)
        l
    }
    private var mRoleName: String = ""

    // The last page that loaded successfully. It only advances in the success callback, so after a
    // failed load-more the same page is requested again.
    private var currentPageNum: Int = 1
    // type, typeId and subType are sent as filters with every request, and the filter popups
    // overwrite them.
    private var type: Int = 1
    private var typeId: Int = 1
    private var subType: Int = 2
    // Position in this list maps to the code sent as subType: index 0, 1 and 2 give codes 1, 2 and
    // 3.
    private val subtypeList: List<SubtypeBean> by lazy {
        AppMethodBeat.i(37850)
        listOf(
            SubtypeBean(1, getString(R.string.dc0)),
            SubtypeBean(2, getString(R.string.dds)),
            SubtypeBean(3, getString(R.string.dec))
        ).apply {
            AppMethodBeat.o(37850)
        }
    }
    // Index 1 is the entry with code 2, which matches the initial subType, so the item checked by
    // default agrees with the default query.
    private var subTypeIndex = 1

    override fun getLayoutId(): Int {
        return R.layout.fragment_role_derivative
    }

    init {
        AppMethodBeat.i(38526)
        AppMethodBeat.o(38526)
    }
    private fun animateIn(fab: QDUIRoundFloatingButton) {
        AppMethodBeat.i(38516)
        fab.animate()
            .translationY(0f)
            .setInterpolator(LinearInterpolator())
            .start()
        AppMethodBeat.o(38516)
    }

    // Moves the button down by its own height plus its bottom margin, so it leaves the screen
    // completely. For example, a height of 56 px and a margin of 16 px give a translationY of 72
    // px. The cast throws unless the parent gives the button FrameLayout.LayoutParams.
    private fun animateOut(fab: QDUIRoundFloatingButton) {
        AppMethodBeat.i(38507)
        val bottomMargin: Int = (fab.layoutParams as FrameLayout.LayoutParams).bottomMargin
        fab.animate()
            .translationY(fab.height.toFloat() + bottomMargin)
            .setInterpolator(LinearInterpolator())
            .start()
        AppMethodBeat.o(38507)
    }

    // Both filter popups use this shared styling and drop down below the tapped view.
    private fun showPopupWindow(
        anchor: View,
        builder: QDUIPopupWindow.Builder
    ) {
        AppMethodBeat.i(38487)
        builder.setArrowSpacing(-1.intToPixels())
        builder.setWidth(180.intToPixels())
        builder.setCornerRadius(14.intToPixels())
        builder.setShadowRadius(10.intToPixels())
        builder.setStrokeWidth(4.intToPixels())
        builder.setDividerEnabled(false)
        builder.build().showAsDropDown(anchor)
        AppMethodBeat.o(38487)
    }

    private fun showSubtypeFilter(view: View) {
        AppMethodBeat.i(38470)
        val builder = QDUIPopupWindow.Builder(context)
        // Adds one checkable item per subtype and marks the current index as checked.
        subtypeList.forEachIndexed { index, s ->
            builder.addItem(
                PopupItem.createCheckableItemWithState(
                    null,
                    s.name,
                    true,
                    index == subTypeIndex
                )
            )
        }
        builder.setItemClickListener { _, _, index ->
            AppMethodBeat.i(37886)
            subTypeIndex = index
            // getOrNull ignores an index outside the list. In that case subTypeIndex still
            // changes, but subType and the header title keep their old values.
            subtypeList.getOrNull(subTypeIndex)?.let {
                this.subType = it.subType
                adapter.subtypeTitle = it.name
            }
            AutoTracker.track(
                (AutoTrackerItem.Builder()).setPn(TAG)
                    .setPdt("18")
                    .setPdid(mRoleId.toString())
                    .setBtn("btnSubtype")
                    .setDt("15")
                    .setDid(subType.toString())
                    .buildClick()
            )
            adapter.notifyDataSetChanged()
            // Any change restarts paging at page 1 and shows the refresh indicator instead of the
            // full loading layout.
            fetchData(1, showRefreshing = true)
            AppMethodBeat.o(37886)
            false
        }
        showPopupWindow(view, builder)
        AppMethodBeat.o(38470)
    }

    private fun showTypeFilter(view: View) {
        AppMethodBeat.i(38441)
        if (typeList == null) {
            AppMethodBeat.o(38441)
            return
        }
        val builder = QDUIPopupWindow.Builder(context)
        typeList?.forEachIndexed { index, typesBean ->
            builder.addItem(
                PopupItem.createCheckableItemWithState(
                    null,
                    typesBean.typeName + if (typesBean.type == 1) "" else "（${typesBean.num}）",
                    true,
                    index == typeIndex
                )
            )
        }
        builder.setItemClickListener { _, _, index ->
            AppMethodBeat.i(37586)
            this.typeIndex = index

            // Copies both type and typeId, because the request sends them as separate parameters.
            typeList?.getOrNull(typeIndex)?.let {
                this.type = it.type
                this.typeId = it.typeId
                adapter.typeTitle = it.typeName
            }
            AutoTracker.track(
                (AutoTrackerItem.Builder()).setPn(TAG)
                    .setPdt("18")
                    .setPdid(mRoleId.toString())
                    .setBtn("btnType")
                    .setDt("15")
                    .setDid(type.toString())
                    .buildClick()
            )
            adapter.notifyDataSetChanged()
            fetchData(1, showRefreshing = true)
            AppMethodBeat.o(37586)
            false
        }
        showPopupWindow(view, builder)
        AppMethodBeat.o(38441)
    }

    // Page size is fixed at 20. showLoading shows the full loading layout and also sends errors to
    // the list's error view instead of a toast.
    fun fetchData(pg: Int, showLoading: Boolean = false, showRefreshing: Boolean = false) {
        AppMethodBeat.i(38388)
        if (showLoading) {
            refreshLayout.showLoadingLayout(false)
        }
        // Disposes the previous request only if it is still active.
        fetchDataDisposable?.run {
            if (this.isDisposed) null else this
        }?.dispose()

        if (showRefreshing) {
            refreshLayout.setRefreshing(true)

        }
        // bindUntilEvent ends the request at DESTROY_VIEW, so the callbacks never touch a
        // refreshLayout whose view is gone. Results are observed on the main thread because both
        // callbacks update views.
        fetchDataDisposable = RetrofitManager.getRoleApi()
            .getRoleDerivatives(mBookId, mRoleId, type, subType, pg, 20, typeId)
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .compose(RxTransformers.extractServerData())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                AppMethodBeat.i(38040)
                refreshLayout.setRefreshing(false)
                // For later pages, an empty result marks load-more complete. Otherwise the items
                // are appended and only the new range is announced: 20 existing items plus 20 new
                // ones give an insert at 20 with a count of 20.
                if (pg > 1) {
                    if (it.contents.isNullOrEmpty()) {
                        refreshLayout.setLoadMoreComplete(true)
                    } else {
                        // The list may still be null if page 1 came back without contents.
                        if (adapter.contentList == null) {
                            adapter.contentList = arrayListOf()
                        }
                        val oldCount = adapter.contentList!!.size
                        adapter.contentList!!.addAll(it.contents)
                        adapter.notifyContentItemRangeInserted(oldCount, it.contents.size)
                    }
                } else {
                    // Page 1 resets the load-more state and replaces the types, contents and extra
                    // info. When the contents are empty, the adapter shows the empty message.
                    refreshLayout.setLoadMoreComplete(false)
                    typeList = it.types
                    adapter.contentList = it.contents
                    adapter.extraCvInfo = it.audioHotCVInfo

                    if (adapter.contentList.isNullOrEmpty()) {
                        adapter.setEmptyMessage(getString(R.string.c2a), R.drawable.at0)
                    }
                    adapter.notifyDataSetChanged()
                }
                currentPageNum = pg
                AppMethodBeat.o(38040)
            }, {
                AppMethodBeat.i(38192)
                refreshLayout.setRefreshing(false)
                // Initial loads and retries pass showLoading, so their errors go to the error
                // view. Filter reloads and load-more errors appear as a toast.
                if (showLoading) {
                    adapter.setErrorMessage(it.message ?: getString(R.string.cmf), R.drawable.at0)
                } else {
                    showToast(it.message)
                }
                adapter.notifyDataSetChanged()
                AppMethodBeat.o(38192)
            })
        AppMethodBeat.o(38388)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(38286)
        super.onCreate(savedInstanceState)
        // Read here from the arguments, falling back to 0 when the argument is missing.
        this.mRoleId = arguments?.getLong("ROLE_ID", 0) ?: 0
        AppMethodBeat.o(38286)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(38492)
        super.onDestroyView()
        adapter.onRelease()
        AppMethodBeat.o(38492)
    }

    override fun onViewInject(paramView: View?) {
        AppMethodBeat.i(38344)
        adapter.apply {
            // Retry reloads page 1 with the full loading layout, so a second failure shows the
            // error view again.
            retryHandler = {
                AppMethodBeat.i(37555)
                fetchData(1, true)
                AppMethodBeat.o(37555)
            }
            typeTitle = getString(R.string.brm)
            // The header title comes from the default subTypeIndex, so it agrees with the initial
            // query.
            subtypeTitle = subtypeList[subTypeIndex].name
        }

        refreshLayout.apply {
            setLayoutManager(StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL))
            qdRecycleView.itemAnimator = null
            // Pull-to-refresh is off. Page 1 is reloaded only by a filter change or a retry.
            setRefreshEnable(false)
            setLoadMoreEnable(true)
            setCheckEmpty(false)
            setOnLoadMoreListener {
                AppMethodBeat.i(37468)
                fetchData(currentPageNum + 1, showLoading = false)
                AppMethodBeat.o(37468)
            }
            setAdapter(this@RoleDerivativePagerFragment.adapter)
            qdRecycleView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    AppMethodBeat.i(37947)
                    // The button hides while the list is dragging or settling and comes back once
                    // scrolling goes idle.
                    if (newState != RecyclerView.SCROLL_STATE_IDLE) animateOut(publishButton) else animateIn(publishButton)
                    super.onScrollStateChanged(recyclerView, newState)
                    AppMethodBeat.o(37947)
                }
            })
        }
        publishButton.setOnClickListener {
            AppMethodBeat.i(37539)
            // Uses the circle id and role name set through setCircleInfo, and always passes the
            // text book type.
            NavigationHelper.validateAndStartPostEditWithRole(activity, mCircleId, mRoleId, mRoleName, mBookId, QDBookType.TEXT.value, true)
            AutoTracker.track(
                (AutoTrackerItem.Builder()).setPn(TAG)
                    .setPdt("18")
                    .setPdid(mRoleId.toString())
                    .setBtn("publishBtn")
                    .buildClick()
            )
            AppClickTracker.trackView(it)
            AppMethodBeat.o(37539)
        }
        // The first load shows the full loading layout.
        fetchData(1, true)
        AppMethodBeat.o(38344)
    }

    override fun onVisibilityChangedToUser(isVisibleToUser: Boolean) {
        AppMethodBeat.i(38300)
        if (isVisibleToUser) {
            // Passes an empty map each time the page becomes visible to the user.
            configActivityData(this, HashMap<String, String>())
        }
        super.onVisibilityChangedToUser(isVisibleToUser)
        AppMethodBeat.o(38300)
    }

    // Only stores the values; they are read when the publish button is tapped.
    fun setCircleInfo(circleId: Long, roleName: String) {
        AppMethodBeat.i(38292)
        mCircleId = circleId
        mRoleName = roleName
        AppMethodBeat.o(38292)
    }
}
