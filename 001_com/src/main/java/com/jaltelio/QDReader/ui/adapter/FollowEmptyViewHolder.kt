/*
 * Shows the empty state of a follow list in the layout's errorView, choosing the message by
 * comparing fromInfo with the simple class names of HotFollowActivity and QDFollowFragment. The
 * QDFollowFragment case also gets an action button whose listener opens
 * NavigationHelper.openMicroBlogRecom and then reports the click to AppClickTracker. The listener
 * keeps the Context it was given for as long as the error view holds it.
 */
package com.jaltelio.QDReader.ui.adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.widget.QDUIErrorGlobalView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.ui.activity.HotFollowActivity
import com.jaltelio.QDReader.ui.fragment.QDFollowFragment
import com.jaltelio.QDReader.util.NavigationHelper
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlinx.android.extensions.LayoutContainer

/**
 * 关注列表的空状态
 */
class FollowEmptyViewHolder : RecyclerView.ViewHolder,LayoutContainer {

    /**
     * Required by LayoutContainer and set once in the constructor to the row's root view.
     */
    override val containerView: View

    constructor(containerView: View):super(containerView){
        AppMethodBeat.i(30686);
        this.containerView = containerView
        AppMethodBeat.o(30686);
    }

    fun showEmptyState(context: Context, fromInfo: String) {
        AppMethodBeat.i(30676);
        val errorView =
            containerView.findViewById<QDUIErrorGlobalView>(R.id.errorView)
        // Any other fromInfo leaves errorView unchanged; if the layout has no errorView, the safe
        // calls skip setError and nothing is shown.
        if (fromInfo == HotFollowActivity::class.java.simpleName) {
            errorView?.setError(R.drawable.v7_ic_empty_comment,
                context.resources.getString(R.string.clx), null, null, null)
        } else if (fromInfo == QDFollowFragment::class.java.simpleName) {
            errorView?.setError(
                R.drawable.v7_ic_empty_comment,
                context.resources.getString(R.string.d9r),
                null,
                context.getString(R.string.clo),
                FollowEmptyClickListener(context)
            )
        }
        AppMethodBeat.o(30676);
    }

    private class FollowEmptyClickListener(private val context: Context) : View.OnClickListener{
        override fun onClick(v: View?) {
            AppMethodBeat.i(30229);
            NavigationHelper.openMicroBlogRecom(context, 7001)
            // Tracking runs after navigation, passing the clicked view, which may be null.
            AppClickTracker.trackView(v)
            AppMethodBeat.o(30229);
        }

    }

}
