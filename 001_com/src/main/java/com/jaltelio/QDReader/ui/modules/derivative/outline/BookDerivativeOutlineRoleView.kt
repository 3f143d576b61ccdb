/*
 * Lets the user build a role outline: roles are picked in a multi-select dialog, and each picked
 * role shows as a card with its own outline editor. mRoleIds and mRoleList are kept parallel by
 * index, and the adapter draws mRoleList directly, so every add or remove changes both lists in
 * place and then refreshes the adapter. After any change to the roles or to an editor's text,
 * buildLiveData rebuilds a fresh CategoryData snapshot and posts it to subCategoryLiveData.
 * setRoleInfo replaces all state from the given category data. The bottom bar opens a help page
 * and toggles the keyboard for the editor that last gained focus.
 */
package com.jaltelio.QDReader.ui.modules.derivative.outline

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.qd.ui.component.util.KeyboardUtil
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.qd.ui.component.widget.recycler.DividerDecoration
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.binding.ViewBookDerivativeRoleOutlineBinding
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.CategoryData
import com.jaltelio.QDReader.repository.entity.SubCategoryData
import com.jaltelio.QDReader.component.util.AttemptResult
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.dialog.MultiSelectRoleDialog
import com.jaltelio.QDReader.ui.modules.derivative.BookDerivativeOutlineEdittext
import com.yw.baseutil.getDp
import kotlin.jvm.JvmOverloads

class BookDerivativeOutlineRoleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    BookDerivativeOutlineBaseView(context, attrs, defStyleAttr) {
    /**
     * Book id, passed to the role dialog and used as the page id in every tracking event.
     */
    private var mBookId: Long = 0
    /**
     * The adapter is built over this same list instance, so roles must be added or removed in
     * place for the cards to match.
     */
    var mRoleList: MutableList<SubCategoryData> = ArrayList()
    private var mRolePlaceHolder: String? = null
    private var mCategoryData: CategoryData? = null
    /**
     * The editor that most recently gained focus. It is never cleared when focus leaves, so the
     * keyboard toggle acts on the last focused card.
     */
    private var mFocusEdittext: BookDerivativeOutlineEdittext? = null
    private var mWriteHelpUrl: String? = null

    private val binding = ViewBookDerivativeRoleOutlineBinding.inflateAndAttach(LayoutInflater.from(context), this, true)

    /**
     * Role ids in the same order as mRoleList. The delete action removes the same index from both
     * lists. The header click hands this list to the dialog as the current selection.
     */
    private val mRoleIds: MutableList<Long> = ArrayList()

    private var multiSelectRoleDialogValue: MultiSelectRoleDialog? = null
    /**
     * Creates the dialog on first access and reuses it afterwards. Each selected role is appended
     * to both lists as a new entry, the snapshot is rebuilt and the adapter is refreshed. An empty
     * selection changes nothing. Ids are not checked for duplicates here.
     */
    private val multiSelectRoleDialog: MultiSelectRoleDialog
        get() {
            if (multiSelectRoleDialogValue == null) {
                multiSelectRoleDialogValue = MultiSelectRoleDialog(context).apply {
                    onSelectedListener = { selectRoles ->
                        if (selectRoles.isNotEmpty()) {
                            selectRoles.forEach {
                                mRoleIds.add(it.roleId)
                                mRoleList.add(SubCategoryData(0L, 100000, roleId = it.roleId, roleName = it.roleName))
                            }
                            buildLiveData()
                            mAdapter.notifyDataSetChanged()
                        }
                    }
                }
            }
            return multiSelectRoleDialogValue!!
        }

