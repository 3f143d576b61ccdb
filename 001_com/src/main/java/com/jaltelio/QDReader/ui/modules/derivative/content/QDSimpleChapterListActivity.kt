/*
 * Shows a bottom-sheet list of a book's chapters, each with its name and formatted time. The book
 * id arrives as an intent extra written by start. onViewInject inflates the layout, wires the
 * header buttons and launches a one-shot request. It then attaches the adapter and a
 * ChapterItemDecoration to the refresh layout. The adapter and the decoration are given the same
 * mChapterList object. Both the sort button and the network result change that list in place and
 * then call notifyDataSetChanged.
 */
package com.jaltelio.QDReader.ui.modules.derivative.content

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.core.util.TimeUtil
import com.jaltelio.QDReader.repository.entity.ChapterData
import com.jaltelio.QDReader.ui.activity.BaseBottomSheetActivity
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class QDSimpleChapterListActivity : BaseBottomSheetActivity() {
    /**
     * The value is read once, on first access; if the extra is missing it falls back to 0.
     */
    private val mBookId: Long by lazy {
        AppMethodBeat.i(38825)
        val extra = intent.getLongExtra("BOOK_ID", 0)
        AppMethodBeat.o(38825)
        extra
    }
    /**
     * This list instance is handed to the adapter and to the decoration, so it is mutated in place
     * rather than reassigned.
     */
    private var mChapterList: MutableList<ChapterData> = ArrayList()
    private val mAdapter: BaseRecyclerAdapter<ChapterData> by lazy {
        AppMethodBeat.i(38822)
        val adapter = object : BaseRecyclerAdapter<ChapterData>(this@QDSimpleChapterListActivity, R.layout.item_simple_chapter_list, mChapterList) {
            // When item is null the two TextViews are not touched and keep whatever text they
            // already hold.
            override fun convert(holder: BaseViewHolder, position: Int, item: ChapterData?) {
                AppMethodBeat.i(38801)
                val tvChapterName = holder.getView<TextView>(R.id.tvChapterName)
                val tvTime = holder.getView<TextView>(R.id.tvTime)
                if (item != null) {
                    tvChapterName.text = item.chapterName
                    tvTime.text = TimeUtil.formatTime(item.time)
                }
                AppMethodBeat.o(38801)
            }
        }
        AppMethodBeat.o(38822)
        adapter
    }

    /**
     * Both the close icon and topLayout end the activity; tracking runs after finish(), which only
     * schedules the close.
     */
    private fun addHeader() {
        AppMethodBeat.i(38966)
        findViewById<ImageView>(ViewIds.ivClose).setOnClickListener {
            AppMethodBeat.i(38824)
            finish()
            AppClickTracker.trackView(it)
            AppMethodBeat.o(38824)
        }
        findViewById<ImageView>(ViewIds.ivSort).setOnClickListener {
            AppMethodBeat.i(38781)
            // Reversing in place flips the current order, so a second tap restores the original
            // order. Before data arrives this reverses an empty list.
            mChapterList.reverse()
            mAdapter.notifyDataSetChanged()
            AppClickTracker.trackView(it)
            AppMethodBeat.o(38781)
        }
        findViewById<View>(ViewIds.topLayout).setOnClickListener {
            AppMethodBeat.i(38778)
            finish()
            AppClickTracker.trackView(it)
            AppMethodBeat.o(38778)
        }
        AppMethodBeat.o(38966)
    }

    /**
     * Results are appended, not substituted, so each call adds the returned chapters after any
     * already in the list.
     */
    private fun loadData() {
        AppMethodBeat.i(38957)
        // Failures while loading are silently ignored.
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            AppMethodBeat.i(38829)
            val api = RetrofitManager.getServiceF()
            val response = api.getSimpleChapterList(mBookId, 1)
            // On an unsuccessful response the list is left as it was, so the sheet stays empty.
            if (response.isSuccess()) {
                mChapterList.addAll(response.data)
                mAdapter.notifyDataSetChanged()
            }
            AppMethodBeat.o(38829)
        }
        AppMethodBeat.o(38957)
    }

    override fun onViewInject(paramLayoutInflater: LayoutInflater, paramViewGroup: ViewGroup?) {
        AppMethodBeat.i(38946)
        setTransparent(true)
        window.setBackgroundDrawableResource(R.color.z4)
        // The layout must be inflated first, because addHeader and the list setup both look up
        // views from it.
        paramLayoutInflater.inflate(R.layout.activity_simple_chapter_list, paramViewGroup)

        addHeader()
        // The request is launched before the adapter is attached; its result is applied later on
        // the lifecycle scope.
        loadData()
        findViewById<QDSuperRefreshLayout>(ViewIds.contentList)?.apply {
            // Pull-to-refresh is turned off because the list is loaded only once.
            setRefreshEnable(false)
            setAdapter(mAdapter)
            addItemDecoration2(ChapterItemDecoration(this@QDSimpleChapterListActivity, mChapterList))
        }
        AppMethodBeat.o(38946)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    companion object {
        /**
         * Writes the id under the same "BOOK_ID" key that mBookId reads.
         */
        @JvmStatic
        @JvmOverloads
        fun start(
            context: Context,
            bookId: Long,
        ) {
            AppMethodBeat.i(38765)
            val intent = Intent(context, QDSimpleChapterListActivity::class.java)
            intent.putExtra("BOOK_ID", bookId)
            context.startActivity(intent)
            AppMethodBeat.o(38765)
        }
    }
}
