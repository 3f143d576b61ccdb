/*
 * Shows a list of components fetched for a site id, with a blurred cover image behind it. start
 * passes the site in the launching intent. onCreate reads it back, styles the screen for the
 * theme, wires pull-to-refresh and the back button, then calls loadData. loadData runs a coroutine
 * that refills dataList from the response, points the show-all button at the response's action
 * URL, and hands the first component's first image URL to loadBg. The lazily built adapter is
 * constructed with the same dataList object, and onResume asks it to redraw.
 */
package com.jaltelio.QDReader.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import app.skin.SkinManager2
import com.layout.smartrefresh.constant.SpinnerStyle
import com.qd.ui.component.helper.StatusBarUtil
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.binding.PocketSquareBinding
import com.jaltelio.QDReader.component.app.theme.QDThemeManager
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.repository.entity.PocketSquareEntity
import com.jaltelio.QDReader.ui.adapter.PocketSquareAdapter
import com.jaltelio.QDReader.ui.view.bookshelfview.BookStoreLoadingHeader
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.RequestOptionsConfig
import com.ixlefen.component.imageloader.YWImageLoader
import com.ixlefen.component.imageloader.strategy.ImageLoadListener
import com.ixlefen.component.imageloader.transform.internal.BlurHelper
import com.yw.baseutil.dp
import kotlinx.coroutines.launch

class PocketSquareActivity : BaseBindingActivity<PocketSquareBinding>() {
    /**
     * Stays 0 until onCreate sets it from the "Site" extra.
     */
    var site: Int = 0
    /**
     * Filled in place by loadData and handed to the adapter as this same list object, so it is
     * never reassigned.
     */
    val dataList: MutableList<PocketSquareEntity.ComponentListBean> = ArrayList()
    companion object {

        @JvmStatic
        fun start(context: Context, site: Int) {
            AppMethodBeat.i(31917)
            val intent = Intent(context, PocketSquareActivity::class.java)
            intent.putExtra("Site", site)
            context.startActivity(intent)
            AppMethodBeat.o(31917)
        }
    }

    val adapter: PocketSquareAdapter by lazy {
        AppMethodBeat.i(33986)
        // Reads the extra directly, not the site field, with the same default of 1, so both agree
        // once onCreate has run.
        val pocketSquareAdapter = PocketSquareAdapter(this, intent.getIntExtra("Site",1), dataList)
        AppMethodBeat.o(33986)
        pocketSquareAdapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(34537)
        super.onCreate(savedInstanceState)
        setTransparent(true)
        site = intent.getIntExtra("Site", 1)
        binding.mask.setBackgroundGradientColor(SkinManager2.getColor(R.color.ak), SkinManager2.getColor(R.color.an))
        // A night mode value of 1 swaps the title image and turns status-bar dark mode off. Any
        // other value turns it on.
        if(QDThemeManager.getNightMode() == 1){
            binding.titleImage.setImageResource(R.drawable.az2)
            StatusBarUtil.setStatusBarDarkMode(this, false)
        }else{
            StatusBarUtil.setStatusBarDarkMode(this, true)
        }
        binding.refreshLayout.apply {
            setLoadMoreEnable(false)
            setRefreshEnable(true)
            setAdapter(adapter)
            // Each pull reloads the data and reports a column event with the site as the page id.
            setOnRefreshListener {
                AppMethodBeat.i(35253)
                loadData()
                AutoTracker.trackColumn(
                    AutoTrackerItem.Builder()
                        .setPn("PocketSquareActivity")
                        .setCol("xialazhuanqu")
                        .setPdt("8")
                        .setPdid(site.toString())
                        .buildCol()
                )
                AppMethodBeat.o(35253)

            }
            setSmartRefreshHeader(BookStoreLoadingHeader(this@PocketSquareActivity, "").apply {
                showStaticImage()
                setSpinnerStyle(SpinnerStyle.FixedBehind)
            })
            qdRecycleView.overScrollMode = View.OVER_SCROLL_NEVER
            // The loading state lasts until loadData ends with either setLoadMoreComplete or
            // setLoadingError.
            showLoading()
        }
        binding.back.setOnClickListener { view ->
            AppMethodBeat.i(33695)
            finish()
            AppClickTracker.trackView(view)
            AppMethodBeat.o(33695)
        }
        loadData()
        val map: MutableMap<String, Any> = HashMap()
        map["site"] = site.toString()
        configActivityData(this, map)
        AppMethodBeat.o(34537)
    }

    private fun loadData(){
        AppMethodBeat.i(34550)
        scope.launch {
            try {
                val response = RetrofitManager.getArgusApi2().getTheatreInfo(site)
                val data = response.data
                // Clearing and adding keeps the list object the adapter was given, instead of
                // swapping in a new one.
                dataList.clear()
                dataList.addAll(data.componentList)
                var url = ""
                // An empty component list or an empty image list makes the indexing throw. The
                // exception is swallowed, and url stays "" and is still passed to loadBg.
                try {
                    url = dataList[0].imageTextList[0].imageUrl
                }catch (e: Exception){}
                // The listener is set again on each successful load, so it captures the latest
                // response. A null actionUrl is opened as "".
                binding.showAll.setOnClickListener { view ->
                    AppMethodBeat.i(31916)
                    AutoTracker.trackClick(AutoTrackerItem.Builder().setPn("PocketSquareActivity")
                        .setBtn("all")
                        .setPdt("8")
                        .setPdid(site.toString())
                        .buildClick())
                    openInternalUrl(data.actionUrl ?: "")
                    AppClickTracker.trackView(view)
                    AppMethodBeat.o(31916)
                }
                loadBg(url)
                binding.refreshLayout.setAdapter(adapter)
                binding.refreshLayout.setLoadMoreComplete(true)
            }catch (e: Exception){
                e.printStackTrace()
                binding.refreshLayout.setLoadingError(getString(R.string.b1l))
            }
        }
        AppMethodBeat.o(34550)
    }

    private fun loadBg(url: String){
        AppMethodBeat.i(34566)
        YWImageLoader.getBitmapAsync(
            this, url, object : ImageLoadListener {
                override fun onSuccess(bitmap: Bitmap?) {
                    AppMethodBeat.i(36197)
                    // Blur a mutable copy in place and show it as the background
                    val bitmapCopy = bitmap?.copy(Bitmap.Config.ARGB_8888, true)
                    BlurHelper.blur(this@PocketSquareActivity, bitmapCopy, 25)
                    binding.blur.setImageBitmap(bitmapCopy)
                    AppMethodBeat.o(36197)
                }

                // On failure the blur view keeps whatever it showed before.
                override fun onFail(errMsg: String?) {

                }
            },
            RequestOptionsConfig.RequestConfig(
                topLeftRadius = 50.dp,
                topRightRadius = 50.dp,
                bottomLeftRadius = 40.dp,
                bottomRightRadius = 40.dp
            )
        )
        AppMethodBeat.o(34566)
    }

    override fun onResume() {
        AppMethodBeat.i(34545)
        super.onResume()
        try {
            // Redraws only when data has loaded. Any exception from the adapter is ignored.
            if (dataList.size > 0) {
                adapter.notifyDataSetChanged()
            }
        } catch (e: Exception) {
        }
        AppMethodBeat.o(34545)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