    /**
     * Wraps every role into one CategoryData (id 0, type 1, named after mCategoryData or ""), in
     * mRoleList order, so the posted value always mirrors the current cards.
     */
    private fun buildLiveData() {
        val datas = CategoryData(0L, 1, mCategoryData?.name ?: "")
        val list = ArrayList<SubCategoryData>()
        mRoleList.forEach {
            // Roles with content, or without parsed sub categories, use the JSON stored in their content
            val categories = if (!it.content.isNullOrEmpty() || it.subCategories.isNullOrEmpty()) {
                var parsed: MutableList<SubCategoryData>? = null
                var error: Throwable? = null
                // A parse failure is caught, not thrown, so one bad content string does not stop
                // the rest of the roles from being built.
                try {
                    parsed = Gson().fromJson<MutableList<SubCategoryData>>(
                        it.content,
                        object : TypeToken<MutableList<SubCategoryData>>() {}.type
                    )
                } catch (ex: Throwable) {
                    error = ex
                }
                // If the parse produces no value, the role's existing subCategories are used, then
                // an empty list. Example: content null and subCategories null enters this branch,
                // Gson yields null for null input, and the result is an empty list.
                AttemptResult(parsed, error).value ?: it.subCategories ?: arrayListOf()
            } else {
                it.subCategories
            }

            // Each role becomes a new entry carrying its id, its name (or "") and the categories
            // chosen above, so the stored role objects are not changed by posting.
            list.add(
                SubCategoryData(
                    0L,
                    100000,
                    it.roleName ?: "",
                    it.roleId,
                    it.roleName ?: "",
                    categories
                )
            )
        }
        datas.subCategories = list
        subCategoryLiveData.postValue(datas)
    }

    /**
     * Does nothing when no editor has gained focus yet or the context is not an Activity.
     * Otherwise it hides the keyboard if it is showing and shows it on the focused editor if not.
     */
    private fun handleKeyboard() {
        mFocusEdittext?.let {
            if (context is Activity) {
                if (KeyboardUtil.isKeyboardShown(context as Activity)) {
                    KeyboardUtil.hideKeyboard(it)
                } else {
                    KeyboardUtil.showKeyboard(it, 0)
                }
            }
        }
    }

    /**
     * Clears both lists before copying, so calling this again replaces the roles instead of adding
     * to them. The category's subCategories are copied in order into mRoleList and their ids into
     * mRoleIds.
     */
    fun setRoleInfo(bookId: Long, rolePlaceHolder: String?, categoryData: CategoryData?, helpUrl: String?) {
        mBookId = bookId
        mCategoryData = categoryData
        mRolePlaceHolder = rolePlaceHolder
        mRoleIds.clear()
        mRoleList.clear()
        mWriteHelpUrl = helpUrl
        if (!categoryData?.subCategories.isNullOrEmpty()) {
            categoryData?.subCategories?.forEach {
                mRoleIds.add(it.roleId)
                mRoleList.add(it)
            }
        }
        buildLiveData()
        // A null categoryData makes the tracked id the string "null", because Kotlin's nullable
        // toString is used.
        AutoTracker.trackCol(
            AutoTrackerItem.Builder()
                .setPn("QDBookDerivativeOutlinePublishActivity")
                .setPdt("1")
                .setPdid(mBookId.toString())
                .setDt("8")
                .setDid(categoryData?.categoryType.toString())
                .buildCol()
        )
    }

