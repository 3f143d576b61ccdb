/*
 * Hosts an outline text editor with a bottom bar and turns each text edit into a CategoryData
 * posted on the inherited subCategoryLiveData. bindData supplies the book id, category, hint and
 * help URL; before it runs, tracking reports bookId 0 and the help action gets a null URL.
 * Span-level callbacks from the editor decide which of the two level buttons is enabled, and those
 * buttons toggle bullet spans and then re-check the level. The expand icon's tag records which
 * keyboard action comes next, and handleKeyboard flips it, while a keyboard listener swaps the
 * arrow drawable.
 */
package com.jaltelio.QDReader.ui.modules.derivative.outline

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.util.KeyboardUtil
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.binding.ViewBookDerivativeOutlineBinding
import com.jaltelio.QDReader.core.util.VibratorUtil
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.CategoryData
import com.jaltelio.QDReader.repository.entity.SubCategoryData
import com.jaltelio.QDReader.component.util.AttemptResult
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.modules.derivative.IndentedBulletMarginSpan
import com.jaltelio.QDReader.ui.modules.derivative.ZeroIndentBulletMarginSpan

class BookDerivativeOutlineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BookDerivativeOutlineBaseView(context, attrs, defStyleAttr) {

    private val binding = ViewBookDerivativeOutlineBinding.inflateAndAttach(
        LayoutInflater.from(context),
        this,
        true
    )

    private var categoryData: CategoryData? = null
    private var hint: String? = null
    private var writeHelpUrl: String? = null
    private var bookId = 0L

    init {
        // Both level buttons start disabled until the editor reports a span level through
        // spanLevelChanged.
        binding.bottomBar.preLevelIcon.isEnabled = false
        binding.bottomBar.nextLevelIcon.isEnabled = false

        // Runs on every text change and rebuilds the whole sub-category list from the editor's
        // current content, rather than applying an incremental diff.
        binding.outlineEditText.textChanged = {
            val gson = Gson()
            val json = binding.outlineEditText.toString()
            var result: List<SubCategoryData>? = null
            var error: Throwable? = null
            try {
                // A TypeToken keeps the generic List<SubCategoryData> type so Gson builds
                // SubCategoryData elements and not untyped maps.
                val type = object : TypeToken<List<SubCategoryData>>() {}.type
                result = gson.fromJson(json, type)
            } catch (e: Throwable) {
                // Parse failures are caught rather than thrown, so a malformed edit still posts a
                // CategoryData; if the result is null, the post carries an empty sub-category
                // list.
                error = e
            }
            val data = AttemptResult(result, error).value
            subCategoryLiveData.postValue(
                CategoryData(
                    categoryType = categoryData?.categoryType ?: 10000,
                    subCategories = data?.toMutableList() ?: arrayListOf(),
                    name = categoryData?.name ?: ""
                )
            )
        }

        // Called when the text exceeds the editor's limit; the value passed in fills the format
        // string of the toast.
        binding.outlineEditText.textOverMax = {
            QDToast.show(context, String.format(getStringById(R.string.bn_), it), Toast.LENGTH_SHORT)
        }

        // Cases: before Zero-indent with current non-null enables only "next"; Zero-indent with
        // null current disables both; Indented before enables only "previous"; both null enables
        // only "previous". A null before with a non-null current, or any other span type, leaves
        // both buttons unchanged.
        binding.outlineEditText.spanLevelChanged = { before, current ->
            if (before != null) {
                when (before) {
                    is ZeroIndentBulletMarginSpan -> {
                        if (current != null) {
                            binding.bottomBar.preLevelIcon.isEnabled = false
                            binding.bottomBar.nextLevelIcon.isEnabled = true
                        } else {
                            binding.bottomBar.preLevelIcon.isEnabled = false
                            binding.bottomBar.nextLevelIcon.isEnabled = false
                        }
                    }
                    is IndentedBulletMarginSpan -> {
                        binding.bottomBar.preLevelIcon.isEnabled = true
                        binding.bottomBar.nextLevelIcon.isEnabled = false
                    }
                }
            } else {
                if (current == null) {
                    binding.bottomBar.preLevelIcon.isEnabled = true
                    binding.bottomBar.nextLevelIcon.isEnabled = false
                }
            }
        }

        // The help page opens and its click is tracked only when the context is a BaseActivity,
        // but trackView runs on every click.
        binding.bottomBar.guideIcon.setOnClickListener { v: View ->
            if (context is BaseActivity) {
                context.openInternalUrl(writeHelpUrl)
                AutoTracker.trackClick(
                    AutoTrackerItem.Builder()
                        .setPn("QDBookDerivativeOutlinePublishActivity")
                        .setPdt("1")
                        .setPdid(bookId.toString())
                        .setBtn("helpLayout")
                        .setDt("8")
                        .setDid(categoryData?.categoryType.toString())
                        .buildClick()
                )
            }
            AppClickTracker.trackView(v)
        }
        binding.bottomBar.preLevelIcon.setOnClickListener(PreLevelClickListener(binding, this, context))
        binding.bottomBar.nextLevelIcon.setOnClickListener(NextLevelClickListener(binding, this, context))

        binding.bottomBar.expandIcon.setOnClickListener {
            // The tag holds the pending action: a non-null tag shows the keyboard and a null tag
            // hides it. handleKeyboard then flips the tag.
            handleKeyboard(it.tag)
            AppClickTracker.trackView(it)
        }

        // 判断键盘显示状态
        if (context is Activity) {
            // Points the arrow down while the keyboard is visible and up while it is hidden.
            KeyboardUtil.addKeyboardListener(context, object: KeyboardUtil.KeyboardListener {
                override fun onKeyboardChanged(isShowing: Boolean, keyboardHeight: Int): Boolean {
                    if (isShowing) {
                        DrawableTintHelper.setTintedDrawable(context, binding.bottomBar.expandIcon, R.drawable.vector_jiantou_xia, R.color.a28)
                    } else {
                        DrawableTintHelper.setTintedDrawable(context, binding.bottomBar.expandIcon, R.drawable.vector_jiantou_shang, R.color.a28)
                    }

                    return true
                }
            })
        }
    }

