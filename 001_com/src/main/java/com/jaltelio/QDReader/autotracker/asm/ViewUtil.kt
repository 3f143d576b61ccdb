package com.jaltelio.QDReader.autotracker.asm

import android.view.View

import com.jaltelio.QDReader.autotracker.asm.model.ViewNode

import java.lang.ref.WeakReference

object ViewUtil {

    /**
     * Describes a view for a click event: its path (AopUtil.getViewPath), its position in the
     * nearest RecyclerView, AdapterView or ViewPager (none when the view sits in no such container)
     * and its text (AopUtil.getViewText). A null view has no node.
     */
    @JvmStatic
    fun getViewPathAndPosition(view: View?): ViewNode? {
        if (view == null) {
            return null
        }
        val position = AopUtil.getViewPosition(view)
        return ViewNode(WeakReference(view),
                AopUtil.getViewPath(view),
                if (position >= 0) position.toString() else null,
                AopUtil.getViewText(view))
    }
}
