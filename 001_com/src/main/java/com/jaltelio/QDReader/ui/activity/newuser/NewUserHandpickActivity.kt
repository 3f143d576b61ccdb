/*
 * Shows a list of handpicked books for new users that cannot be refreshed or paged, loaded once
 * from the new-user API when the screen is created. onCreate sets the layout and runs initView,
 * which gives the shared lists collection to the lazily built adapter and attaches it. Only then
 * does getData start the request. A success appends the books to that same collection and notifies
 * the adapter, so the list fills in place. Taps on items only send click tracking events.
 */
package com.jaltelio.QDReader.ui.activity.newuser

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver
import com.jaltelio.QDReader.component.retrofit.QDRetrofitClient
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.repository.entity.newuser.mustread.MustBookItem
import com.jaltelio.QDReader.repository.entity.newuser.mustread.NewUserHandpick
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.adapter.newuser.NewUserCardVerticalAdapter

import kotlinx.android.synthetic.main.common_refresh_layout.*

import kotlin.jvm.JvmStatic

class NewUserHandpickActivity : BaseActivity() {

    /**
     * The adapter receives this list by reference in initView, so books that getData appends show
     * up without another setData call.
     */
    private var lists = ArrayList<MustBookItem>()

    fun getData() {
        // The request is bound to the activity lifecycle through bindToLifecycle before it is
        // subscribed.
        netToMain(QDRetrofitClient.getNewUserApi().getNewUserHandpick().compose(this.bindToLifecycle())).subscribe(object : QDBaseObserver<NewUserHandpick>() {

            override fun onHandleSuccess(data: NewUserHandpick?) {
                // If the response or its books list is null, nothing is added and the list stays
                // empty.
                data?.let {
                    it.books?.let {
                        // Appends rather than replaces, so each successful call adds its books
                        // after any already present.
                        this@NewUserHandpickActivity.lists.addAll(it)
                        adapter.notifyDataSetChanged()
                    }
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // After the base observer handles the error, its message is passed to the list
                // view to show as the loading error.
                recycler_view.setLoadingError(e.message)
            }
        })
    }

    fun initView() {
        top_bar.visibility = View.GONE
        setTitle(getStringById(R.string.cul))
        recycler_view.setLayoutManager(LinearLayoutManager(this))
        // Refresh and load-more are turned off because getData loads the whole list in one request
        // with no paging.
        recycler_view.setRefreshEnable(false)
        recycler_view.setLoadMoreEnable(false)
        adapter.setData(lists)
        recycler_view.setAdapter(adapter)
        recycler_view.setEmptyIconAndText(getStringById(R.string.d9z), R.drawable.v7_ic_empty_book_or_booklist, false)
    }

    /**
     * Built on first access, which is the setData call in initView. The listener only records
     * clicks with the book id, and negative clicks do nothing.
     */
    private val adapter: NewUserCardVerticalAdapter by lazy {
        NewUserCardVerticalAdapter(this).apply {
            eventListener = object : NewUserCardVerticalAdapter.VerticalEventListener {
                override fun onBookDetailClick(position: Int, item: MustBookItem) {
                    AutoTracker.track(AutoTrackerItem.Builder()
                            .setPn(tag)
                            .setBtn("itemView")
                            .setDt("1")
                            .setDid(item.bookId.toString())
                            .buildClick())
                }

                override fun onOpenReadClick(position: Int, item: MustBookItem) {
                    AutoTracker.track(AutoTrackerItem.Builder()
                            .setPn(tag)
                            .setBtn("llReadRight")
                            .setDt("1")
                            .setDid(item.bookId.toString())
                            .buildClick())
                }

                override fun onNegativeClick(view: View, position: Int, item: MustBookItem) {
                }

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showToolbar(true)
        // The layout must be set before initView, which reaches recycler_view and top_bar through
        // synthetic accessors.
        setContentView(R.layout.common_refresh_layout)
        initView()
        // Runs after initView so the adapter is already attached to lists when the books arrive.
        getData()
        configActivityData(this, HashMap())
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, NewUserHandpickActivity::class.java))
        }
    }

}
