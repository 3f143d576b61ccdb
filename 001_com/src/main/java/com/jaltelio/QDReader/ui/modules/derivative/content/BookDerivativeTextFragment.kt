/*
 * Hosts a BookDerivativeContentView for text content, looking it up by id on each use instead of
 * keeping a reference. When the view is injected, it passes the book and album ids to the view,
 * sets a text-change listener, loads the category draft into the view and sends one tracking
 * event. Saving and submitting read the content and category fields from the view and pass them to
 * viewModel flows. Loading and submitting run in lifecycleScope, while saving runs in
 * viewModelScope.
 */
package com.jaltelio.QDReader.ui.modules.derivative.content

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.constant.ErrorCode
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.NetworkUtils2
import com.jaltelio.QDReader.repository.entity.upload.UploadImageResult
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class BookDerivativeTextFragment : BookDerivativeBaseFragment(), View.OnClickListener {
    /**
     * Called from the draft flow's collector; requireView throws if the fragment's view is gone.
     */
    private fun setupDraftInfo() {
        AppMethodBeat.i(38668)
        val contentView = requireView().findViewById<BookDerivativeContentView>(ViewIds.bookDerivativeContentView)
        contentView.setDraft(contentDraft, categoryData)
        AppMethodBeat.o(38668)
    }

    override fun fetchCategoryDraft() {
        AppMethodBeat.i(38616)
        lifecycleScope.launch {
            try {
                // A null categoryData asks for category 0. Each emission replaces contentDraft and
                // redraws the view; any exception is only logged.
                val flow = viewModel.getCategoryDraft(categoryData?.categoryId ?: 0)
                flow.collect {
                    contentDraft = it
                    setupDraftInfo()
                }
            } catch (e: Exception) {
                Logger.e(e.message)
            }
        }
        AppMethodBeat.o(38616)
    }

    override fun insetImage(images: List<UploadImageResult>) {
        AppMethodBeat.i(38649)
        // The list is stored even when there is no view yet, in which case the view is not
        // updated.
        insertImages = images;
        val contentView = view?.findViewById<BookDerivativeContentView>(ViewIds.bookDerivativeContentView)
        contentView?.insetImage(images)
        AppMethodBeat.o(38649)
    }

    override fun isLocalCategory(): Boolean {
        AppMethodBeat.i(38639)
        val contentView = view?.findViewById<BookDerivativeContentView>(ViewIds.bookDerivativeContentView)
        // True only when the view has categoryId 0 and a positive parentCategoryId, e.g. 0 and 5
        // gives true; no view gives false.
        val isLocalCategory = contentView != null && contentView.categoryId == 0L && contentView.parentCategoryId > 0
        AppMethodBeat.o(38639)
        return isLocalCategory
    }

    override fun onClick(v: View) {
        AppMethodBeat.i(38676)
        v.id
        AppClickTracker.trackView(v)
        AppMethodBeat.o(38676)
    }

    override fun onViewInject(view: View) {
        AppMethodBeat.i(38605)
        val contentView = requireView().findViewById<BookDerivativeContentView>(ViewIds.bookDerivativeContentView)
        contentView.setBookId(bookId)
        contentView.setAlbumId(albumId)
        // Posts true to loading when the content is non-empty and false when it is null or empty.
        contentView.setTextChanged {
            AppMethodBeat.i(38847)
            val content = requireView().findViewById<BookDerivativeContentView>(ViewIds.bookDerivativeContentView).getContent()
            viewModel.loading.postValue(!content.isNullOrEmpty())
            AppMethodBeat.o(38847)
        }
        // 数据初始化
        fetchCategoryDraft()
        val item = AutoTrackerItem.Builder().setPn("QDBookDerivativeContentPublishActivity")
            .setPdt("1")
            .setPdid(bookId.toString())
            .setDt("8").setDid(categoryData?.categoryType.toString()).buildCol()
        AutoTracker.track(item)
        AppMethodBeat.o(38605)
    }

    override fun saveDraft() {
        AppMethodBeat.i(38627)
        // Runs in viewModelScope, so it can outlive the fragment's lifecycle scope; requireView
        // then throws, and the catch logs a failed save.
        viewModel.viewModelScope.launch {
            try {
                val contentView = requireView().findViewById<BookDerivativeContentView>(ViewIds.bookDerivativeContentView)
                // A positive parent wins and sends 0, e.g. parent 5 gives 0; with parent 0 and
                // categoryId 12 it sends 12; otherwise it sends categoryData's id, or 0.
                val requestCategoryId = when {
                    contentView.parentCategoryId > 0 -> 0L
                    contentView.categoryId > 0 -> contentView.categoryId
                    else -> categoryData?.categoryId ?: 0L
                }
                // Prefers the view's positive type, then categoryData's type, then 0.
                val type = if (contentView.categoryType > 0) contentView.categoryType else categoryData?.categoryType
                        ?: 0
                val flow = viewModel.saveContentDraft(contentView.getContent(), requestCategoryId, type,
                        contentView.parentCategoryId, contentView.categoryName ?: "", contentView.convertChapter2String())
                flow.collect {
                    Logger.d("草稿保存成功")
                }
            } catch (e: Exception) {
                Logger.d("内容草稿保存失败")
            }
        }
        AppMethodBeat.o(38627)
    }

    override fun submit(submitSuccess: () -> Unit, submitFail: (msg: String?) -> Unit) {
        AppMethodBeat.i(38661)
        lifecycleScope.launch {
            try {
                // When offline, reports the message for code -10004 and returns without touching
                // the view.
                if (!NetworkUtils2.isNetworkAvailable()) {
                    return@launch submitFail(ErrorCode.getResultMessage(-10004));
                }
                val contentView = requireView().findViewById<BookDerivativeContentView>(ViewIds.bookDerivativeContentView)
                val type = if (contentView.categoryType > 0) contentView.categoryType else categoryData?.categoryType
                        ?: 0;
                // Uses the view's own requestCategoryId rather than the rule in saveDraft.
                // submitSuccess runs once per emission, and an exception reports its message, or
                // an empty string.
                val flow = viewModel.postContentVote(contentView.getContent(), contentView.requestCategoryId, type,
                        contentView.parentCategoryId, contentView.categoryName ?: "", contentView.convertChapter2String())
                flow.collect {
                    submitSuccess.invoke()
                }
            } catch (e: Exception) {
                submitFail.invoke(e.message ?: "");
            }
        }
        AppMethodBeat.o(38661)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_book_derivative_text
    }

    override fun onDestroyView() {
        AppMethodBeat.i(38705)
        super.onDestroyView()
        AppMethodBeat.o(38705)
    }
}
