/*
 * Shows a three-column grid of boot papers for one tag, fetched page by page from a remote service
 * on the first resume and on each load-more. The fragment owns dataList, and the adapter holds the
 * same list instance, so the fragment changes it and then calls notifyDataSetChanged to redraw.
 * Obtain and used flags are brought back in three ways: a request-code 10086 activity result, the
 * shared activity view model on later resumes, and a one-shot preference handoff. Tapping a tile
 * opens the preview activity with the whole list and the tapped position.
 */
package com.jaltelio.QDReader.ui.activity.splash_config

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.widget.recycler.DividerDecoration
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.binding.ItemQdsplashConfigBinding
import com.jaltelio.QDReader.binding.SplashConfigBinding
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.framework.widget.recyclerview.LoadMoreViewHolder
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.repository.entity.dressup.BootPaper
import com.jaltelio.QDReader.repository.entity.dressup.SplashConfigPageBean
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import com.ixlefen.component.imageloader.YWImageLoader
import app.display.ScreenUtils
import app.skin.SkinManager2
import kotlinx.coroutines.launch
import java.util.ArrayList
import kotlin.math.roundToInt

@SuppressLint("NotifyDataSetChanged")
class QDSplashConfigFragment: Fragment() {
    companion object {
        /**
         * Both keys are prefixed with the class name, so they stay distinct from other extras in
         * the same Bundle.
         */
        private val ARGS_BUNDLE_TAGID = "${QDSplashConfigFragment::class.java.name}:Bundle"
        private val ARGS_BUNDLE_STARTID = "${QDSplashConfigFragment::class.java.name}:START"
        /**
         * Sets both the grid span and the divisor for each tile's width in
         * onCreateContentItemViewHolder.
         */
        const val COLUMN_COUNT = 3

        /**
         * Stores both ids as Long arguments, which tagID and startID read lazily on first use.
         */
        fun newInstance(tagId: Long, startId: Long): QDSplashConfigFragment {
            val args = Bundle()
            val fragment = QDSplashConfigFragment()
            args.putLong(getTagIdArgKey(), tagId)
            args.putLong(getStartIdArgKey(), startId)
            fragment.arguments = args
            return fragment
        }

        fun getTagIdArgKey() = ARGS_BUNDLE_TAGID
        fun getStartIdArgKey() = ARGS_BUNDLE_STARTID
    }

    private var _binding: SplashConfigBinding? = null
    /**
     * False until the first onResume has started the initial load; later resumes only sync state.
     */
    private var isLoaded = false


    /**
     * This same instance is passed to the adapter, so clearing or adding here changes what the
     * grid shows.
     */
    private val dataList = arrayListOf<BootPaper>()

    /**
     * Built on first access, which happens in onCreateView through setAdapter, so context is
     * normally attached by then.
     */
    private val listAdapter by lazy {
        QDSplashItemAdapter(context, dataList, viewModel)
    }

    private val tagID by lazy {
        // Falls back to 0 when the fragment has no arguments.
        arguments?.getLong(getTagIdArgKey()) ?: 0
    }


    private val startID by lazy {
        arguments?.getLong(getStartIdArgKey()) ?: 0
    }

