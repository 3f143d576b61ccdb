/*
 * A bottom-sheet dialog lets the user tick several roles from a list fetched for a target id, then
 * passes the ticked RoleItems to onSelectedListener when OK is tapped. showForRoles resets the
 * state, records which ids to draw as disabled, starts fetchRoleList and shows the sheet. When the
 * request succeeds, fetchRoleList refills roleItems, the list the adapter was built with. Each
 * checkbox click updates checkedRoleIds and posts the id list to selectedIdsLiveData, and its
 * observer turns the OK button on or off.
 */
package com.jaltelio.QDReader.ui.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.dialog.QDUIBaseBottomSheetDialog
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.repository.entity.role.RoleItem
import com.ixlefen.component.imageloader.YWImageLoader
import kotlinx.android.synthetic.main.dialog_multi_select_role.*
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class MultiSelectRoleDialog(context: Context) :
    QDUIBaseBottomSheetDialog(context) {

    /**
     * Called only from OK, and only when at least one role is ticked, with the roles in the order
     * they were ticked.
     */
    var onSelectedListener: ((List<RoleItem>) -> Unit)? = null
    /**
     * Set by showForRoles and sent as the first argument of the role-list request.
     */
    private var targetId = 0L

    /**
     * Handed to the adapter when it is first built, so clearing and refilling it then calling
     * notifyDataSetChanged changes the rows shown.
     */
    private var roleItems: MutableList<RoleItem> = mutableListOf()
    /**
     * Ids passed to showForRoles; their rows get a disabled checkbox image and are not ticked by
     * binding.
     */
    private var disabledRoleIds: MutableList<Long> = mutableListOf()
    /**
     * Ticked ids in click order, with no duplicates; OK maps them back to RoleItems.
     */
    private var checkedRoleIds: MutableList<Long> = mutableListOf()
    /**
     * Kept in step with checkedRoleIds for the OK button; only whether it is empty matters.
     */
    private var selectedIdsLiveData = MutableLiveData(mutableListOf<Long>())

    /**
     * Built on first use in init, after roleItems already holds its list.
     */
    private val mAdapter by lazy {
        generateAdapter(context, roleItems)
    }

    init {
        // Must run before the synthetic view fields below are touched, since they are looked up in
        // this content view.
        setContentView(R.layout.dialog_multi_select_role)

        recyclerView.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.adapter = mAdapter

        ivClose.setOnClickListener {
            dismiss()
            AppClickTracker.trackView(it)
        }
        tvOk.setOnClickListener {
            if (checkedRoleIds.isNotEmpty()) {
                val list = mutableListOf<RoleItem>()
                // For each ticked id in order, every item with that id is added, so ticking 7 then
                // 3 yields the role 7 item before the role 3 item.
                for (roleId in checkedRoleIds) {
                    for (roleItem in roleItems) {
                        if (roleItem.roleId == roleId) {
                            list.add(roleItem)
                        }
                    }
                }
                onSelectedListener?.invoke(list)
            }
            // The sheet closes whether or not anything was ticked.
            dismiss()
            AppClickTracker.trackView(it)
        }
        // Fires at once with the empty starting list, so OK starts disabled; this observer is
        // never removed here.
        selectedIdsLiveData.observeForever {
            if (!it.isNullOrEmpty()) {
                tvOk.isEnabled = true
                tvOk.setTextColor(getThemeColor(R.color.a1k))
            } else {
                tvOk.isEnabled = false
                tvOk.setTextColor(getThemeColor(R.color.a26))
            }
        }
    }

    private fun generateAdapter(context: Context, data: List<RoleItem>): BaseRecyclerAdapter<RoleItem> {
        // The context and list are passed twice: once for the inner adapter's own fields and once
        // for BaseRecyclerAdapter.
        return RoleCheckboxAdapter(context, data, context, R.layout.item_role_checkbox, data)
    }

    private fun fetchRoleList() {
        MainScope().launch {
            try {
                val response =
                    RetrofitManager.getArgusApi().getRoleInfoList(targetId, 1L.toLong(), 100)
                // If the call fails, returns no data or throws, the loading view stays up and the
                // list stays hidden.
                if (response.isSuccess) {
                    val result = response.data
                    if (result != null) {
                        loadingView.visibility = View.GONE
                        recyclerView.visibility = View.VISIBLE

                        val items = result.items
                        roleItems.clear()
                        roleItems.addAll(items)
                        mAdapter.notifyDataSetChanged()
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Clears the previous session's rows and ticks, so each showing starts empty.
     */
    fun showForRoles(targetId: Long, roleIds: List<Long>) {
        this.targetId = targetId

        loadingView.playAnimationStyle(1)
        loadingView.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE

        roleItems.clear()
        checkedRoleIds.clear()
        disabledRoleIds.clear()
        disabledRoleIds.addAll(roleIds)

        // Starts the OK button's state empty, so OK stays disabled until a role is checked.
        selectedIdsLiveData.value = mutableListOf()

        // The fetch is launched before show, and its results arrive later on the main scope.
        fetchRoleList()
        super.show()
    }

    private inner class RoleCheckboxAdapter(
            private val context: Context,
            private val items: List<RoleItem>,
            context1: Context,
            layoutId: Int,
            data: List<RoleItem>?
        ) :
            BaseRecyclerAdapter<RoleItem>(context1, layoutId, data) {

        override fun convert(
            holder: BaseViewHolder,
            position: Int,
            item: RoleItem?
        ) {
            val ivRoleHead: ImageView = holder.getView(R.id.ivRoleHead)
            val tvRoleName: TextView = holder.getView(R.id.tvRoleName)
            val checkbox: ImageView = holder.getView(R.id.checkbox)

            // Stores the bound position so a click can confirm the checkbox still belongs to this
            // row.
            checkbox.tag = position

            item?.let {
                tvRoleName.text = it.roleName.orEmpty()
                YWImageLoader.loadCircleCrop(ivRoleHead, it.roleHeadIcon, R.drawable.alv, R.drawable.alv)

                // Disabled wins over ticked, and a disabled row's isChecked flag is left as it
                // was.
                if (disabledRoleIds.contains(it.roleId)) {
                    checkbox.isEnabled = false
                    checkbox.setImageResource(R.drawable.vector_checkbox_disable)
                } else {
                    checkbox.isEnabled = true
                    // isChecked is set again from checkedRoleIds on each bind, so fresh RoleItems
                    // from a refetch show the right state.
                    if (checkedRoleIds.contains(it.roleId)) {
                        checkbox.setImageResource(R.drawable.vector_checkbox_check)
                        it.isChecked = true
                    } else {
                        checkbox.setImageResource(R.drawable.vector_checkbox_uncheck)
                        it.isChecked = false
                    }
                }

                checkbox.setOnClickListener(
                    ItemCheckClickListener(
                        it,
                        this,
                        tvRoleName,
                        ivRoleHead,
                        checkbox,
                        position
                    )
                )
            }
        }

        private inner class ItemCheckClickListener(
            private val item: RoleItem,
            private val adapter: RoleCheckboxAdapter,
            view: TextView,
            view1: ImageView,
            private val checkbox: ImageView,
            private val position: Int
        ) : View.OnClickListener {

            override fun onClick(view: View) {
                // Toggles on item.isChecked: ticked rows are unticked, and unticked rows are
                // ticked only if the id is not already listed.
                if (item.isChecked) {
                    checkedRoleIds.remove(item.roleId)

                    // Edits the LiveData's current list in place, or a new list if it holds none,
                    // then posts it so the observer runs on the main thread.
                    var newList = (selectedIdsLiveData.value as? MutableList<Long>) ?: mutableListOf<Long>()
                    newList.remove(item.roleId)
                    selectedIdsLiveData.postValue(newList)

                    item.isChecked = false
                    checkbox.setImageResource(R.drawable.vector_checkbox_uncheck)
                } else if (!checkedRoleIds.contains(item.roleId)) {
                    // Adds the tick only if the checkbox's tag still equals the position this
                    // listener was made for.
                    if (checkbox.tag == position) {
                        checkedRoleIds.add(item.roleId)

                        var newList = (selectedIdsLiveData.value as? MutableList<Long>) ?: mutableListOf<Long>()
                        newList.add(item.roleId)
                        selectedIdsLiveData.postValue(newList)

                        item.isChecked = true
                        checkbox.setImageResource(R.drawable.vector_checkbox_check)
                    }
                }
                AppClickTracker.trackView(view)
            }
        }
    }
}