    /**
     * Switches the current line to the zero-indent bullet. It reads bookId and categoryData from
     * the outline when clicked, so it tracks the values from the latest bindData.
     */
    private class PreLevelClickListener(
        private val binding: ViewBookDerivativeOutlineBinding,
        private val outline: BookDerivativeOutlineView,
        private val context: Context
    ) : OnClickListener {
        override fun onClick(v: View) {
            if (context is Activity) {
                VibratorUtil.vibrate2(context, 100)
            }
            // A new span instance is created on each click, and the level check comes after the
            // toggle so it reflects the span just applied.
            binding.outlineEditText.toggleSpan(ZeroIndentBulletMarginSpan())
            binding.outlineEditText.checkSpanLevel()
            AutoTracker.trackClick(
                AutoTrackerItem.Builder()
                    .setPn("QDBookDerivativeOutlinePublishActivity")
                    .setPdt("1")
                    .setPdid(outline.bookId.toString())
                    .setBtn("ivPreLevel")
                    .setDt("8")
                    .setDid(outline.categoryData?.categoryType.toString())
                    .buildClick()
            )
            AppClickTracker.trackView(v)
        }
    }

    /**
     * Mirrors PreLevelClickListener, toggling the indented bullet instead.
     */
    private class NextLevelClickListener(
        private val binding: ViewBookDerivativeOutlineBinding,
        private val outline: BookDerivativeOutlineView,
        private val context: Context
    ) : OnClickListener {
        override fun onClick(v: View) {
            if (context is Activity) {
                VibratorUtil.vibrate2(context, 100)
            }
            binding.outlineEditText.toggleSpan(IndentedBulletMarginSpan())
            binding.outlineEditText.checkSpanLevel()
            AutoTracker.trackClick(
                AutoTrackerItem.Builder()
                    .setPn("QDBookDerivativeOutlinePublishActivity")
                    .setPdt("1")
                    .setPdid(outline.bookId.toString())
                    .setBtn("ivNextLevel")
                    .setDt("8")
                    .setDid(outline.categoryData?.categoryType.toString())
                    .buildClick()
            )
            AppClickTracker.trackView(v)
        }
    }

    /**
     * Must run before the listeners report useful tracking values. The editor's hint falls back to
     * an empty string when hint is null.
     */
    fun bindData(bookId: Long, categoryData: CategoryData?, hint: String?, writeHelpUrl: String?) {
        this.categoryData = categoryData
        this.hint = hint
        this.writeHelpUrl = writeHelpUrl
        this.bookId = bookId
        binding.outlineEditText.hint = this.hint ?: ""
        binding.outlineEditText.requestFocus()

        // Deferred through the view's message queue. Passing a non-null value makes it show the
        // keyboard and clear the expand tag, so the next expand click hides it.
        post {
            handleKeyboard("")
        }

        categoryData?.apply {
            // With no saved sub-categories, an empty CategoryData is posted so observers still get
            // a value. A null categoryData posts nothing and leaves the editor empty.
            if (subCategories.isNullOrEmpty()) {
                subCategoryLiveData.postValue(
                    CategoryData(
                        categoryType = this.categoryType,
                        subCategories = arrayListOf(),
                        name = this.name ?: ""
                    ))
            } else {
                // Existing sub-categories are loaded into the editor for further editing.
                binding.outlineEditText.convertContent(this.subCategories!!)
            }
        }

        AutoTracker.trackCol(
            AutoTrackerItem.Builder()
                .setPn("QDBookDerivativeOutlinePublishActivity")
                .setPdt("1")
                .setPdid(bookId.toString())
                .setDt("8")
                .setDid(categoryData?.categoryType.toString())
                .buildCol()
        )
    }

    /**
     * A non-null argument shows the keyboard and sets the tag to null. A null argument hides it
     * and stores R.id.ivExpand, so repeated expand clicks alternate.
     */
    private fun handleKeyboard(expand: Any?) {
        if (expand != null) {
            binding.outlineEditText.requestFocus()
            KeyboardUtil.showKeyboard(binding.outlineEditText, 0)
            binding.bottomBar.expandIcon.tag = null
        } else {
            KeyboardUtil.hideKeyboard(binding.outlineEditText)
            binding.bottomBar.expandIcon.tag = R.id.ivExpand
        }
    }
}
