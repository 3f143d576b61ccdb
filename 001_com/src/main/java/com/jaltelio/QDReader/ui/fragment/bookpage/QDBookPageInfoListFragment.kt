/*
 * Shows one category page as a vertical list of header, book and closing rows built from
 * categoryBean, and lets the user swap a category's books for a new batch fetched from the server.
 * onViewInject flattens categoryBean into adapter rows, so categoryBean should be assigned before
 * the view is injected. The adapter calls back into onSwitchClick, which rewrites the shared
 * mDataList in place and reports it through switchCallback. Vertical scrolls beyond a small
 * threshold are forwarded to callback. AppMethodBeat.i and AppMethodBeat.o calls bracket each
 * method for trace timing.
 */
package com.jaltelio.QDReader.ui.fragment.bookpage

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.framework.widget.recyclerview.layoutmanager.SpeedLayoutManager
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.bookpage.bookpage.CategoryBean
import com.jaltelio.QDReader.repository.entity.bookpage.bookpage.CategoryCombineBean
import com.jaltelio.QDReader.repository.entity.bookpage.switchcategory.SwitchBean
import com.jaltelio.QDReader.ui.adapter.HotCategoryAdapter
import com.jaltelio.QDReader.ui.adapter.SwitchClickListener
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlinx.android.synthetic.main.book_page_list_fragment_layout.*
import kotlin.math.abs

class QDBookPageInfoListFragment : BasePagerFragment(), SwitchClickListener {

    private var mAdapter: HotCategoryAdapter? = null
    var switchCallback: SwitchCallback? = null
    var categoryBean: CategoryBean? = null

    /**
     * Flattens categories into rows: a type 1 header, one type 2 row per book and a type 3 closing
     * row. A category with a null or empty book list adds no rows at all. Example: one category
     * with 3 books followed by one empty category yields 5 rows.
     */
    private fun transformBean(): List<CategoryCombineBean> {
        AppMethodBeat.i(37679)
        val list: MutableList<CategoryCombineBean> = ArrayList()
        categoryBean?.list?.let {
            it.forEach { bean ->
                // category name
                val bookList = bean.bookList
                if (bookList != null && !bookList.isEmpty()) {
                    list.add(CategoryCombineBean(1, null, bean.categoryName, bean.categoryId, null))
                }

                bookList?.forEach { book ->
                    list.add(CategoryCombineBean(2, book, null, bean.categoryId, null))
                }
                if (!bookList.isNullOrEmpty()) {
                    // closing row of a non-empty category
                    list.add(CategoryCombineBean(3, null, null, bean.categoryId, null))
                }
            }
        }
        AppMethodBeat.o(37679)
        return list
    }


    override fun onViewInject(rootView: View?) {
        AppMethodBeat.i(37625)
        // context!! throws if the fragment is not attached. Passing this makes taps in the adapter
        // reach onSwitchClick.
        mAdapter = HotCategoryAdapter(context!!, this)
        // With no categoryBean the adapter starts empty and no bottom data is set.
        categoryBean?.let {
            mAdapter?.mDataList?.addAll(transformBean())
            mAdapter?.categoryBottomBean = it.bottom
        }

        recycler_view?.apply {
            layoutManager = SpeedLayoutManager(context, RecyclerView.VERTICAL)
            adapter = mAdapter
        }
        recycler_view
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    AppMethodBeat.i(37613)
                    super.onScrolled(recyclerView, dx, dy)
                    // Moves of 10 pixels or less are ignored. A dy of -15 calls callback with
                    // false and -15, and a dy of 15 calls it with true and 15.
                    if (abs(dy) > mScrollThreshold) {
                        if (dy > 0) {
                            callback?.invoke(true, dy)
                        } else {
                            callback?.invoke(false, dy)
                        }
                    }
                    AppMethodBeat.o(37613)
                }
            })

        AppMethodBeat.o(37625)
    }

    @SuppressLint("CheckResult")
    override fun onSwitchClick(pos: Int, categoryId: Long) {
        AppMethodBeat.i(37694)
        // bindToLifecycle ends the subscription along with the fragment's lifecycle.
        RetrofitManager.getFlowApi().getSwitchCategory(categoryId)
            .compose(bindToLifecycle())
            .compose(RxTransformers.extractServerData<SwitchBean?>())
            .netToMain()
            .subscribe(
                {
                    AppMethodBeat.i(37652)
                    val bookList = it?.bookList
                    // Elvis binds tighter than <=, so a null list counts as 0. Two or fewer new
                    // books show a toast and leave the list unchanged.
                    if (bookList?.size ?: 0 <= 2) {
                        QDToast.show(context, getStringById(R.string.bbx), 0)
                    } else {
                        mAdapter?.let { adapter ->

                            // remove this category's books up to pos, remembering where they start
                            var i = pos
                            var insertIndex = i
                            // Walking down from pos keeps lower indices valid after each removeAt.
                            // Example: with a header at 0, books at 1 to 3, a closing row at 4 and
                            // pos 4, rows 3, 2 and 1 are removed and insertIndex ends at 1. The
                            // new books then land between the header and the closing row. If
                            // nothing matches, insertIndex stays at pos.
                            while (i >= 0) {
                                val bean = adapter.mDataList.getOrNull(i)
                                bean?.apply {
                                    if (this.categoryId == categoryId && type == 2) {
                                        adapter.mDataList.removeAt(i)
                                        insertIndex = i
                                    }
                                }
                                i--
                            }

                            val list: MutableList<CategoryCombineBean> = ArrayList()
                            it?.bookList?.forEach { book ->
                                list.add(CategoryCombineBean(2, book, null, categoryId, null))
                            }
                            adapter.mDataList.addAll(insertIndex, list)
                            // Listeners get the same mutable list the adapter holds, before the
                            // views are refreshed.
                            switchCallback?.onSwitchSuccess(adapter.mDataList)
                            adapter.notifyDataSetChanged()
                        }
                    }
                    AppMethodBeat.o(37652)
                },
                {
                    AppMethodBeat.i(37594)
                    // Failures from the request or from extractServerData show the error message.
                    showToast(it.message)
                    AppMethodBeat.o(37594)
                })
        AppMethodBeat.o(37694)
    }

    interface SwitchCallback {
        fun onSwitchSuccess(list: MutableList<CategoryCombineBean>)
    }

    fun scrollToTop() {
        AppMethodBeat.i(37702)
        // Does nothing if the view has not been created.
        recycler_view?.scrollToPosition(0)
        AppMethodBeat.o(37702)
    }

    val mScrollThreshold = 10

    var callback: ((Boolean, Int) -> Unit)? = null
    /**
     * Only one listener is kept, and a new call replaces the previous one.
     */
    fun setOnScrollChangeListener(callback: (isUp: Boolean, distance: Int) -> Unit) {
        AppMethodBeat.i(37709)
        this.callback = callback
        AppMethodBeat.o(37709)
    }

    override fun getLayoutId(): Int {
        return R.layout.book_page_list_fragment_layout
    }

    override fun onDestroyView() {
        AppMethodBeat.i(37754)
        super.onDestroyView()
        AppMethodBeat.o(37754)
    }


}
