/*
 * Shows a bottom sheet that lists the entries of `categories` beneath one header row, marks one of
 * them as the current choice and reports that choice to the caller. Tapping a row calls
 * `selectPosition`, which stores the position in the adapter, rebinds every row and enables or
 * disables the submit button. Submitting reads `categories` at the adapter's current position,
 * passes that entry's id, type and name to `onCategorySelected`, and then dismisses the sheet. The
 * header row opens a text dialog that appends a typed category to `categories`. Callers fill
 * `categories` and call `refreshCategories` so the list shows the new data.
 */
package com.jaltelio.QDReader.ui.modules.derivative.content

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.skin.SkinManager2

import com.qd.ui.component.util.TextCleanUtils
import com.qd.ui.component.widget.dialog.QDUIBaseBottomSheetDialog
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.fonts.FontTypeUtil
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.SubCategoryData

internal class BookDerivativeRoleCategoryDialog(
    context: Context,
) : QDUIBaseBottomSheetDialog(context, R.style.i7) {
    /**
     * Used only as the page id in the tracking events for submitting and for adding a category.
     */
    var sourceId = 0L

    /**
     * Used only as the item id in the same tracking events as `sourceId`.
     */
    var itemId = 0

    /**
     * Built lazily on first use. That first use is `setupWidget` during `init`, which runs after
     * `categories` has already been given its starting list.
     */
    private val adapter by lazy {
        object : BaseRecyclerAdapter<SubCategoryData>(
            context,
            R.layout.item_book_derivative_role_category,
            categories,
        ) {
            /**
             * Inflates the single header row with the dialog's own inflater.
             */
            override fun onCreateHeaderItemViewHolder(parent: ViewGroup?, headerViewType: Int): RecyclerView.ViewHolder {
                return BaseViewHolder(
                    this@BookDerivativeRoleCategoryDialog.layoutInflater
                        .inflate(R.layout.item_book_derivative_role_category_head, parent, false)
                )
            }

            override fun onBindHeaderItemViewHolder(headerViewHolder: RecyclerView.ViewHolder, position: Int) {
                // The header row opens the dialog for adding a new category
                headerViewHolder.itemView.setOnClickListener {
                    addCategory()
                    AppClickTracker.trackView(it)
                }
            }

            /**
             * There is always exactly one header row, so the list never shows without it.
             */
            override fun getHeaderItemCount(): Int = 1

            override fun convert(holder: BaseViewHolder, position: Int, item: SubCategoryData) {
                val tvTitle = holder.getView<TextView>(R.id.tvTitle)
                val ivCheck = holder.getView<ImageView>(R.id.ivCheck)
                tvTitle.text = item.name
                // The row whose position equals the adapter's current position shows the check
                // icon. Every other row hides it.
                ivCheck.visibility = if (mCurrentPosition == position) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                // The checked row gets a different typeface from the other rows, so the selection
                // shows in the text as well as the icon.
                if (mCurrentPosition == position) {
                    tvTitle.typeface = FontTypeUtil.getInstance().getTypeface(4)
                } else {
                    tvTitle.typeface = FontTypeUtil.getInstance().getTypeface(3)
                }
            }
        }
    }

    var categories: MutableList<SubCategoryData> = ArrayList()

    /**
     * Receives the submitted category's id, type and name. When it is null, submitting only
     * dismisses the sheet.
     */
    var onCategorySelected: ((categoryId: Long, categoryType: Int, categoryName: String?) -> Unit)? = null

    init {
        setContentView(R.layout.dialog_book_derivative_role_category)
        setupWidget()
    }

    private fun setupWidget() {
        // The `!!` assumes the layout always contains this view, so a missing id fails here at
        // construction time.
        findViewById<RecyclerView>(ViewIds.recyclerView)!!.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = this@BookDerivativeRoleCategoryDialog.mAdapter
        }

        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, data: Any?, position: Int) {
                selectPosition(position)
            }
        })

        findViewById<ImageView>(ViewIds.ivClose)!!.setOnClickListener {
            dismiss()
            AppClickTracker.trackView(it)
        }
        // Looks up the entry at the adapter's current position in `categories`. Only a non-null
        // entry is tracked, reported and followed by dismissal.
        findViewById<TextView>(ViewIds.tvSubmit)!!.setOnClickListener {
            val position = mAdapter.currentPosition
            val categoryData = categories[position]
            if (categoryData != null) {
                AutoTracker.track(
                    AutoTrackerItem.Builder().setPn("QDBookDerivativeContentPublishActivity").setPdt("1")
                        .setPdid(sourceId.toString()).setDt("8").setDid(itemId.toString()).setBtn("selectCategory")
                        .buildClick()
                )
                onCategorySelected?.invoke(categoryData.categoryId, categoryData.categoryType, categoryData.name)
                dismiss()
            }
            AppClickTracker.trackView(it)
        }
    }

    /**
     * Call this after replacing or changing `categories`. It hands the list to the adapter and
     * rebinds every row.
     */
    fun refreshCategories() {
        mAdapter.setValues(categories)
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Rebinds all rows so the old check mark clears and the new one appears. For example, position
     * 2 enables submit while -1 disables it.
     */
    fun selectPosition(position: Int) {
        mAdapter.currentPosition = position
        mAdapter.notifyDataSetChanged()
        setCheckOkEnable(position >= 0)
    }

    /**
     * A stateless left-button handler that only closes the tip dialog it belongs to.
     */
    private object DismissClickListener : QDUICommonTipDialog.LeftClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            di.dismiss()
        }
    }

    private fun addCategory() {
        // Holds the latest text from the watcher below. The confirm handler reads it when the
        // right button is pressed.
        var inputCategory: String = ""
        val builder = QDUICommonTipDialog.Builder(context)
        builder.setTheme(R.style.fs)
        builder.setTitle(getStringById(R.string.kh))
        builder.setCustomLayoutRes(R.layout.qd_tip_dialog_custom_edittext)
        builder.setOnViewInflatedListener(object : QDUICommonTipDialog.OnViewInflatedListener {
            override fun onViewInflated(dialog: Dialog?, view: View?, customView: View?) {
                customView?.findViewById<EditText>(R.id.edittext)?.apply {
                    // Input is capped at 20 characters, so the toast below shows once the text
                    // reaches that cap.
                    filters = (arrayOf(InputFilter.LengthFilter(20)))
                    hint = getStringById(R.string.acp)
                    addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                            inputCategory = s?.toString() ?: ""
                            if (inputCategory.length >= 20) {
                                QDToast.show(
                                    this@BookDerivativeRoleCategoryDialog.context,
                                    getStringById(R.string.bn8),
                                    0
                                )
                            }
                        }

                        override fun afterTextChanged(s: Editable?) {}

                    })
                }
            }
        })
        builder.setButtonType(1)
        builder.setLeftText(getStringById(R.string.btf))
        builder.setRightText(getStringById(R.string.bss))
        builder.setWindowType(2)
        builder.setLeftListener(DismissClickListener)
        builder.setRightListener(object : QDUICommonTipDialog.RightClickListener {
            override fun onClick(di: DialogInterface, i: Int) {
                // Blanks and newlines are removed first. An all-whitespace entry becomes empty, so
                // nothing is added and the dialog stays open.
                val inputCates = TextCleanUtils.removeBlankAndNewlines(inputCategory)
                if (inputCates.isNotEmpty()) {
                    // A new entry is built with id 0 and type 100000. It is appended to the end of
                    // `categories` and the list is rebound.
                    val category = SubCategoryData(0, 100000, inputCates)
                    categories.add(category)
                    adapter.notifyDataSetChanged()
                    di.dismiss()
                }
            }
        })
        builder.build().show()

        // This event fires as soon as the input dialog opens, whether or not a category is added
        // afterwards.
        AutoTracker.track(
            AutoTrackerItem.Builder().setPn("QDBookDerivativeContentPublishActivity").setPdt("1")
                .setPdid(sourceId.toString()).setDt("8").setDid(itemId.toString()).setBtn("addSubCategory").buildClick()
        )
    }

    /**
     * Toggles the submit button's enabled state and switches its text colour to match.
     */
    private fun setCheckOkEnable(isEnable: Boolean) {
        if (isEnable) {
            findViewById<TextView>(ViewIds.tvSubmit)!!.run {
                setEnabled(true)
                setTextColor(SkinManager2.getColor(R.color.a1k))
            }
        } else {
            findViewById<TextView>(ViewIds.tvSubmit)!!.run {
                setEnabled(false)
                setTextColor(SkinManager2.getColor(R.color.a25))
            }
        }
    }

    /**
     * An accessor for `adapter`. Its first read triggers the lazy creation.
     */
    private val mAdapter: BaseRecyclerAdapter<SubCategoryData>
        get() {
            return adapter
        }

}
