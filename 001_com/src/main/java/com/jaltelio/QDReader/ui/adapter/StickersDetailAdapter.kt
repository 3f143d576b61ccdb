/*
 * Shows FaceListBean stickers, one inflated layout per row, and reports long-press preview through
 * one callback. Each bind gives the row a fresh TouchDetector, and its touch listener replaces the
 * previous one on the recycled view, so a row always reports the bean it was bound with last. The
 * callback gets isCancel true once a press is held past the timeout and false when that held press
 * ends. Lookups use getOrNull, so a null list or an out-of-range position gives null rather than
 * an exception.
 */
package com.jaltelio.QDReader.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.repository.entity.dressup.StickersBean.FaceListBean
import com.tencent.matrix.trace.core.AppMethodBeat

class StickersDetailAdapter(context: Context) : QDRecyclerViewAdapter<Any>(context) {

    var dataList: List<FaceListBean>?=null

    /**
     * Receives the row view, its bean (possibly null) and isCancel: true when the hold starts,
     * false when the held press is released.
     */
    var listener:((View,item:FaceListBean?,isCancel:Boolean) -> Unit)?=null

    override fun onCreateContentItemViewHolder(parent: ViewGroup?, contentViewType: Int): RecyclerView.ViewHolder {
        AppMethodBeat.i(30987)
        // The view is inflated without attaching; RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent!!.context).inflate(
                R.layout.item_stickers_detail,
                parent, false)
        AppMethodBeat.o(30987)
        return StickerViewHolder(view)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindContentItemViewHolder(_holder: RecyclerView.ViewHolder?, position: Int) {
        AppMethodBeat.i(30995)
        (_holder as? StickerViewHolder)?.let {

            // Captured by both callbacks below, so they report the bean from this bind.
            val c = getItemBean(position)
            it.bind(c)

            //长按预览
            val touchDetector = TouchDetector(Handler())
            // The handler above belongs to the looper of the binding thread, which is where the
            // delayed press message is delivered. onCancel marks the start of the hold, and
            // onConfirm marks its release.
            touchDetector.onActionListener = object : ItemActionListener {
                override fun onConfirm() {
                    AppMethodBeat.i(30929)
                    listener?.invoke(it.itemView,c,false)
                    AppMethodBeat.o(30929)
                }

                override fun onCancel() {
                    AppMethodBeat.i(30922)
                    listener?.invoke(it.itemView,c,true)
                    AppMethodBeat.o(30922)
                }
            }
            // Replaces any touch listener left from an earlier bind of this recycled view.
            it.itemView.setOnTouchListener (TouchDetectorListener(touchDetector))


        }
        AppMethodBeat.o(30995)
    }

    override fun getContentItemCount(): Int {
        AppMethodBeat.i(30977)
        val size = dataList?.size ?: 0
        AppMethodBeat.o(30977)
        return size
    }

    override fun getItem(position: Int): Any? {
        AppMethodBeat.i(30970)
        val item = getItemBean(position)
        AppMethodBeat.o(30970)
        return item
    }

    fun  getItemBean(position: Int):FaceListBean?{
        AppMethodBeat.i(30962)
        // getOrNull returns null for negative or too-large positions.
        val faceListBean = dataList?.getOrNull(position)
        AppMethodBeat.o(30962)
        return faceListBean
    }
}
