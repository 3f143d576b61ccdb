/*
 * Shows a paged list of book items from the network, filtered by a category picked in a horizontal
 * category strip. initView wires the adapter, the divider, refresh, load-more, impression tracking
 * and the category listener, then starts the first load. The first load, pull-to-refresh,
 * load-more and a category change all end in loadData, which requests page pg of categoryId with
 * pz items and passes the result to bindData. The fields pg, categoryId and dataItems are shared
 * by these paths: setting pg to 1 before loadData makes the success handler clear dataItems, so
 * the next page replaces the list instead of adding to it.
 */
package com.jaltelio.QDReader.ui.fragment

import android.view.View
import android.widget.Toast
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.skin.SkinManager2
import com.qd.ui.component.widget.recycler.DividerDecoration
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.TrackingWindowCallback
import com.jaltelio.QDReader.autotracker.impression.ImpressionListener
import com.jaltelio.QDReader.autotracker.impression.RecyclerScrollListener
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.core.util.ResourceUtil
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.BookStoreItem
import com.jaltelio.QDReader.repository.entity.NewBookInStore
import com.jaltelio.QDReader.repository.entity.richtext.post.PostCategoryBean
import com.jaltelio.QDReader.ui.adapter.BookItemAdapter
import com.jaltelio.QDReader.ui.view.circle.PostCategoryHorizontalView
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_newbook_in_store_layout.*

class QDNewBookInStoreFragment : BasePagerFragment() {

    // Page size sent with every request; fixed at 20 items.
    val pz = 20

    // Starting category before the user picks one; it is sent as-is in the request and written
    // into each item's Sp as "-1".
    var categoryId: Long = -1
    // Next page to request; it advances only after a non-empty page and goes back to 1 on refresh
    // or a category change.
    var pg = 1
    // Passed to the adapter as its site id in initView.
    var pageId = 0

    val mAdapter: BookItemAdapter by lazy {
        BookItemAdapter(context)
    }

    // The same list instance is handed to the adapter through setList, so changes made here appear
    // after notifyDataSetChanged.
    private val dataItems = mutableListOf<BookStoreItem>()

    // An empty or null page marks load-more as finished. If nothing has accumulated, the empty
    // state is shown: when page 1 returns 0 items, the list is already cleared, so the size is 0.
    fun bindData(newBookInStore: NewBookInStore) {

        if (newBookInStore.ItemList != null && newBookInStore.ItemList.size > 0) {
            dataItems.addAll(newBookInStore.ItemList)
        } else {
            qdRefreshRecycleView.setLoadMoreComplete(true)
        }
        val bookItemSize = dataItems.size
        if (bookItemSize == 0) {
            val layout = qdRefreshRecycleView
            layout.setIsEmpty(true)
        }

        // Tag every item with the statistics id and the current category
        for (bookStoreItem in dataItems) {
            bookStoreItem.StatId = "xinshuruku"
            bookStoreItem.Sp = categoryId.toString()
        }

        val postCategoryBeans = ArrayList<PostCategoryBean>()
        // The category strip is rebuilt from any response that carries categories, with the
        // current categoryId kept checked; otherwise it is left as it was.
        if (newBookInStore.CategoryIdList != null && newBookInStore.CategoryIdList.size > 0) {
            for (categoryItem in newBookInStore.CategoryIdList) {
                postCategoryBeans.add(PostCategoryBean(categoryItem.CategoryId, categoryItem.CategoryName))
            }

            layoutCategory.setCategories(postCategoryBeans, categoryId, false)
        }

        mAdapter.notifyDataSetChanged()
    }