    /**
     * Binds one card per role in mRoleList, plus a single header row that opens the role picker.
     */
    inner class RoleCardAdapter(context: Context, itemLayoutId: Int, values: List<SubCategoryData>) :
        BaseRecyclerAdapter<SubCategoryData>(context, itemLayoutId, values) {
        override fun convert(holder: BaseViewHolder, position: Int, category: SubCategoryData?) {
            category ?: return
            // Holders are not recycled, so the listeners and editor text set below stay tied to
            // the role they were bound for.
            holder.setIsRecyclable(false)
            val rolename = holder.getView<TextView>(R.id.tvRoleName)
            val editText = holder.getView<BookDerivativeOutlineEdittext>(R.id.editText)
            val closeLayout = holder.getView<FrameLayout>(R.id.layoutClose)

            editText.startLevel = 1
            editText.setHint(mRolePlaceHolder ?: "")

            // Deletion asks for confirmation first. On confirm, the bound position is removed from
            // both lists so they stay aligned, then the snapshot is rebuilt and the cards are
            // redrawn.
            closeLayout.setOnClickListener {
                val builder = QDUICommonTipDialog.Builder(this@BookDerivativeOutlineRoleView.context)
                builder.setTitle(getStringById(R.string.acb))
                builder.setSubtitle(getStringById(R.string.c5m))
                builder.setButtonType(1)
                builder.setLeftText(getStringById(R.string.btf))
                builder.setLeftListener { dialog, _ -> dialog.dismiss() }
                builder.setRightText(getStringById(R.string.c5e))
                builder.setRightListener(object : QDUICommonTipDialog.RightClickListener {
                    override fun onClick(p0: DialogInterface?, p1: Int) {
                        p0?.dismiss()
                        mRoleIds.removeAt(position)
                        mRoleList.removeAt(position)
                        buildLiveData()
                        notifyDataSetChanged()
                    }
                })
                builder.build().show()
                AutoTracker.trackClick(
                    AutoTrackerItem.Builder()
                        .setPn("QDBookDerivativeOutlinePublishActivity")
                        .setPdt("1")
                        .setPdid(mBookId.toString())
                        .setBtn("deleteRole")
                        .setDt("8")
                        .setDid(mCategoryData?.categoryType.toString())
                        .buildClick()
                )
            }

            rolename.text = category.roleName
            // Clears the editor when the role has no categories, so text from an earlier bind does
            // not remain.
            if (category.subCategories.isNullOrEmpty()) {
                editText.setText("")
            } else {
                editText.convertContent(category.subCategories)
            }

            // Shows a toast formatted with the value the editor reports when its text goes over
            // the limit.
            editText.textOverMax = {
                QDToast.show(
                    this@BookDerivativeOutlineRoleView.context,
                    String.format(getStringById(R.string.bn_), it),
                    Toast.LENGTH_SHORT
                )
            }

            editText.textChanged = {
                // Stores the editor text as the role's content. buildLiveData parses non-empty
                // content as JSON ahead of the role's subCategories.
                category.content = editText.toString()
                buildLiveData()
            }

            // Only focus gain is recorded. Losing focus leaves mFocusEdittext unchanged.
            editText.onFocusChangeListener = View.OnFocusChangeListener { p0, p1 ->
                if (p1 && p0 is BookDerivativeOutlineEdittext) {
                    mFocusEdittext = p0
                }
            }
        }

        /**
         * Exactly one header row sits above the role cards.
         */
        override fun getHeaderItemCount(): Int {
            return 1
        }

        override fun onCreateHeaderItemViewHolder(parent: ViewGroup?, headerViewType: Int): RecyclerView.ViewHolder {
            val headerView = mInflater.inflate(R.layout.item_outline_role_card_head, parent, false)
            return BaseViewHolder(headerView)
        }

        /**
         * Opens the picker with the book id and the ids already chosen, and logs a selectRole
         * click.
         */
        override fun onBindHeaderItemViewHolder(headerViewHolder: RecyclerView.ViewHolder, position: Int) {
            headerViewHolder.itemView.setOnClickListener {
                multiSelectRoleDialog.showForRoles(mBookId, mRoleIds)
                AutoTracker.trackClick(
                    AutoTrackerItem.Builder()
                        .setPn("QDBookDerivativeOutlinePublishActivity")
                        .setPdt("1")
                        .setPdid(mBookId.toString())
                        .setBtn("selectRole")
                        .setDt("8")
                        .setDid(mCategoryData?.categoryType.toString())
                        .buildClick()
                )
            }
        }
    }

    /**
     * Lazy, so the adapter is created when init assigns it to the recycler, wrapping mRoleList
     * itself.
     */
    private val mAdapter: RoleCardAdapter by lazy {
        RoleCardAdapter(context, R.layout.item_outline_role_card, mRoleList)
    }

    init {
        val roleRecycler = binding.recyclerView
        roleRecycler.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // Adds a 12dp theme-colored divider between the vertically stacked cards.
        roleRecycler.addItemDecoration(
            DividerDecoration(
                context, LinearLayoutManager.VERTICAL, getDp(12), getThemeColor(R.color.a3b)
            )
        )
        roleRecycler.adapter = mAdapter

        val bottomBar = binding.bottomBar

        // The help page opens only when the host is a BaseActivity, but the click is tracked
        // either way.
        bottomBar.guideIcon.setOnClickListener {
            if (context is BaseActivity) {
                context.openInternalUrl(mWriteHelpUrl)
            }
            AutoTracker.trackClick(
                AutoTrackerItem.Builder()
                    .setPn("QDBookDerivativeOutlinePublishActivity")
                    .setPdt("1")
                    .setPdid(mBookId.toString())
                    .setBtn("helpLayout")
                    .setDt("8")
                    .setDid(mCategoryData?.categoryType.toString())
                    .buildClick()
            )
        }

        // Toggles the keyboard for the last focused role editor.
        bottomBar.expandIcon.setOnClickListener {
            handleKeyboard()
        }
        // The level controls in the shared bottom bar are hidden for this role view.
        bottomBar.levelLayout.visibility = View.GONE
    }
}