    private val viewModel: QDSplashConfigSharedViewModel by activityViewModels()
    /**
     * The page number sent with the next request. It starts at 1 and goes up by one after each
     * response that does not throw.
     */
    private var currentPageIndex = 1

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10086
            && resultCode == Activity.RESULT_OK && data != null) {
            // Entries are matched by position, so the returned list must be at least as long as
            // dataList. isUsed is copied only when the paper ids at that index agree. For example,
            // with dataList [A,B] and a result of [A(used),C], only A changes.
            val pageBean = data.getSerializableExtra("PAGES") as SplashConfigPageBean
            val bootPapers = pageBean.bootPapers
            // Defaults to 0 when the extra is absent. Setting the live data also fires the
            // observer registered in onCreateView, which redraws a second time.
            val count = data.getIntExtra("CURRENT_SIZE", 0)
            dataList.forEachIndexed { index, item ->
                val bootPaper = bootPapers[index]
                if (item.paperId == bootPaper.paperId) {
                    if (item.isUsed != bootPaper.isUsed) {
                        item.isUsed = bootPaper.isUsed
                    }
                }
            }
            viewModel.pageCountLiveData.value = count
            listAdapter.notifyDataSetChanged()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = SplashConfigBinding.inflate(inflater, container, false)
        getBinding().recyclerView.apply {
            val margin16 = context.resources.getDimensionPixelSize(R.dimen.nw)
            addItemDecoration2(DividerDecoration(context, 1, margin16, SkinManager2.getColor(R.color.cj)))

            setLayoutManager(GridLayoutManager(context, COLUMN_COUNT))
            setAdapter(listAdapter)

            // Pull-to-refresh is off. New data only arrives through the initial load and
            // load-more.
            setRefreshEnable(false)
            setLoadMoreEnable(true)
            setIsEmpty(false)

            setOnLoadMoreListener(object : QDSuperRefreshLayout.OnLoadMoreListener{
                override fun loadMore() {
                    // currentPageIndex already points at the next unfetched page, because loadData
                    // increments it after each response.
                    loadData(tagID, currentPageIndex)
                }
            })
        }

        // Bound to the view lifecycle so it stops with the view. The count value is ignored, and
        // any change just redraws the grid.
        viewModel.pageCountLiveData.observe(viewLifecycleOwner, Observer { count: Int ->
            listAdapter.notifyDataSetChanged()
        })

        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, getBinding throws until onCreateView runs again.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        if(!isLoaded){
            loadData(tagID, currentPageIndex)
            isLoaded = true
            val item: AutoTrackerItem = AutoTrackerItem.Builder()
                    .setPn("QDSplashConfigFragment")
                    .setPdt("8")
                    .setPdid(if (tagID > 0) "$tagID" else "all")
                    .buildPage()
            AutoTracker.trackPage(item)
        }else {
            // Later resumes first copy state from the view model, then check the preference
            // handoff.
            checkStateSync()
            // A paper obtained elsewhere is passed back through preferences once
            val id = PreferenceUtils.getString(activity, "QDSPlashConfigID", "")
            if (id.isEmpty()) return
            if (id.toLong() <= 0) return
            val state = PreferenceUtils.getInt(activity, "QDSPlashConfigState", 0)
            // Only state 1 is applied and only then are both keys removed. Any other state leaves
            // them in place for the next resume.
            if(state == 1){
                val paper = dataList.firstOrNull{ it.paperId ==  id.toLong() }
                paper?.isObtain = state
                listAdapter.notifyDataSetChanged()
                PreferenceUtils.removePref(activity, "QDSPlashConfigID")
                PreferenceUtils.removePref(activity, "QDSPlashConfigState")
            }
        }
    }

    // Copies obtain/used state kept in the shared view model into the loaded items
    private fun checkStateSync(){
        // Items whose paperId is missing from the view model map keep their current flags. An
        // empty list skips the redraw entirely.
        if (dataList.isNotEmpty()) {
            val left = viewModel.bootPapers
            dataList.forEach{
                if(left.containsKey(it.paperId)){
                    val paper = left[it.paperId]
                    paper?.apply {
                        it.isObtain = isObtain
                        it.isUsed = isUsed
                    }
                }
            }
            listAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Throws if called before onCreateView or after onDestroyView.
     */
    private fun getBinding() = _binding!!

    fun loadData(tagId: Long, pageIndex: Int){
        // pageIndex only decides whether to reset the list and how to treat an empty page. The
        // request itself always uses currentPageIndex. Trace: the first call passes 1, fetches
        // page 1 and leaves currentPageIndex at 2, which the next load-more passes in.
        if(pageIndex == 1){
            dataList.clear()
            getBinding().recyclerView.showLoading()
        }
        // Runs in the view's lifecycle scope, so the coroutine is cancelled with the view and
        // getBinding stays valid while it runs.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val bootPaperPage = RetrofitManager.getServiceN().getSplashConfigPageList(tagId, startID, currentPageIndex)
                val contentPage = bootPaperPage.data.bootPapers
                getBinding().recyclerView.setRefreshing(false)
                // Increments even when the page comes back empty.
                currentPageIndex++
                if (contentPage.isEmpty()){
                    if (pageIndex == 1) {
                        getBinding().recyclerView.setEmptyIconAndText(
                            getString(R.string.atl),
                            R.drawable.v7_ic_empty_book_or_booklist,
                            false
                        )
                        getBinding().recyclerView.setIsEmpty(true)
                    } else {
                        getBinding().recyclerView.setLoadMoreComplete(true, false)
                    }
                }else {
                    dataList.addAll(contentPage)
                }
                listAdapter.notifyDataSetChanged()
            }catch (e: Exception){
                getBinding().recyclerView.setLoadMoreComplete(true, false)
                getBinding().recyclerView.setLoadingError(getStringById(R.string.bg_))
                e.printStackTrace()
            }
        }
    }

    /**
     * Reads items straight from the fragment's dataList and keeps the shared view model for the
     * button setup and click handling.
     */
    class QDSplashItemAdapter(
            val context: Context?,
            val dataList: ArrayList<BootPaper>,
            val viewModel: QDSplashConfigSharedViewModel
    ): QDRecyclerViewAdapter<BootPaper>(context){
        override fun getItem(position: Int): BootPaper {
            return dataList[position]
        }

        override fun getContentItemCount(): Int {
            return dataList.size
        }

        override fun onBindContentItemViewHolder(contentViewHolder: RecyclerView.ViewHolder?, position: Int) {
            if(contentViewHolder is SplashItemViewHolder){
                contentViewHolder.bindData(dataList, position)
                contentViewHolder.binding2.apply {
                    // The item button is set up only when the view's context is an
                    // AppCompatActivity.
                    if (root.context is AppCompatActivity){
                        makeSplashConfigBtn(
                                button,
                                dataList[position],
                                viewModel
                        )
                    }

                    // A new listener is attached on every bind and captures the position at bind
                    // time.
                    root.setOnClickListener(ItemClickListener(this, this@QDSplashItemAdapter, position))
                }
            }
        }

        override fun onBindFooterItemViewHolder(footerViewHolder: RecyclerView.ViewHolder?, position: Int) {
            super.onBindFooterItemViewHolder(footerViewHolder, position)
            if (footerViewHolder is LoadMoreViewHolder){
                val loadingView = footerViewHolder.loadMoreView
                val infoText = loadingView.infoText
                // Blanks the footer's info text after the base binding has run.
                infoText.text = ""
            }
        }

        override fun onCreateContentItemViewHolder(parent: ViewGroup?, contentViewType: Int): SplashItemViewHolder {
            val binding = ItemQdsplashConfigBinding.inflateAndAttach(LayoutInflater.from(context), parent, false)

            binding.root.layoutParams.apply {
                // Width is screen width divided by the column count using integer division. Height
                // keeps the screen's aspect ratio: on a 1080x2340 screen, width is 360 and height
                // is round(2340/1080×360) = 780.
                width = ScreenUtils.getScreenWidth().div(COLUMN_COUNT)
                height = (ScreenUtils.getScreenHeight().toFloat().div(ScreenUtils.getScreenWidth()).times(width)).roundToInt()
            }

            return SplashItemViewHolder(binding)
        }

        class SplashItemViewHolder(private val binding: ItemQdsplashConfigBinding): RecyclerView.ViewHolder(binding.root) {
            fun bindData(list: ArrayList<BootPaper>, position: Int){
                list[position].let { data ->
                    YWImageLoader.loadImage(binding.imageBg, data.preImageUrl)
                    binding.title.text = data.name
                    // The subtitle is one of two strings, chosen by whether isObtain equals 1.
                    binding.subtitle.text = getStringById(if (data.isObtain == 1) { R.string.cxv  } else { R.string.cpz })

                    val tagText = data.iconText
                    // The tag badge is shown only when iconText is non-empty, otherwise it is
                    // removed from the layout.
                    if (tagText.isNotEmpty()) {
                        binding.tag.visibility = View.VISIBLE
                        binding.tag.setText(tagText)
                    } else {
                        binding.tag.visibility = View.GONE
                    }
                }
            }

            /**
             * Exposes the private binding so the adapter can set up the button and click listener.
             */
            val binding2: ItemQdsplashConfigBinding
                get() = binding
        }

        class ItemClickListener(
                private val binding: ItemQdsplashConfigBinding,
                private val adapter: QDSplashItemAdapter,
                private val position: Int
        ): View.OnClickListener{
            override fun onClick(v: View) {
                val context = binding.root.context
                // Passes the view model's pageCount and selectedIndex, the adapter's whole list
                // wrapped in a page bean, and the tapped position. The click is tracked after the
                // preview is started.
                QDSplashConfigPreviewActivity.start(
                    context,
                    adapter.viewModel.pageCount,
                    adapter.viewModel.selectedIndex,
                    SplashConfigPageBean(adapter.dataList),
                    position
                )
                AppClickTracker.trackView(v)
            }
        }
    }
}