    // Uses the synthetic view references, so it must run after the layout is inflated; it ends by
    // showing loading and starting the first request.
    fun initView(paramView: View?) {
        mAdapter.setSiteId(pageId)
        mAdapter.setList(dataItems)
        val dividerDecoration = DividerDecoration(context, 1, context!!.resources.getDimensionPixelSize(R.dimen.je),
                SkinManager2.getColor(R.color.z2))
        dividerDecoration.setStartOffset(context!!.resources.getDimensionPixelSize(com.ixlefen.ywlogin.ui.R.dimen.length_16))
        dividerDecoration.setEndOffset(context!!.resources.getDimensionPixelSize(com.ixlefen.ywlogin.ui.R.dimen.length_16))
        val layout = qdRefreshRecycleView
        layout.qdRecycleView.addItemDecoration(dividerDecoration)
        layout.setIsEmpty(false)
        layout.setEmptyLayoutPaddingTop(0)
        layout.setEmptyIconAndText(ResourceUtil.getStringById(R.string.d9z), R.drawable.v7_ic_empty_book_or_booklist,false)
        layout.setOnRefreshListener(NewBookRefreshListener(layout, this, dividerDecoration))
        layout.setOnLoadMoreListener(object : QDSuperRefreshLayout.OnLoadMoreListener {
            override fun loadMore() {
                loadData()
            }
        })

        val impressionListener = object : ImpressionListener {
            override fun onImpression(data: ArrayList<Any>) {
                configColumnData(TAG, data)
            }
        }

        layout.qdRecycleView.addOnScrollListener(RecyclerScrollListener(impressionListener))

        layout.setAdapter(mAdapter)
        layout.showLoading()
        loadData()
        layoutCategory.setCheckedColors(R.color.zm, R.color.zl)
        layoutCategory.setUncheckedColors(R.color.a2_, R.color.a3b)
        layoutCategory.setItemCheckedListener(object : PostCategoryHorizontalView.OnItemCheckedListener {
            // Switching category restarts paging: pg returns to 1 so the next success clears the
            // old items, load-more is enabled again and the list scrolls to the top.
            override fun onItemChecked(id: Long, position: Int) {
                (activity.pointConfig as TrackingWindowCallback).trackColumnImpression(TAG)
                categoryId = id
                pg = 1
                val layout1 = qdRefreshRecycleView
                layout1.setLoadMoreComplete(false)
                layout1.showLoading()
                layout1.scrollLayoutToPosition(0)
                loadData()
            }

        })
    }

    fun loadData() {
        RetrofitManager.getServiceF().getNewBooks(categoryId, pg, pz)
                .compose(RxTransformers.extractServerData<NewBookInStore>())
                .compose(bindToLifecycle<NewBookInStore>())
                .netToMain()
                .subscribe(object : Consumer<NewBookInStore> {
                    override fun accept(newBookInStore: NewBookInStore) {

                        val layout = qdRefreshRecycleView
                        layout.setRefreshing(false)

                        // On page 1 the old items are dropped before binding, so a refresh or
                        // category switch replaces the list.
                        if (pg == 1) {
                            dataItems.clear()
                        }
                        // Move to the next page only when this page returned items
                        if (newBookInStore.ItemList != null && newBookInStore.ItemList.size > 0) {
                            // For example, if pg=1 returns 20 items, pg becomes 2 and the next
                            // loadMore asks for page 2; an empty page leaves pg unchanged.
                            pg++
                        }
                        bindData(newBookInStore)
                    }
                }, object : Consumer<Throwable> {
                    // On failure, a toast and the list's error state show the message; pg and
                    // dataItems keep their previous values.
                    override fun accept(throwable: Throwable) {
                        QDToast.show(this@QDNewBookInStoreFragment.context, throwable.message, Toast.LENGTH_SHORT)
                        qdRefreshRecycleView.setLoadingError(throwable.message)
                    }
                })

    }

    override fun onViewInject(paramView: View?) {
        initView(paramView)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_newbook_in_store_layout
    }

    private class NewBookRefreshListener constructor(
        private val layout: QDSuperRefreshLayout,
        private val fragment: QDNewBookInStoreFragment,
        dividerDecoration: DividerDecoration) : SwipeRefreshLayout.OnRefreshListener {

        /**
         * Pull-to-refresh enables load-more again and reloads from page 1 through the fragment's
         * loadData.
         */
        override fun onRefresh() {
            layout.setLoadMoreComplete(false)
            fragment.pg = 1
            fragment.loadData()
        }

    }
}
