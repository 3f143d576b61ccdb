/*
 * Binds the empty state of a tag list, showing either a recommendation panel or a plain empty
 * view. In the recommendation branch, the given tags fill the holder's adapter, and two click
 * handlers launch coroutines on a scope obtained for this holder and the given lifecycle. One
 * handler replaces the adapter's tags with a newly fetched set for the site. The other submits the
 * displayed tag ids and then notifies the listener. An unsuccessful response or a thrown exception
 * ends in a toast.
 */
package com.jaltelio.QDReader.ui.viewholder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.repository.entity.RecommendTag
import com.jaltelio.QDReader.repository.entity.TagListItemWrap
import com.jaltelio.QDReader.ui.adapter.QDTotalTagAdapter
import com.jaltelio.QDReader.util.ViewHolderScopes
import com.ixlefen.ywlogin.ui.utils.ToastUtils
import kotlin.coroutines.CoroutineContext
import kotlinx.android.extensions.LayoutContainer
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

/**
 * 空的标签的ViewHolder
 */
class EmptyTagViewHolder(override val containerView: View) : TagBaseViewHolder(containerView), LayoutContainer {

    override fun bindData(wrap: TagListItemWrap?, site: String?) {
        //do nothing
    }

    /**
     * All state arrives per call; when lifecycle is null, both click handlers below do nothing.
     */
    fun bindData(
        lifecycle: Lifecycle?,
        tag: RecommendTag?,
        site: String?,
        showRecommend: Boolean,
        listener: QDTotalTagAdapter.TagListener?
    ) {
        if (showRecommend) {
            containerView.findViewById<ConstraintLayout>(ViewIds.interestEmptyContainer).visibility = View.VISIBLE
            containerView.findViewById<LinearLayout>(ViewIds.emptyView).visibility = View.GONE
            tagSource = site

            val recommendRv = containerView.findViewById<RecyclerView>(ViewIds.recommendRv)
            initRecyclerView(recommendRv)
            // A null tag leaves the adapter values null, which hides the recommend container in
            // the next step.
            mAdapter.values = tag?.list
            // The container shows only for a logged-in user with at least one tag; for example, a
            // logged-out user with five tags sees it as GONE.
            containerView.findViewById<ConstraintLayout>(ViewIds.recommendContainer).visibility =
                if (QDUserManager.getInstance()
                        .isLoggedIn && showRecommend && !mAdapter.values.isNullOrEmpty()
                ) View.VISIBLE else View.GONE
            // Each bind replaces the previous click listener, so the request always uses the
            // latest site and lifecycle.
            containerView.findViewById<TextView>(ViewIds.huanyipiTv).setOnClickListener {
                lifecycle?.let { activityMain ->
                    ViewHolderScopes.getViewHolderScope(this@EmptyTagViewHolder, activityMain).launch(object :
                        CoroutineExceptionHandler{
                        override val key: CoroutineContext.Key<*>
                            get() = CoroutineExceptionHandler

                        // Exceptions thrown inside the request land here and become a toast
                        // instead of propagating out of the scope.
                        override fun handleException(context: CoroutineContext, exception: Throwable) {
                            ToastUtils.showToast(exception.message)
                        }
                    }){
                        val serviceN = RetrofitManager.getServiceN()
                        val response = serviceN.getRecommendTags(site)
                        if (response.isSuccess) {
                            // Only the adapter contents change here; the container visibility
                            // stays as the last bind set it.
                            mAdapter.values = response.data!!.list
                        } else {
                            ToastUtils.showToast(response.message)
                        }
                    }}
            }

            containerView.findViewById<QDUIRoundFrameLayout>(ViewIds.addRecommendContainer).setOnClickListener {
                lifecycle?.let { activityMain ->
                    ViewHolderScopes.getViewHolderScope(this@EmptyTagViewHolder, activityMain).launch(object :
                        CoroutineExceptionHandler{
                        override val key: CoroutineContext.Key<*>
                            get() = CoroutineExceptionHandler

                        override fun handleException(context: CoroutineContext, exception: Throwable) {
                            ToastUtils.showToast(exception.message)
                        }
                    }){
                        val serviceN = RetrofitManager.getServiceN()
                        // Tags with ids 3 and 7 join to "3,7"; null adapter values give an empty
                        // string through orEmpty.
                        val string: String = mAdapter.values?.map { it.id }.orEmpty().joinToString(",")
                        val response = serviceN.addMyInterestTags(string)
                        if (response.isSuccess) {
                            // The listener is called only after a successful submit, never on
                            // failure.
                            listener?.onAction()
                        } else {
                            ToastUtils.showToast(response.message)
                        }
                    }
                }
            }

        } else {
            // In this branch no click handlers are set, so any attached by an earlier bind remain
            // on the now hidden views.
            containerView.findViewById<ConstraintLayout>(ViewIds.interestEmptyContainer).visibility = View.GONE
            containerView.findViewById<LinearLayout>(ViewIds.emptyView).visibility = View.VISIBLE
        }
    }
}
