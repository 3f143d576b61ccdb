/*
 * Base class for the pager pages of the book derivative content editor. It holds the book and
 * album ids, the content draft, the category and the images inserted into the editor. Its
 * ViewModel is scoped to the host activity, so sibling pages share one instance. Subclasses fetch
 * and save drafts, submit through success and failure callbacks, and insert images.
 */
package com.jaltelio.QDReader.ui.modules.derivative.content

import androidx.fragment.app.activityViewModels

import com.jaltelio.QDReader.repository.entity.CategoryData
import com.jaltelio.QDReader.repository.entity.DerivativeContentDraft
import com.jaltelio.QDReader.repository.entity.upload.UploadImageResult
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment

abstract class BookDerivativeBaseFragment : BasePagerFragment() {

    /**
     * 基本信息
     */
    var bookId: Long = 0L
    /**
     * Both ids stay 0 until the host assigns them.
     */
    var albumId: Long = 0L

    /**
     * 待发布的内容草稿
     */
    var contentDraft: DerivativeContentDraft? = null

    /**
     * ViewModel
     */
    val viewModel: BookDerivativeViewModel by activityViewModels()

    /**
     * 所属类目
     */
    var categoryData: CategoryData? = null

    /**
     * 插入到编辑器的图片
     */
    protected var insertImages: List<UploadImageResult> = ArrayList()

    /**
     * 是否是离线类目
     */
    abstract fun isLocalCategory(): Boolean

    /**
     * 拉取草稿内容
     */
    abstract fun fetchCategoryDraft()

    /**
     * 提交表单
     */
    abstract fun submit(submitSuccess: () -> Unit, submitFail: (msg: String?) -> Unit)

    /**
     * 暂存草稿
     */
    abstract fun saveDraft()

    /**
     * 插入图片
     */
    abstract fun insetImage(images: List<UploadImageResult>)

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
