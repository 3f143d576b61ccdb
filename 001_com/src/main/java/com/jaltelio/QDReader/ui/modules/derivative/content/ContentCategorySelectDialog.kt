/*
 * A bottom-sheet dialog that lets the user pick a content category or one of its sub-categories,
 * or add a custom sub-category tag to a category. show() stores the current selection and appends
 * the given categories to the list the adapter binds. For each category row, convert rebuilds the
 * tag views inside the row's ConstraintLayout and lays them out with a Flow helper. A tap on a row
 * or tag reports through categorySelectedListener and then dismisses the dialog, while added tags
 * live only in memory inside the row's sub-category list.
 */
package com.jaltelio.QDReader.ui.modules.derivative.content

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.display.ScreenUtils
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.util.TextCleanUtils
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.dialog.QDUIBaseBottomSheetDialog
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.qd.ui.component.widget.roundwidget.QDUIRoundConstraintLayout
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.SubCategoryData
import com.yw.baseutil.getDp

class ContentCategorySelectDialog(context: Context?) : QDUIBaseBottomSheetDialog(context) {
    /**
     * A tap on a category row reports (row id, row name, row type, 0, ""). A tap on a tag reports
     * (tag id, tag name, tag type, parent id, row name), where parent id is the row's id only when
     * the tag's id is zero or below, and 0 otherwise.
     */
    var categorySelectedListener: ((categoryId: Long,categoryName: String?,categoryType: Int,subCategoryId: Long, subCategoryName: String?) -> Unit)?= null

    /**
     * Read only when building the click-tracking event for the add button; firstType is used the
     * same way.
     */
    var bId: Long = 0
    var firstType: Int = 0

    private var mParentCategoryId: Long = 0

    /**
     * Used to pick out the selected tag among tags whose id is 0, because those tags can only be
     * told apart by name.
     */
    private var mCategoryName: String ?= null

    /**
     * Id of the current selection, compared with row ids and with non-zero tag ids to decide which
     * item is highlighted.
     */
    private var mCategoryId: Long = 0

    /**
     * The adapter receives this same list instance, so show() and added tags change what the
     * adapter displays.
     */
    private var mSubCategoryList: MutableList<SubCategoryData> = mutableListOf()

