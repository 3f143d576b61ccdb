/*
 * Sends a like or collect toggle for a feed card to the server and, on success, lets the adapter
 * update the card. Guests are sent to login first, and any live disposable stored for the same
 * position is cancelled. The request is then chosen by resourceType: a column like for 1, likeBySD
 * for 3 and 4, and a book-list collect for 2. Requests run in a coroutine tied to the view holder
 * and the adapter's lifecycle owner, so results arrive after onClick has returned.
 */
package com.jaltelio.QDReader.ui.adapter

import android.view.View
import android.widget.Toast
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.core.constant.ErrorCode
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.util.ViewHolderScopes
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlinx.coroutines.launch

internal class LikeClickListener(
    private val applyHolder: PostCardViewHolder,
    private val adapter: FindRebornAdapter,
    private val viewModel: FindRebornViewModel,
    private val contentPosition: Int,
    private val holder: PostCardViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        AppMethodBeat.i(30316)
        val ctx = adapter.ctx
        // Guests are sent to login and no request is made; tracking and AppMethodBeat.o still run
        // before returning, keeping the trace paired.
        if (ctx is BaseActivity && !ctx.isLogin()) {
            ctx.login()
            AppClickTracker.trackView(v)
            AppMethodBeat.o(30316)
            return
        }
        val disposable = adapter.likeDisposableMap.get(contentPosition)
        if (disposable != null && !disposable.isDisposed) {
            disposable.dispose()
        }
        // The new value is the opposite of the current one: likeStatus 0 gives 1, and any other
        // value, such as 1, gives 0.
        val likeVal = if (viewModel.likeStatus == 0) 1 else 0
        when (viewModel.resourceType) {

            1, 3, 4 -> {
                // With no lifecycle owner nothing is launched, yet the bottom auto tracker below
                // still fires.
                adapter.lifecycle?.let { owner ->
                    ViewHolderScopes.getViewHolderScope(applyHolder, owner).launch {
                        try {

                            val result = if (viewModel.resourceType == 1) {
                                RetrofitManager.getColumnService().likeColumn(viewModel.resourceId, likeVal)
                            } else if (viewModel.resourceType == 3) {
                                RetrofitManager.getLikeService().likeBySD(
                                    301,
                                    viewModel.resourceId,
                                    viewModel.targetId,
                                    likeVal)
                            } else {
                                RetrofitManager.getLikeService().likeBySD(
                                    1800,
                                    viewModel.resourceId,
                                    viewModel.targetId,
                                    likeVal)
                            }

                            // Only on success does the adapter receive likeVal; a failed result
                            // shows the server's message and leaves the card as it was here.
                            if (result.isSuccess()) {
                                adapter.notifyLikeUpdate(contentPosition, viewModel, likeVal)
                            } else {
                                QDToast.show(adapter.ctx, result.message, Toast.LENGTH_SHORT)
                            }

                        } catch (e: Exception) {
                            // Any exception thrown by the request shows the ErrorCode message for
                            // -10001 instead of a server message.
                            QDToast.show(adapter.ctx, ErrorCode.getResultMessage(-10001), Toast.LENGTH_SHORT)
                        }
                    }
                }
            }

            2 -> {
                adapter.lifecycle?.let { owner ->
                    ViewHolderScopes.getViewHolderScope(applyHolder, owner).launch {
                        try {
                            // collectVal is the inverse of likeVal: likeVal 1 sends collectVal 0
                            // and likeVal 0 sends 1, while notifyLikeUpdate still receives
                            // likeVal.
                            val collectVal = if (likeVal == 0) 1 else 0
                            val result = RetrofitManager.getUserService().collectBookList(viewModel.resourceId, collectVal)
                            if (result.isSuccess()) {
                                adapter.notifyLikeUpdate(contentPosition, viewModel, likeVal)
                            } else {
                                QDToast.show(adapter.ctx, result.message, Toast.LENGTH_SHORT)
                            }
                        } catch (e: Exception) {
                            QDToast.show(adapter.ctx, ErrorCode.getResultMessage(-10001), Toast.LENGTH_SHORT)
                        }
                    }
                }
            }

            else -> {
                // Any other resource type sends nothing and skips the bottom auto tracker, but
                // still tracks the click and closes the trace.
                AppClickTracker.trackView(v)
                AppMethodBeat.o(30316)
                return
            }
        }

        // Tracking uses the holder's current adapterPosition, while the request used
        // contentPosition captured at construction.
        adapter.createBottomAutoTracker(viewModel, holder.adapterPosition, "likeInfoContainer")
        AppClickTracker.trackView(v)
        AppMethodBeat.o(30316)
    }
}
