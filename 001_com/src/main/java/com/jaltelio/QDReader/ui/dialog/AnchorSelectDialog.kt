/*
 * Shows a bottom sheet that lists audio anchors in a vertical RecyclerView backed by a single
 * AudioAnchorAdapter. The caller supplies the items with setItems and the selection callback with
 * setAnchorSelectListener, and both simply forward to that adapter.
 */
package com.jaltelio.QDReader.ui.dialog

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.dialog.QDUIBaseBottomSheetDialog
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.core.util.ResourceUtil
import com.jaltelio.QDReader.repository.entity.AudioTypeItem
import com.jaltelio.QDReader.ui.adapter.AudioAnchorAdapter

/**
 * 换配音
 */
class AnchorSelectDialog(context: Context) : QDUIBaseBottomSheetDialog(context) {

    /**
     * Created lazily, but first touched in init when it is attached to the list, so this same
     * instance later receives the items and the listener.
     */
    val adapter by lazy { AudioAnchorAdapter() }

    init {
        setContentView(R.layout.dialog_anchor_select)
        findViewById<TextView>(ViewIds.tvTitle)!!.apply {
            text = ResourceUtil.getStringById(R.string.c85)
        }
        findViewById<QDUIButton>(ViewIds.btnCancel)!!.setOnClickListener {
            dismiss()
            AppClickTracker.trackClick(it)
        }
        findViewById<RecyclerView>(ViewIds.rvAnchor)!!.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@AnchorSelectDialog.adapter
        }
    }

    fun setAnchorSelectListener(listener: AudioAnchorAdapter.OnAnchorSelectListener?) {
        adapter.setIAnchorSelectListener(listener)
    }

    /**
     * Replaces the adapter's data wholesale, and a null array is handed to the adapter as it is.
     */
    fun setItems(items: Array<AudioTypeItem>?) {
        adapter.data = items
    }
}
