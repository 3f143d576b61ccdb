/*
 * Loads a sticker module list from the stickers API and shows it in a pull-to-refresh list.
 * onCreate sets up the top bar, attaches the lazily built adapter and the refresh listener, then
 * calls loadData. Each load sets every item's type to 1 off the main thread. It then replaces the
 * adapter's rows on the main thread, one DressCombineBean per module. The lazy adapter is the only
 * state the setup code and the load callbacks share.
 */
package com.jaltelio.QDReader.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import com.qd.ui.component.widget.QDUITopBar
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.rx.observeOnMain
import com.jaltelio.QDReader.repository.entity.dressup.DressCombineBean
import com.jaltelio.QDReader.ui.adapter.DressListUtils
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import com.tencent.matrix.trace.core.AppMethodBeat
import com.trello.rxlifecycle3.android.ActivityEvent

class QDStickersCenterActivity : BaseActivity() {

    /**
     * Built on first access, which is setAdapter in onCreate; loadData refills this same instance,
     * so it must not be replaced.
     */
    private val adapter by lazy {
        DressListUtils.createAdapter(this, null)
    }

    @SuppressLint("CheckResult")
    fun loadData() {
        var refreshLayout = findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout)
        refreshLayout.showLoading()
        // extractServerData unwraps the response; bindUntilEvent(DESTROY) stops results after the
        // activity is destroyed; observeOnMain keeps the callbacks, which touch views, on the main
        // thread.
        val observeOnMain = RetrofitManager.getStickersApi().getMemeList()
                .compose(RxTransformers.extractServerData())
                .map {
                    // every item shown on this screen gets item type 1
                    it.modules?.forEach { itemBean ->
                        itemBean.items?.forEach { item->
                            item.type = 1
                        }
                    }

                    it
                }
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOnMain()
        observeOnMain.subscribe({ bean ->
            refreshLayout = findViewById(ViewIds.refreshLayout)
            refreshLayout.isRefreshing = false

            // The list is replaced wholesale, so a refresh returning 2 modules after an earlier 5
            // leaves exactly 2 rows.
            adapter.dataList.clear()

            bean.modules.forEach {
                adapter.dataList.add(DressCombineBean(it))
            }
            // A full refresh is used because every row may have changed.
            adapter.notifyDataSetChanged()

        }, {
            refreshLayout = findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout)
            // The error text comes from the throwable and may be null.
            refreshLayout.setLoadingError(it.message)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stickers_center)
        findViewById<QDUITopBar>(ViewIds.topBar).setTitle(getString(R.string.tf))
        findViewById<QDUITopBar>(ViewIds.topBar).addBackButton().setOnClickListener {
            finish()
        }

        val refreshLayout = findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout)
        // Pull-to-refresh reruns the whole load.
        refreshLayout.setOnRefreshListener { loadData() }
        refreshLayout.qdRecycleView.addItemDecoration(DressListUtils.createItemDecoration())
        refreshLayout.setAdapter(adapter)

        // The first load runs only after the adapter is attached, so the rows have a list to land
        // in.
        loadData()
        configActivityData(this, HashMap())
    }



    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