    /**
     * Lazy so that setupWidget(), called from init, is the first code to build the adapter.
     */
    private val mAdapter: BaseRecyclerAdapter<SubCategoryData> by lazy {
        object : BaseRecyclerAdapter<SubCategoryData>(context, R.layout.item_content_category_select, mSubCategoryList) {
            override fun convert(holder: BaseViewHolder, position: Int, subCategoryData: SubCategoryData) {
                val holderRoot = holder.getView<ConstraintLayout>(R.id.constraintLayout)
                val tvSubCategoryName = holder.getView<TextView>(R.id.tvContentTitle)
                val topLayout = holder.getView<RelativeLayout>(R.id.topLayout)
                val ivArrow = holder.getView<ImageView>(R.id.ivArrow)
                val flowContent = holder.getView<Flow>(R.id.flowContent)

                tvSubCategoryName.text = subCategoryData.name

                if (mCategoryId == subCategoryData.categoryId) {
                    DrawableTintHelper.setTintedDrawable(context, ivArrow, R.drawable.vector_youjiantou, R.color.zm)
                    tvSubCategoryName.setTextColor(getThemeColor(R.color.zm))
                } else {
                    DrawableTintHelper.setTintedDrawable(context, ivArrow, R.drawable.vector_youjiantou, R.color.a2a)
                    tvSubCategoryName.setTextColor(getThemeColor(R.color.a2a))
                }

                topLayout.setOnClickListener {
                    categorySelectedListener?.invoke(subCategoryData.categoryId, subCategoryData.name, subCategoryData.categoryType, 0, "")
                    dismiss()
                }

                // Clear tag views from a previous bind, keeping the Flow helper
                val count: Int = holderRoot.childCount
                // Walks backwards so that removing a child does not shift the indices of children
                // still to be visited.
                for (i in count - 1 downTo 0) {
                    val childView = holderRoot.getChildAt(i)
                    if (childView is Flow) {
                        continue
                    } else {
                        holderRoot.removeView(childView)
                    }
                }

                // Generated ids in insertion order; the Flow lays the views out in this order.
                val idArray: ArrayList<Int> = ArrayList()
                for (subCategory in subCategoryData.subCategories) {
                    // Inflated with no parent, so the XML root's layout params are dropped; they
                    // are set explicitly at 122.
                    val tagView = layoutInflater.inflate(R.layout.view_sub_category_content, null)
                    val layoutSubCategory = tagView.findViewById<QDUIRoundConstraintLayout>(R.id.layoutSubCategory)
                    layoutSubCategory.setOnClickListener {
                        // Sub-categories without an id pass their parent's id
                        var subCategoryId = 0L
                        // For example, a custom tag with id 0 under row 12 reports (0, name,
                        // 1000000, 12, rowName), and a tag with id 34 reports (34, …, 0, rowName).
                        if (subCategory.categoryId <= 0) {
                            subCategoryId = subCategoryData.categoryId
                        }
                        categorySelectedListener?.invoke(subCategory.categoryId, subCategory.name, subCategory.categoryType, subCategoryId, subCategoryData.name)
                        dismiss()
                    }

                    val tvSubCategoryName = tagView.findViewById<TextView>(R.id.tvSubCategoryName)
                    tvSubCategoryName.text = subCategory.name
                    // Custom tags all share id 0, so an id comparison with a selected id of 0
                    // would highlight every one of them; they are matched by name instead.
                    if (subCategory.categoryId == 0L) {
                        if (mCategoryName.equals(subCategory.name)) {
                            tvSubCategoryName.setTextColor(getThemeColor(R.color.zm))
                            layoutSubCategory.roundDrawable?.setGradientColors(intArrayOf(getThemeColor(R.color.zl)))
                        } else {
                            tvSubCategoryName.setTextColor(getThemeColor(R.color.a2_))
                            layoutSubCategory.roundDrawable?.setGradientColors(intArrayOf(getThemeColor(R.color.a27)))
                        }
                    } else {
                        if (mCategoryId == subCategory.categoryId) {
                            tvSubCategoryName.setTextColor(getThemeColor(R.color.zm))
                            layoutSubCategory.roundDrawable?.setGradientColors(intArrayOf(getThemeColor(R.color.zl)))
                        } else {
                            tvSubCategoryName.setTextColor(getThemeColor(R.color.a2_))
                            layoutSubCategory.roundDrawable?.setGradientColors(intArrayOf(getThemeColor(R.color.a27)))
                        }
                    }

                    val lp = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, getDp(32))
                    tagView.layoutParams = lp
                    // Each tag needs its own id for the Flow's referencedIds to point at it.
                    tagView.id = View.generateViewId()
                    idArray.add(tagView.id)
                    holderRoot.addView(tagView)
                }

                // The add button is inflated after the tags, so it always ends up last in the
                // Flow.
                val addView = layoutInflater.inflate(R.layout.view_add_subcategory, null)
                val layoutAdd = addView.findViewById<QDUIRoundLinearLayout>(R.id.layoutAdd)
                layoutAdd.setOnClickListener {
                    AutoTracker.trackClick(AutoTrackerItem.Builder()
                        .setPn("QDBookDerivativeContentPublishActivity").setPdt("1").setPdid("${bId}").setDt("8")
                        .setDid("${firstType}").setBtn("addSubCategory")
                        .buildClick())
                    // Shared by the text watcher, which writes it, and the confirm listener, which
                    // reads it when the button is pressed.
                    var inputCategory = ""
                    val builder = QDUICommonTipDialog.Builder(context)
                    builder.setTheme(R.style.fr)
                    builder.setTitle(getStringById(R.string.kh))
                    builder.setCustomLayoutRes(R.layout.qd_tip_dialog_custom_edittext)
                    builder.setWindowType(2)
                    builder.setOnViewInflatedListener(object : QDUICommonTipDialog.OnViewInflatedListener {
                        override fun onViewInflated(dialog: Dialog?, anchorView: View?, customView: View) {
                            val mEditText = customView.findViewById<EditText>(R.id.edittext)
                            mEditText.hint = getStringById(R.string.acp)
                            // The filter caps input at CATEGORY_LENGTH characters; the watcher
                            // below shows a toast once the text reaches that cap.
                            mEditText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(CATEGORY_LENGTH))
                            mEditText.addTextChangedListener(object : TextWatcher {
                                override fun afterTextChanged(s: Editable?) {
                                }

                                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                                }

                                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                                    inputCategory = s?.toString() ?: ""
                                    // With a cap of 20, typing the 20th character meets this
                                    // condition and shows the toast.
                                    if (inputCategory.length >= CATEGORY_LENGTH) {
                                        QDToast.show(context, getStringById(R.string.bn8), Toast.LENGTH_SHORT)
                                    }
                                }
                            })
                        }
                    })
                    builder.setButtonType(1)
                    builder.setLeftText(getStringById(R.string.btf))
                    builder.setRightText(getStringById(R.string.bss))
                    builder.setLeftListener(QDUICommonTipDialog.LeftClickListener { dialog, _ ->
                        dialog.dismiss()
                    })
                    builder.setRightListener(QDUICommonTipDialog.RightClickListener { dialog, which ->
                        val categoryName = TextCleanUtils.removeBlankAndNewlines(inputCategory)
                        if (categoryName.isNotEmpty()) {
                            // Duplicates are checked by exact name within this row only; the same
                            // name can still be added under another row.
                            val filter = subCategoryData.subCategories.filter {
                                categoryName == it.name
                            }

                            if (filter.isNullOrEmpty()) {
                                // The new tag gets id 0, so it is highlighted by name and, when
                                // tapped, reports this row's id as its parent id.
                                subCategoryData.subCategories.add(SubCategoryData(categoryId = 0L, categoryType = 1000000, name = categoryName))
                                // Rebinds only this row, using the position captured when the row
                                // was bound; convert then clears and rebuilds its tags, including
                                // the new one.
                                mAdapter.notifyContentItemChanged(position)
                            } else {
                                QDToast.show(context, getStringById(R.string.ci3), Toast.LENGTH_SHORT)
                            }
                        }
                        // Closes the input dialog whether or not a tag was added.
                        dialog.dismiss()
                    })
                    builder.build().show()
                }

                val addParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, getDp(32))
                addView.layoutParams = addParams
                addView.id = View.generateViewId()
                idArray.add(addView.id)

                holderRoot.addView(addView)

                // References the tags first and the add button last, which sets their visual order
                // in the Flow.
                flowContent.referencedIds = idArray.toIntArray()
            }
        }
    }

    init {
        setContentView(R.layout.dialog_content_category_select)
        setupWidget()

        val layoutContent = findViewById<QDUIRoundLinearLayout>(ViewIds.layoutContent)!!
        // Fixes the sheet's content height at the screen height minus 88dp.
        layoutContent.layoutParams.height = ScreenUtils.getScreenHeight() - getDp(88)
        // Runs on every layout pass and sets the peek height to the measured content height, so
        // the sheet opens at full height instead of partly collapsed.
        findViewById<QDUIRoundLinearLayout>(ViewIds.layoutContent)!!.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                setPeekHeight(findViewById<QDUIRoundLinearLayout>(ViewIds.layoutContent)!!.height)
            }

        })
    }

    /**
     * Called from init right after setContentView, so the views it looks up already exist.
     */
    fun setupWidget() {
        findViewById<RecyclerView>(ViewIds.recyclerView)!!.run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = mAdapter
        }

        findViewById<ImageView>(ViewIds.ivClose)!!.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Appends the given list to whatever mSubCategoryList already holds. A null list leaves it
     * unchanged.
     */
    fun show(categoryId: Long, parentCategoryId: Long, categoryName: String?, subCategoryData: List<SubCategoryData>?) {
        mCategoryId = categoryId
        mParentCategoryId = parentCategoryId
        mCategoryName = categoryName
        subCategoryData?.apply {
            mSubCategoryList.addAll(this)
        }
        // Notifies the adapter before the dialog is shown, so rows bind with the new selection.
        mAdapter.notifyDataSetChanged()
        super.show()
    }

    companion object {
        /**
         * Maximum number of characters allowed in a custom tag name.
         */
        private const val CATEGORY_LENGTH = 20
    }
}
