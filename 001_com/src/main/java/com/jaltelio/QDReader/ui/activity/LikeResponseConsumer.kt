/*
 * Applies the server's answer to a like or unlike request on the role detail screen. The like
 * count and status are fixed at construction, and the shown count is computed from them rather
 * than read from the response. On success it shows a toast, updates the count and switches the
 * like icon: birthday roles get a static tinted icon, and other roles run one of two PAG
 * animations that hand over to each other when they end. A failure only shows the server message.
 */
package com.jaltelio.QDReader.ui.activity

import android.animation.Animator
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dev.component.pag.PAGWrapperView
import com.qd.ui.component.util.DrawableTintHelper
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.core.util.ResourceUtil
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.RoleLikeResult
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.tencent.matrix.trace.core.AppMethodBeat

import app.skin.SkinManager2

import io.reactivex.functions.Consumer

//点赞
internal class LikeResponseConsumer(
    private val activity: QDRoleDetailActivity,
    private val tvLike: TextView,
    private val likes: Long,
    private val likeStatus: Int,
    private val pagDisLike: PAGWrapperView,
    private val pagLike: PAGWrapperView
) : Consumer<ServerResponse<RoleLikeResult>> {

    override fun accept(serverResponse: ServerResponse<RoleLikeResult>) {
        AppMethodBeat.i(32682)
        if (serverResponse.isSuccess()) {
            // For a birthday role, the toast is the formatted string filled with the role name
            // instead of the server's message.
            if (activity.mRoleMainData?.isBirthday == 1) {
                QDToast.show(activity, String.format(ResourceUtil.getStringById(R.string.c83), activity.mRoleMainData?.roleName), 0)
            } else {
                QDToast.show(activity, serverResponse.message, 0)
            }
            // The count shows likes - 1 when a like is removed (likeStatus 1), and likes + 1
            // otherwise.
            tvLike.text = NumberFormatter.formatChinese(if (likeStatus == 1) likes - 1 else likes + 1)
            // Status 1 takes the un-liked look with a2a text, matching the lower count above; e.g.
            // likes 120 with status 0 shows 121 and takes the else branch.
            if (likeStatus == 1) {
                if (activity.mRoleMainData?.isBirthday == 1) {
                    val ivLike = activity.findViewById<ImageView>(ViewIds.ivLike)
                    DrawableTintHelper.setTintedDrawable(activity, ivLike, R.drawable.vector_shengri, R.color.y0)
                    tvLike.setTextColor(SkinManager2.getColor(R.color.a2a))
                } else {
                    // The un-like animation plays on pagDisLike. When it ends, pagDisLike is
                    // hidden and pagLike is shown reset to progress 0, so the next animation
                    // starts from its beginning.
                    pagDisLike.play()
                    pagDisLike.addAnimatorListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator?) {}

                        override fun onAnimationEnd(animation: Animator?) {
                            AppMethodBeat.i(35374)
                            pagDisLike.visibility = View.GONE
                            pagLike.visibility = View.VISIBLE
                            pagLike.setProgress(0.0)
                            tvLike.setTextColor(SkinManager2.getColor(R.color.a2a))
                            AppMethodBeat.o(35374)
                        }

                        override fun onAnimationCancel(animation: Animator?) {}

                        override fun onAnimationRepeat(animation: Animator?) {}
                    })
                }

            } else {
                // Birthday roles skip the animations and swap in the filled birthday vector tinted
                // zm, with the count text in the same color.
                if (activity.mRoleMainData?.isBirthday == 1) {
                    val ivLike = activity.findViewById<ImageView>(ViewIds.ivLike)
                    DrawableTintHelper.setTintedDrawable(activity, ivLike, R.drawable.vector_shengri_shixin, R.color.zm)
                    tvLike.setTextColor(SkinManager2.getColor(R.color.zm))
                } else {
                    // This mirrors the un-like path: when pagLike finishes, it is hidden and
                    // pagDisLike is shown reset to progress 0.
                    pagLike.play()
                    pagLike.addAnimatorListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator?) {}

                        override fun onAnimationEnd(animation: Animator?) {
                            AppMethodBeat.i(32143)
                            pagLike.visibility = View.GONE
                            pagDisLike.visibility = View.VISIBLE
                            pagDisLike.setProgress(0.0)
                            tvLike.setTextColor(SkinManager2.getColor(R.color.zm))
                            AppMethodBeat.o(32143)
                        }

                        override fun onAnimationCancel(animation: Animator?) {}

                        override fun onAnimationRepeat(animation: Animator?) {}
                    })
                }
            }
        } else {
            // On failure the count, colors and animation views stay as they were.
            QDToast.show(activity, serverResponse.message, 0)
        }
        AppMethodBeat.o(32682)
    }
}
