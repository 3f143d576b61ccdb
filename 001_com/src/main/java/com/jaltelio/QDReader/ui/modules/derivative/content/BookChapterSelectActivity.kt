/*
 * Lets the user pick chapters of one book, up to a limit, and hands the chosen IDs back through
 * the companion-level mListener. start() packs the book ID, preselected IDs and limit into the
 * intent. onCreate copies the preselected IDs into mSelectChapterIds before building the UI and
 * loading chapters, so both the title count and the row flags start from them. Row clicks toggle
 * ChapterData.isSelect and keep mSelectChapterIds in step, rolling back any pick past the limit.
 * OK passes the list to mListener and closes.
 */
package com.jaltelio.QDReader.ui.modules.derivative.content

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.binding.BookChapterSelectBinding
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.core.util.TimeUtil
import com.jaltelio.QDReader.framework.widget.checkbox.QDListViewCheckBox
import com.jaltelio.QDReader.framework.widget.recyclerviewfastscroll.DefaultViewProvider
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.ChapterData
import com.jaltelio.QDReader.ui.activity.BaseBindingActivity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class BookChapterSelectActivity : BaseBindingActivity<BookChapterSelectBinding>() {
    private val mBookId by lazy { intent.getLongExtra("BOOK_ID", 0L) }
    private val mMaxChapterCount by lazy { intent.getIntExtra("EXTRA_MAX_CHAPTER_COUNT", 0) }
    /**
     * Holds the chosen chapter IDs. Row isSelect flags are derived from it after the fetch and
     * kept in step with it on every click.
     */
    private val mSelectChapterIds: MutableList<Long> = mutableListOf()

    private var mCenterText: TextView? = null
    private var mChapterList = mutableListOf<ChapterData>()
    /**
     * The adapter wraps the same mChapterList instance, so fetchChapterList can addAll into it and
     * then notify, without handing over a new list.
     */
    private val mAdapter: BaseRecyclerAdapter<ChapterData> by lazy {
        object : BaseRecyclerAdapter<ChapterData>(this@BookChapterSelectActivity, R.layout.item_chapter_list_relation, mChapterList) {
            override fun convert(holder: BaseViewHolder, position: Int, chapterData: ChapterData?) {
                val checkBox = holder.getView<QDListViewCheckBox>(R.id.checkBox)
                val mTvName = holder.getView<TextView>(R.id.tvChapterName)
                val tvTime = holder.getView<TextView>(R.id.tvTime)
                chapterData?.let {
                    mTvName.text = it.chapterName
                    tvTime.text = TimeUtil.formatTime(it.time)
                    checkBox.setCheck(it.isSelect)
                }
            }
        }
    }

    private fun fetchChapterList() {
        // The empty exception handler swallows any failure from the request, leaving the list
        // empty with no message. The launch is tied to the activity's lifecycle.
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            val response = RetrofitManager.getArgusApi().getSimpleChapterList(mBookId, 1)
            if (response.isSuccess) {
                mChapterList.addAll(response.data)
                // Marks each fetched chapter as selected when its ID is among the preselected IDs.
                // For example, preselected [5, 9] and chapters 5, 7, 9 leave chapters 5 and 9
                // checked.
                mChapterList.forEach { chapter ->
                    val selectList = mSelectChapterIds.filter {
                        it == chapter.chapterId
                    }
                    chapter.isSelect = selectList.isNotEmpty()

                }
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun setupWidget() {
        binding.topBar.let {
            it.addLeftImage(R.drawable.vector_guanbi, R.color.a2a).setOnClickListener { v ->
                finish()
            }
            // The returned title view is kept so the count can be rewritten on each click. Here
            // the count is the number of preselected IDs, because onCreate filled them in first.
            mCenterText = it.setTitle(String.format(getStringById(R.string.ql), mSelectChapterIds.size))
        }
        with(binding.recyclerView) {
            setAdapter(mAdapter)
            binding.fastScrollBar.setRecyclerView(qdRecycleView)
            binding.fastScrollBar.setViewProvider(DefaultViewProvider())
            setIsEmpty(false)
            setRefreshEnable(false)
            setLoadMoreEnable(false)
            // The decoration gets the same list reference, so it also sees the chapters added
            // later by the fetch.
            qdRecycleView.addItemDecoration(ChapterItemDecoration(this@BookChapterSelectActivity, mChapterList))
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, data: Any?, position: Int) {
                val chapterData = data as ChapterData
                chapterData.isSelect = !chapterData.isSelect
                if (!chapterData.isSelect) {
                    // On deselect, the first matching ID is removed. If the ID is missing, nothing
                    // happens.
                    mSelectChapterIds.firstOrNull {
                        it == chapterData.chapterId
                    }?.let {
                        mSelectChapterIds.remove(it)
                    }
                } else {
                    // The ID is added before the limit is checked. For example, with a limit of 3
                    // and three already chosen, a fourth pick gives a size of 4, which is over 3.
                    // The pick is then reverted in both the list and the flag, so the count stays
                    // at 3.
                    mSelectChapterIds.add(chapterData.chapterId)
                    if (mSelectChapterIds.size > mMaxChapterCount) {
                        QDToast.show(this@BookChapterSelectActivity, String.format(getStringById(R.string.ast), mMaxChapterCount), Toast.LENGTH_SHORT)
                        mSelectChapterIds.remove(chapterData.chapterId)
                        chapterData.isSelect = false
                    }
                }
                mChapterList[position] = chapterData
                mCenterText?.let {
                    it.text = String.format(getStringById(R.string.ql), mSelectChapterIds.size)
                }
                // Rebinds the row so the checkbox shows the final flag, including a rolled-back
                // pick.
                mAdapter.notifyContentItemChanged(position)
            }
        })
        binding.btnOk.setOnClickListener {
            // mListener lives in the companion, so it is shared by all instances and outlives this
            // screen. The caller must set it before OK is pressed; if it is null, OK only closes
            // the screen. The listener receives the live list.
            mListener?.invoke(mSelectChapterIds)
            finish()
        }
    }

    /**
     * Overriding finish applies the exit animation on every close path, both the close button and
     * OK.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.an, R.anim.by)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Preselected IDs must be loaded before setupWidget and fetchChapterList, which read them.
        intent.getLongArrayExtra("EXTRA_CHAPTER_ID")?.let {
            mSelectChapterIds.clear()
            mSelectChapterIds.addAll(it.toMutableList())
        }
        setupWidget()
        fetchChapterList()
        configActivityData(this, HashMap())
    }

    companion object {
        var mListener: ((chapterIds: MutableList<Long>) -> Unit)? = null

        /**
         * 启动活动
         *
         * @param context              context
         * @param bookId               bookId
         * @param chapterId            原先选中的chapterIds
         * @param maxChapterCount      最大章节数
         */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, bookId: Long, chapterId: LongArray? = null, maxChapterCount: Int? = null) {
            val intent = Intent(context, BookChapterSelectActivity::class.java)
            intent.putExtra("BOOK_ID", bookId)
            intent.putExtra("EXTRA_CHAPTER_ID", chapterId)
            intent.putExtra("EXTRA_MAX_CHAPTER_COUNT", maxChapterCount)
            context.startActivity(intent)
            // The enter transition can only be applied when the launching context is an Activity.
            if (context is Activity) {
                context.overridePendingTransition(R.anim.bx, R.anim.an)
            }
        }
    }
}
