/*
 * Shows a two-button tip dialog about a role in a book. The left button opens the user home page
 * for userId, and the right button opens the role's detail screen. show() builds and restyles the
 * dialog, adds a loading view, starts a role-info request and displays the dialog at once.
 * RoleInfoObserver then fills in the icon, a linked title and a subtitle with a help link when the
 * response arrives, or dismisses the dialog if the request fails. The nested click handlers reach
 * the context, bookId and dialog through their reference to the observer.
 */
package com.jaltelio.QDReader.ui.dialog

import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.net.Uri
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.qd.ui.component.widget.loading.QDUIBaseLoadingView
import com.qd.ui.component.widget.span.QDUISpanTouchTextView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.other.ActionUrlProcess
import com.jaltelio.QDReader.repository.entity.QDBookType
import com.jaltelio.QDReader.repository.entity.role.RoleInfoBean
import com.jaltelio.QDReader.ui.activity.QDRoleDetailActivity
import com.jaltelio.QDReader.util.NavigationHelper
import com.ixlefen.component.imageloader.YWImageLoader

/**
 * description ：马甲用户跳转提示
 */
class VestDetailJumpDialog {

    companion object {
        fun show(
            context: Context,
            userId: Long,
            bookId: Long,
            roleId: Long,
            roleName: String?,
            title: String?
        ) {

            // roleName is the first title shown. It is replaced by richer HTML text once the role
            // info loads.
            val builder = QDUICommonTipDialog.Builder(context).apply {
                setIconRes(R.drawable.dialog_vest_icon)
                setTitle(roleName)
                setSubtitle(getStringById(R.string.vest_dialog_subtitle))
                setLeftText(getStringById(R.string.vest_dialog_left_button))
                setLeftListener(ConfirmClickListener(context, userId))
                setRightText(getStringById(R.string.vest_dialog_right_button))
                setRightListener(RoleDetailClickListener(context, bookId, roleId))
            }
            val dialog = builder.build()

            // Lookups go through the built dialog's view with safe calls, so a missing view is
            // skipped rather than crashing.
            val ivIcon = dialog.view?.findViewById<ImageView>(R.id.ivContent)
            val tvTitle = dialog.view?.findViewById<TextView>(R.id.tvContentTitle)
            tvTitle?.gravity = Gravity.CENTER
            val tvSubTitle = dialog.view?.findViewById<QDUISpanTouchTextView>(R.id.tvContentSubTitle)

            // Both buttons get the same text color, and their fill and 1-unit border use one theme
            // color.
            val ids = intArrayOf(R.id.btnLeft, R.id.btnRight)
            for (id in ids) {
                dialog.view?.findViewById<QDUIButton>(id)?.apply {
                    textView?.setTextColor(getThemeColor(R.color.vest_dialog_button_text))
                    roundButtonDrawable?.apply {
                        setGradientColors(intArrayOf(getThemeColor(R.color.vest_dialog_button_border)))
                        setBorder(1, ColorStateList.valueOf(getThemeColor(R.color.vest_dialog_button_border)))
                    }
                }
            }
            dialog.view?.findViewById<View>(R.id.closeBtn)?.visibility = View.VISIBLE


            // The loading view is appended to contentView and keeps animating until a successful
            // response hides it. On failure, the whole dialog is dismissed instead.
            val loadingView = QDUIBaseLoadingView(context)
            dialog.view?.findViewById<ViewGroup>(R.id.contentView)?.addView(loadingView)
            loadingView.playAnimationStyle(1)


            // Subscribes before the dialog is shown, so the observer updates whatever is on screen
            // whenever the response arrives.
            netToMain(RetrofitManager.getRoleApi().getRoleInfo(roleId))
                .subscribe(
                    RoleInfoObserver(
                        dialog,
                        ivIcon,
                        tvTitle,
                        tvSubTitle,
                        loadingView,
                        context,
                        roleId,
                        roleName,
                        bookId
                    )
                )

            // Shown immediately with the builder's placeholder content; the network result fills
            // it in later.
            dialog.show()
        }

        /**
         * Holds the dialog's views and ids so the response can update them. The nested listeners
         * also use it to reach context, bookId and dialog.
         */
        private class RoleInfoObserver(
            private val dialog: QDUICommonTipDialog,
            private val ivIcon: ImageView?,
            private val tvTitle: TextView?,
            private val tvSubTitle: QDUISpanTouchTextView?,
            private val loadingView: QDUIBaseLoadingView,
            private val context: Context,
            private val roleId: Long,
            private val roleName: String?,
            private val bookId: Long
        ) :
            QDBaseObserver<RoleInfoBean>() {
            override fun onHandleSuccess(t: RoleInfoBean?) {
                // A null body changes nothing, and the loading view keeps animating.
                if (t != null) {
                    // The avatar is loaded only when a head-icon URL exists. It is rounded at 70
                    // converted to pixels, and the same placeholder is passed for both image
                    // arguments.
                    t.RoleHeadIcon?.let {
                        YWImageLoader.loadRoundImage(
                            ivIcon,
                            it,
                            intToPixels(70),
                            0,
                            0,
                            R.drawable.role_avatar_placeholder,
                            R.drawable.role_avatar_placeholder
                        )
                    }

                    tvTitle?.let {
                        // Builds an HTML title: roleName, a full-width comma, the book name in 《》
                        // inside a colored font tag, then the position. For example, roleName "A",
                        // book "B" and position "P" give "A，《B》P" with 《B》 colored. A null book
                        // name or position becomes empty.
                        it.text = Html.fromHtml(
                            roleName +
                                    "，" + "<font color='#3666F4'>" + "《" + (t.RoleBookName
                                ?: "") + "》" + "</font>" + (t.Position
                                ?: "")
                        )
                        // Tapping the title opens the text-book detail for bookId, then dismisses
                        // the dialog.
                        it.setOnClickListener(ReadBookClickListener(t, this))
                    }

                    // Rebuilds the subtitle from the same string resource the builder used, so a
                    // clickable span can be attached to it.
                    val spanStr =
                        SpannableStringBuilder(getStringById(R.string.vest_dialog_subtitle))

                    // 副标题第 8~12 个字符为帮助链接
                    spanStr.setSpan(HelpLinkSpan(t, this), 8, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                    tvSubTitle?.let {
                        it.text = spanStr
                        // Without LinkMovementMethod, the ClickableSpan would receive no taps.
                        it.movementMethod = LinkMovementMethod.getInstance()
                    }

                    loadingView.apply {
                        stopAnimation()
                        visibility = View.GONE
                    }
                }

            }

            /**
             * On failure, the animation is stopped and the dialog is dismissed.
             */
            override fun onHandleException(e: Throwable?): Boolean {
                loadingView.stopAnimation()
                dialog.dismiss()
                return false
            }

            private class ReadBookClickListener(
                roleInfoBean: RoleInfoBean,
                private val observer: RoleInfoObserver
            ) :
                View.OnClickListener {
                /**
                 * Always opens the book as the TEXT type, using the observer's bookId.
                 */
                override fun onClick(view: View?) {
                    NavigationHelper.openBookDetail(
                        observer.context,
                        observer.bookId,
                        QDBookType.TEXT.value
                    )
                    observer.dialog.dismiss()
                    AppClickTracker.trackView(view)

                }
            }

            private class HelpLinkSpan(
                private val bean: RoleInfoBean,
                private val observer: RoleInfoObserver
            ) :
                ClickableSpan() {
                /**
                 * Only a non-blank help URL is opened and closes the dialog. With a null or blank
                 * URL, the dialog stays open but the tap is still tracked.
                 */
                override fun onClick(widget: View) {
                    bean.RoleHelpUrl?.takeIf { it.isNotBlank() }?.run {
                        ActionUrlProcess.process(
                            observer.context,
                            Uri.parse(bean.RoleHelpUrl)
                        )
                        observer.dialog.dismiss()
                    }
                    AppClickTracker.trackView(widget)
                }

                /**
                 * Colors the link from the theme and removes the default underline.
                 */
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = getThemeColor(R.color.vest_dialog_link)
                    ds.isUnderlineText = false
                }

            }
        }

        /**
         * Right-button handler that starts the role detail screen for this bookId and roleId.
         */
        private class RoleDetailClickListener(
            private val context: Context,
            private val bookId: Long,
            private val roleId: Long
        ) :
            QDUICommonTipDialog.RightClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                QDRoleDetailActivity.start(context, bookId, roleId)
            }
        }

        /**
         * Left-button handler that opens the home page of userId.
         */
        private class ConfirmClickListener(
            private val context: Context,
            private val userId: Long
        ) :
            QDUICommonTipDialog.LeftClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                NavigationHelper.openUserHomePage(context, userId)
            }
        }
    }

}
