/*
 * Binds a bookstore card that shows a tag name, its description and a background, plus a like
 * button when an A/B switch is on. Clicking the button sends a request in a coroutine on the
 * holder's MainScope to toggle whether the user collects the tag. On success, switchTagCollect
 * flips cardItem.tagCollectStatus, shows a toast, posts a TaggedEvent on the bus and restyles the
 * button through updateLikeView. The attach-state listener cancels pending requests only once the
 * hosting activity is finishing, destroyed or not found.
 */
package com.jaltelio.QDReader.ui.modules.bookstore.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import com.qd.ui.component.util.resolveDimension
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.abtest.ABTestSwitches
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.event.TaggedEvent
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.util.getBaseActivity
import com.ixlefen.ywlogin.ui.utils.ToastUtils
import app.skin.SkinManager2
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class BookStoreTagDescViewHolder(override val containerView: View) : BookStoreCardViewHolder(containerView) {

    /**
     * MainScope dispatches on the main thread, so results can touch views directly, and its
     * SupervisorJob keeps one failed request from cancelling the others.
     */
    val scope = MainScope()

    init {
        containerView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}

            override fun onViewDetachedFromWindow(v: View) {
                // Only a screen that is going away cancels; a row scrolled off keeps its request.
                val activity = v.context.getBaseActivity()
                if (activity == null || activity.isFinishing || activity.isDestroyed) {
                    // cancelChildren stops running requests but leaves the scope active, so this
                    // holder can still launch new ones afterwards.
                    scope.coroutineContext.cancelChildren()
                }
            }
        })
    }

    override fun render() {
        containerView.findViewById<TextView>(ViewIds.tvTag).text = cardItem.tagName
        containerView.findViewById<TextView>(ViewIds.tvTagDesc).text = cardItem.tagDesc

        containerView.findViewById<ImageView>(ViewIds.ivTagBg)
            .setImageDrawable(SkinManager2.getInstance().getDrawable(R.drawable.v7_icon_tag_background))
        // With the switch off, the method returns before showing the like button, wiring its click
        // or tracking the column, and the like view's visibility is left as it was.
        if (!ABTestSwitches.isTagNewEnabled()) {
            return
        }
        val likeView = containerView.findViewById<QDUIRoundLinearLayout>(ViewIds.llLike)
        likeView.visibility = View.VISIBLE
        // Styles the button from the stored status before any click, so a rebound holder shows the
        // current item's state.
        updateLikeView(cardItem.tagCollectStatus)
        containerView.findViewById<QDUIRoundLinearLayout>(ViewIds.llLike).setOnClickListener {
            // Logged-out users are sent to login, and neither the request nor the click tracking
            // happens.
            if (!QDUserManager.getInstance().isLoggedIn) {
                (containerView.context as BaseActivity).login()
                return@setOnClickListener
            }
            try {
                val errorHandler = CoroutineExceptionHandler { _, throwable ->
                    ToastUtils.showToast(
                            throwable.message
                    )
                }
                // Exceptions thrown inside the coroutine reach errorHandler, which toasts the
                // throwable's message.
                scope.launch(errorHandler) {
                    // The action code comes from the current status: 0 sends 1 and any other value
                    // sends 2, so a collected tag with status 1 sends 2.
                    val result = RetrofitManager.getServiceN().addMyInterestTag(
                            cardItem.tagId,
                            if (cardItem.tagCollectStatus == 0) 1 else 2
                    )
                    // Local state flips only after the server reports success; otherwise the
                    // server message is shown and the status stays unchanged.
                    if (result.isSuccess) {
                        switchTagCollect()
                    } else {
                        ToastUtils.showToast(result.message)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Click tracking runs right after the launch, so it is recorded whether or not the
            // request later succeeds.
            AutoTracker.trackClick(AutoTrackerItem.Builder()
                .setPn("QDTagSortActivity")
                .setPdt("6")
                .setPdid(cardItem.tagId.toString())
                .setCol("tagCollectLayout")
                .setBtn("tagCollectBtn")
                .buildClick())
        }

        // Column exposure is tracked on every render with the switch on, so rebinding the same
        // item tracks it again.
        AutoTracker.trackColumn(AutoTrackerItem.Builder()
            .setPn("QDTagSortActivity")
            .setPdt("6")
            .setPdid(cardItem.tagId.toString())
            .setCol("tagCollectLayout")
            .buildCol())
    }

    /**
     * Only statuses 0 and 1 restyle the button, and any other value leaves the previous styling.
     * Both cases draw a border with resolveDimension(1) but use different background colours and
     * different drawables.
     */
    private fun updateLikeView(status: Int) {
        when (status) {
            0 -> {
                containerView.findViewById<QDUIRoundLinearLayout>(ViewIds.llLike)
                    .setBackgroundColor(SkinManager2.getColor(R.color.a3b))
                containerView.findViewById<QDUIRoundLinearLayout>(ViewIds.llLike)
                    .setBorderColor(
                        resolveDimension(1),
                        SkinManager2.getColor(R.color.zm)
                    )
                DrawableTintHelper.setTintedDrawable(
                    containerView.context,
                    containerView.findViewById<AppCompatImageView>(ViewIds.ivlike),
                    R.drawable.vector_aixin_kongxin,
                    R.color.zm
                )
            }
            1 -> {
                containerView.findViewById<QDUIRoundLinearLayout>(ViewIds.llLike)
                    .setBackgroundColor(SkinManager2.getColor(R.color.zl))
                containerView.findViewById<QDUIRoundLinearLayout>(ViewIds.llLike)
                    .setBorderColor(
                        resolveDimension(1),
                        SkinManager2.getColor(R.color.zl)
                    )
                DrawableTintHelper.setTintedDrawable(
                    containerView.context,
                    containerView.findViewById<AppCompatImageView>(ViewIds.ivlike),
                    R.drawable.vector_aixin_shixin,
                    R.color.zm
                )
            }
        }
    }

    private fun switchTagCollect() {
        // Any nonzero status counts as collected here, so 1 becomes 0 and 0 becomes 1. Each branch
        // posts a TaggedEvent with its own code and the tag id.
        if (cardItem.tagCollectStatus == 0) {
            cardItem.tagCollectStatus = 1
            QDToast.show(
                    containerView.context,
                    containerView.context.getString(R.string.tb),
                    Toast.LENGTH_SHORT
            )
            BusHolder.getBus().post(
                    TaggedEvent(
                    1168,
                    cardItem.tagId
                    )
            )
        } else {
            cardItem.tagCollectStatus = 0
            QDToast.show(containerView.context, containerView.context.getString(R.string.td), Toast.LENGTH_SHORT)
            BusHolder.getBus().post(
                    TaggedEvent(
                    1169,
                    cardItem.tagId
                    )
            )
        }
        // Restyles after the flip so the button matches the new status.
        updateLikeView(cardItem.tagCollectStatus)
    }

}
