/*
 * Shows a bottom sheet list of roles, lets the user pick one and publishes the pick through
 * roleLiveData when OK is pressed. The adapter wraps the same mRoleList instance that show()
 * refills, so list changes appear after notifyDataSetChanged. The selection is kept as the
 * adapter's current position: show() resets it to -1 or to the row matching roleId, taps move it,
 * and OK reads it back. The OK button stays disabled until a row is selected.
 */
package com.jaltelio.QDReader.ui.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.skin.SkinManager2
import com.qd.ui.component.widget.dialog.QDUIBaseBottomSheetDialog
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.core.util.setVisible
import com.jaltelio.QDReader.repository.entity.SubCategoryData
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader

class OutlineSelectRoleDialog(context: Context) : QDUIBaseBottomSheetDialog(context) {
    /**
     * Declared before the init block because creating mAdapter there reads this list; the adapter
     * keeps this instance, so the list must be changed in place, not replaced.
     */
    private var mRoleList = mutableListOf<SubCategoryData>()
    private val mAdapter by lazy { generateAdapter(context, mRoleList) }

    /**
     * Gets a value only from the OK button and only when a row is selected; closing the sheet
     * emits nothing.
     */
    var roleLiveData = MutableLiveData<SubCategoryData>()

    init {
        AppMethodBeat.i(36588)
        setContentView(R.layout.dialog_vote_select_role)

        with(findViewById<RecyclerView>(ViewIds.recyclerView)!!) {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = mAdapter
        }

        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(v: View?, data: Any?, position: Int) {
                AppMethodBeat.i(36604)
                // Tapping the row that is already selected does nothing; the trace exit call is
                // made before returning so that each entry call keeps its matching exit.
                if (data is SubCategoryData && mAdapter.getCurrentPosition() == position) {
                    AppMethodBeat.o(36604)
                    return
                }
                setCheckOkEnable(true)
                mAdapter.setCurrentPosition(position)
                mAdapter.notifyDataSetChanged()
                AppMethodBeat.o(36604)
            }
        })

        findViewById<ImageView>(ViewIds.ivClose)!!.setOnClickListener {
            AppMethodBeat.i(36603)
            dismiss()
            AppClickTracker.trackView(it)
            AppMethodBeat.o(36603)
        }

        findViewById<TextView>(ViewIds.tvOk)!!.setOnClickListener {
            AppMethodBeat.i(36729)
            // getOrNull turns -1 or any out-of-range position into null, so pressing OK with
            // nothing selected only dismisses the sheet.
            mRoleList.getOrNull(mAdapter.getCurrentPosition())?.let {
                roleLiveData.value = it
            }
            dismiss()
            AppClickTracker.trackView(it)
            AppMethodBeat.o(36729)
        }

        AppMethodBeat.o(36588)
    }

    private fun generateAdapter(context: Context, items: List<SubCategoryData>): BaseRecyclerAdapter<SubCategoryData> {
        AppMethodBeat.i(36555)
        val adapter = object : BaseRecyclerAdapter<SubCategoryData>(context, R.layout.item_outline_role, items) {
            override fun convert(holder: BaseViewHolder, position: Int, roleItem: SubCategoryData?) {
                AppMethodBeat.i(36792)
                val ivRoleHead = holder.getView<ImageView>(R.id.ivRoleHead)
                val tvRoleName = holder.getView<TextView>(R.id.tvRoleName)
                val checkbox = holder.getView<ImageView>(R.id.checkbox)
                checkbox.tag = position
                // The name falls back to an empty string. The head image is loaded only when an
                // icon URL is present, with the same drawable used as placeholder and error image.
                tvRoleName.text = roleItem?.roleName ?: ""
                roleItem?.roleHeadIcon?.let {
                    YWImageLoader.loadCircleCrop(ivRoleHead, it, R.drawable.alv, R.drawable.alv)
                }
                // The check mark shows only on the row whose position equals the adapter's current
                // position.
                checkbox.setVisible(mCurrentPosition == position)
                AppMethodBeat.o(36792)
            }
        }

        AppMethodBeat.o(36555)
        return adapter
    }

    private fun setCheckOkEnable(enable: Boolean) {
        AppMethodBeat.i(36524)
        if (enable) {
            findViewById<TextView>(ViewIds.tvOk)!!.isEnabled = true
            findViewById<TextView>(ViewIds.tvOk)!!.setTextColor(SkinManager2.getColor(R.color.a1k))
        } else {
            findViewById<TextView>(ViewIds.tvOk)!!.isEnabled = false
            findViewById<TextView>(ViewIds.tvOk)!!.setTextColor(SkinManager2.getColor(R.color.a1j))
        }
        AppMethodBeat.o(36524)
    }

    fun show(roles: List<SubCategoryData>, roleId: Long) {
        AppMethodBeat.i(36544)
        findViewById<RecyclerView>(ViewIds.recyclerView)!!.visibility = View.VISIBLE

        // Each show starts with no selection and OK disabled, so an earlier pick carries over only
        // if roleId selects it again.
        mAdapter.setCurrentPosition(-1)
        setCheckOkEnable(false)
        // The list is replaced only when roles is non-empty and contains an item not already held.
        // An empty roles argument, or one whose items are all present, keeps the existing list;
        // for example, passing two of three held roles leaves all three showing.
        if (!roles.isEmpty() && !mRoleList.containsAll(roles)) {
            mRoleList.clear()
            mRoleList.addAll(roles)
        }
        if (roleId > 0) {
            // The loop does not stop at the first match, so if several roles share roleId, the
            // last one ends up selected.
            mRoleList.forEachIndexed { index, item ->
                if (item.roleId == roleId) {
                    mAdapter.setCurrentPosition(index)
                    setCheckOkEnable(true)
                }
            }
        }
        mAdapter.notifyDataSetChanged()

        super.show()
        AppMethodBeat.o(36544)
    }

}
