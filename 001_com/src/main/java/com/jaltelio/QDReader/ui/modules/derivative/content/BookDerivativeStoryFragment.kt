/*
 * Lets the user edit an ordered list of story entries, each a title and subtitle pair, shown in a
 * RecyclerView with a footer row. The fragment owns mStoryContent. The inner adapter, the edit
 * dialog and the draft loader all change that list and then call notify on the adapter built from
 * it, so the screen redraws. onViewInject attaches the adapter before it starts the draft fetch.
 * Each draft emission replaces the list. saveDraft and submit both turn the list into a JSON array
 * through createContent, which keeps only entries with some text. After each change that can
 * remove or fill text, isStoryContentEmpty is called again.
 */
package com.jaltelio.QDReader.ui.modules.derivative.content

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.qd.ui.component.widget.roundwidget.QDUIRoundConstraintLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.core.constant.ErrorCode
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.NetworkUtils2
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.repository.entity.StoryContentData
import com.jaltelio.QDReader.repository.entity.upload.UploadImageResult
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class BookDerivativeStoryFragment : BookDerivativeBaseFragment() {

    /**
     * Backing list for the rows. After a draft loads it holds at least one entry, because a blank
     * placeholder is added when the draft has none.
     */
    private var mStoryContent = mutableListOf<StoryContentData>()

    override fun isLocalCategory(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_book_derivative_story
    }

    override fun onViewInject(paramView: View?) {
        // Looks the list up through the fragment's root view; requireView throws
        // IllegalStateException if the view has not been created yet.
        with(requireView().findViewById<RecyclerView>(ViewIds.storyRecyclerView)) {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = mAdapter

            // Tapping anywhere on a row opens the same edit dialog as that row's edit area, for
            // the tapped position.
            mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClick(v: View?, item: Any?, position: Int) {
                    if (item is StoryContentData) {
                        showStoryEditDialog(position, item)
                    }
                }
            })

            // Sends an exposure event for this screen. When categoryData is null,
            // categoryType.toString() on the safe call gives the literal "null" as the did value.
            AutoTracker.track(
                AutoTrackerItem.Builder()
                    .setPn("QDBookDerivativeContentPublishActivity")
                    .setPdt("1")
                    .setPdid(bookId.toString())
                    .setDt("8")
                    .setDid(categoryData?.categoryType.toString())
                    .buildCol()
            )
        }



        // Runs after the adapter is attached, so the notifyDataSetChanged in setupDraftInfo
        // redraws a list that is already bound.
        fetchCategoryDraft()

    }

    /**
     * Built on first access, which happens in onViewInject; it is handed mStoryContent as its
     * values.
     */
    private val mAdapter by lazy {
        StoryAdapter(activity, R.layout.item_book_derivative_story, mStoryContent)
    }

    /**
     * 内容类型草稿数据
     */
    override fun fetchCategoryDraft() {
        // lifecycleScope cancels the collection when the fragment's lifecycle is destroyed. Every
        // emission clears and refills the list, so the newest draft always wins.
        lifecycleScope.launch {
            try {
                // With no categoryData the draft is requested for category id 0.
                viewModel.getCategoryDraft(categoryData?.categoryId ?: 0).collect {
                    mStoryContent.clear()
                    //保存最新的数据
                    contentDraft = it

                    contentDraft?.storyContent?.let { storyContent ->
                        mStoryContent.addAll(storyContent)
                    }

                    // Adds a blank entry so the user always has one editable row, even for an
                    // empty or missing draft.
                    if (mStoryContent.isEmpty()) {
                        mStoryContent.add(StoryContentData())
                    }

                    //判断是否有内容
                    isStoryContentEmpty()
                    //内容草稿数据赋值完成后，有值就进行相关更新
                    setupDraftInfo()
                }
            } catch (e: Exception) {
                // A failed fetch or collect is only logged; the list keeps whatever it held when
                // the exception was thrown.
                Logger.e(e.message)
            }
        }

    }

    /**
     * Sets viewModel.loading to true only if at least one entry has a non-empty title or subtitle.
     * For example, [("", null)] gives false and [("A", null), ("", "")] gives true.
     */
    private fun isStoryContentEmpty() {
        with(viewModel) {
            //存在标题或内容不为空的条目时为 true
            loading.value = mStoryContent.filter { !it.title.isNullOrEmpty() || !it.subTitle.isNullOrEmpty() }.isNotEmpty()
        }
    }

    /**
     * Skips entries whose title and subtitle are both null or empty, and a null list adds nothing,
     * so both cases return "[]". Because org.json's put removes the key for a null value, an entry
     * with title "A" and a null subtitle becomes {"Title":"A"}.
     */
    private fun createContent(storyContent: MutableList<StoryContentData>?): String {
        val jsonArray = JSONArray()
        storyContent?.filter {
            !it.title.isNullOrEmpty() || !it.subTitle.isNullOrEmpty()
        }?.forEach {

            val jsonObject = JSONObject()
            jsonObject.put("Title", it.title)
            jsonObject.put("SubTitle", it.subTitle)
            jsonArray.put(jsonObject)
        }

        return jsonArray.toString()
    }


    /**
     * Redraws every row from mStoryContent; it is called once the list has been refilled from the
     * draft.
     */
    private fun setupDraftInfo() {
        //更新内容信息
        mAdapter.notifyDataSetChanged()
    }


    /**
     * 保存草稿
     */
    override fun saveDraft() {
        // Does nothing when categoryData is null. It runs in viewModelScope, so the save is not
        // tied to the fragment's lifecycle and continues until the ViewModel is cleared.
        categoryData?.let {
            viewModel.viewModelScope.launch {
                try {
                    viewModel.saveContentDraft(
                        createContent(mStoryContent),
                        categoryId = it.categoryId,
                        categoryType = it.categoryType,
                        0,
                        ""
                    ).collect {
                        Logger.d("草稿保存成功")
                    }
                } catch (e: Exception) {
                    // A save failure is only logged; the user is not told.
                    Logger.d("内容草稿保存失败")
                }
            }
        }
    }

    /**
     * Calls exactly one of submitSuccess or submitFail for each launch. When categoryData is null,
     * neither is called and no click is tracked.
     */
    override fun submit(submitSuccess: () -> Unit, submitFail: (String?) -> Unit) {
        categoryData?.let {
            lifecycleScope.launch {
                try {

                    // With no network, the request is never sent and the failure callback gets the
                    // no-connection message.
                    if (!NetworkUtils2.isNetworkAvailable()) {
                        submitFail(ErrorCode.getResultMessage(ErrorCode.ERROR_NO_CONNECTION))
                        return@launch
                    }

                    val response = RetrofitManager.getServiceF().postDerivativeContent(
                        bookId, albumId, createContent(mStoryContent), 0, it.categoryId, it.categoryType,
                        0, "", null
                    )

                    if (response.isSuccess()) {
                        submitSuccess.invoke()
                    } else {
                        submitFail.invoke(response.message)
                    }

                } catch (e: Exception) {
                    // A null exception message is passed as "" so that submitFail still receives a
                    // string.
                    submitFail.invoke(e.message ?: "")
                }
            }

            // The click is tracked as soon as the request is launched, before and regardless of
            // its outcome.
            AutoTracker.track(
                AutoTrackerItem.Builder()
                    .setPn("QDBookDerivativeContentPublishActivity")
                    .setPdt("1")
                    .setPdid(bookId.toString())
                    .setDt("8")
                    .setDid(categoryData?.categoryType.toString())
                    .setBtn("postStoryContent")
                    .buildClick()
            )
        }
    }

    /**
     * Inner so its listeners can change the fragment's mStoryContent and read bookId and
     * categoryData.
     */
    inner class StoryAdapter(context: Context, itemLayoutId: Int, values: List<StoryContentData>?) :
        BaseRecyclerAdapter<StoryContentData>(context, itemLayoutId, values) {

        /**
         * Listeners capture the position from bind time. Every change to the list's structure
         * calls notifyDataSetChanged, which rebinds all rows, so those positions are refreshed
         * before the next tap.
         */
        override fun convert(holder: BaseViewHolder, position: Int, item: StoryContentData?) {
            val layoutItem = holder.getView<QDUIRoundConstraintLayout>(R.id.layoutItem)
            val tvChapterDesc = holder.getView<TextView>(R.id.tvChapterDesc)
            val tvStory = holder.getView<TextView>(R.id.tvStory)
            val layoutEdit = holder.getView<FrameLayout>(R.id.layoutEdit)
            val layoutDelete = holder.getView<LinearLayout>(R.id.layoutDelete)
            val layoutAddPre = holder.getView<LinearLayout>(R.id.layoutAddPre)
            val layoutAddNext = holder.getView<LinearLayout>(R.id.layoutAddNext)

            // Edit and delete are wired only for a non-null item; the two add buttons below are
            // wired for every row.
            item?.let {
                tvChapterDesc.text = item.title
                tvStory.text = item.subTitle

                layoutEdit.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        showStoryEditDialog(position, item)
                    }
                })

                layoutDelete.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // An entry with no title and no subtitle is removed at once. An entry with
                        // any text first asks for confirmation in a dialog.
                        if (item.title.isNullOrEmpty() && item.subTitle.isNullOrEmpty()) {
                            mStoryContent.removeAt(position)
                            isStoryContentEmpty()
                            notifyDataSetChanged()
                        } else {
                            QDUICommonTipDialog.Builder(activity)
                                .apply {
                                    this.setTitle(getStringById(R.string.acb))
                                    this.setSubtitle(getStringById(R.string.c5k))
                                    this.setLeftText(getStringById(R.string.btf))
                                    this.setRightText(getStringById(R.string.c5e))
                                    this.setLeftListener { dialog, _ -> dialog.dismiss() }
                                    this.setRightListener(object : QDUICommonTipDialog.RightClickListener {
                                        override fun onClick(dialog: DialogInterface, which: Int) {
                                            dialog.dismiss()
                                            // The removal happens only on the right button; the
                                            // left button just closes the dialog.
                                            mStoryContent.removeAt(position)
                                            isStoryContentEmpty()
                                            notifyDataSetChanged()
                                        }
                                    })
                                    this.setButtonType(1)
                                }.build().show()
                        }

                        // The delete click is tracked when delete is tapped, even if the user
                        // later cancels the dialog.
                        AutoTracker.track(
                            AutoTrackerItem.Builder()
                                .setPn("QDBookDerivativeContentPublishActivity")
                                .setPdt("1")
                                .setPdid(bookId.toString())
                                .setDt("8")
                                .setDid(categoryData?.categoryType.toString())
                                .setBtn("layoutDelete")
                                .buildClick()
                        )
                    }
                })
            }

            layoutAddPre.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Inserting at the row's own index pushes the row down. With position 2, the
                    // blank entry takes index 2 and the old item moves to 3. The empty-content
                    // flag is not recomputed because a blank entry cannot change it.
                    mStoryContent.add(position, StoryContentData())
                    notifyDataSetChanged()
                    AutoTracker.track(
                        AutoTrackerItem.Builder()
                            .setPn("QDBookDerivativeContentPublishActivity")
                            .setPdt("1")
                            .setPdid(bookId.toString())
                            .setDt("8")
                            .setDid(categoryData?.categoryType.toString())
                            .setBtn("layoutAddPre")
                            .buildClick()
                    )
                }
            })

            layoutAddNext.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Inserts right after this row. On the last row, n - 1, this gives index n,
                    // which is a valid append for add.
                    mStoryContent.add(position + 1, StoryContentData())
                    notifyDataSetChanged()
                    AutoTracker.track(
                        AutoTrackerItem.Builder()
                            .setPn("QDBookDerivativeContentPublishActivity")
                            .setPdt("1")
                            .setPdid(bookId.toString())
                            .setDt("8")
                            .setDid(categoryData?.categoryType.toString())
                            .setBtn("layoutAddNext")
                            .buildClick()
                    )
                }
            })


        }

        /**
         * A single footer row follows the entries and holds the check and add buttons.
         */
        override fun getFooterItemCount(): Int {
            return 1
        }

        override fun onCreateFooterItemViewHolder(parent: ViewGroup?, footerViewType: Int): RecyclerView.ViewHolder {
            return BaseViewHolder(
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.item_footer_book_derivative_story,
                    parent,
                    false
                )
            )
        }

        override fun onBindFooterItemViewHolder(footerViewHolder: RecyclerView.ViewHolder?, position: Int) {
            if (footerViewHolder is BaseViewHolder) {
                val btnCheck = footerViewHolder.getView<QDUIButton>(R.id.btnCheck)
                val btnAdd = footerViewHolder.getView<QDUIButton>(R.id.btnAdd)

                btnCheck.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Opens the chapter list for the current book.
                        QDSimpleChapterListActivity.start(this@BookDerivativeStoryFragment.activity, bookId)

                        AutoTracker.track(
                            AutoTrackerItem.Builder()
                                .setPn("QDBookDerivativeContentPublishActivity")
                                .setPdt("1")
                                .setPdid(bookId.toString())
                                .setDt("8")
                                .setDid(categoryData?.categoryType.toString())
                                .setBtn("btnCheck")
                                .buildClick()
                        )
                    }
                })

                btnAdd.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Appends a blank entry at the end of the list, after all current entries.
                        mStoryContent.add(StoryContentData())
                        mAdapter.notifyDataSetChanged()

                        // post delays the scroll until the layout pass that notifyDataSetChanged
                        // starts, so the new last position exists when the scroll begins.
                        requireView().findViewById<RecyclerView>(ViewIds.storyRecyclerView).post {
                            requireView()
                                .findViewById<RecyclerView>(ViewIds.storyRecyclerView)
                                .smoothScrollToPosition(mAdapter.itemCount - 1)
                        }



                        AutoTracker.track(
                            AutoTrackerItem.Builder()
                                .setPn("QDBookDerivativeContentPublishActivity")
                                .setPdt("1")
                                .setPdid(bookId.toString())
                                .setDt("8")
                                .setDid(categoryData?.categoryType.toString())
                                .setBtn("btnAdd")
                                .buildClick()
                        )
                    }
                })
            }
        }

    }

    override fun insetImage(images: List<UploadImageResult>) {

    }


    /**
     * The dialog opens with the row's current title and subtitle. On submit, the returned entry
     * replaces the one at the same index, only that row is refreshed, and the empty-content flag
     * is recomputed because the text may have been added or cleared.
     */
    private fun showStoryEditDialog(position: Int, item: StoryContentData) {
        StoryEditDialog(context).apply {
            this.onSubmitListener = {
                mStoryContent[position] = it
                mAdapter.notifyContentItemChanged(position)
                isStoryContentEmpty()
            }
        }.showWithText(item.title, item.subTitle)
    }


}
