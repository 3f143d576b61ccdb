/*
 * Base pager fragment for fan lists that can show a tip dialog about one kind of fan reward, then
 * route its button to login, charging or a reward dialog. showExplainDialog hands mBookId and a
 * FansRewardCallback to InteractionApi.a. The callback's onSuccess turns the JSON into a
 * QDFansDaShangItem, builds a title, subtitle and button text from its type, and shows a
 * QDUICommonTipDialog. Its button passes the label back to the fragment's onDialogClick, which
 * picks the action from that text. mBookName is read later than mBookId, when the result arrives
 * and when the button is pressed.
 */
package com.jaltelio.QDReader.ui.fragment

import android.content.DialogInterface
import android.view.View
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.api.InteractionApi
import com.jaltelio.QDReader.component.bll.callback.JsonCallback
import com.jaltelio.QDReader.core.util.StringUtils2
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.QDFansDaShangItem
import com.jaltelio.QDReader.ui.modules.interact.InteractActionDialog
import com.tencent.matrix.trace.core.AppMethodBeat
import org.json.JSONObject

/**
 * FansRewardCallback matches on these numbers. Any other state gives an empty title and an empty
 * subtitle.
 */
private const val STATE_TYPE_1 = 1 // mGoldAmmount / mGoldMessage
private const val STATE_TYPE_2 = 2 // mSilverAmmount / mSilverMessage
private const val STATE_TYPE_3 = 3 // mFirstName / mFirstFansMessaage
private const val STATE_TYPE_5 = 5 // mVoteName / mVoteKingMessage

open class BaseFansListFragment : BasePagerFragment() {

    /**
     * Sent with the request in showExplainDialog and set on the reward dialog. It stays 0 until
     * something assigns it.
     */
    var mBookId: Long = 0
    /**
     * Shown between 《》 in the title for kinds 1 and 2, and passed to the reward dialog. The setter
     * only stores the value between trace markers.
     */
    var mBookName = ""
        set(value) {
            AppMethodBeat.i(38442)
            field = value
            AppMethodBeat.o(38442)
        }

    override fun getLayoutId(): Int {
        return 0
    }

    override fun onViewInject(view: View?) {
    }

    /**
     * 展示粉丝打赏界面的dialog
     */
    fun showExplainDialog(state: Int) {
        // The state becomes the callback's type, so it decides which response fields appear in the
        // dialog.
        AppMethodBeat.i(38451)
        InteractionApi.a(activity, mBookId, false, FansRewardCallback(this, state))
        AppMethodBeat.o(38451)
    }

    /**
     * 打赏逻辑
     */
    private fun onDialogClick(string: String?) {
        // string is the tip dialog's button text. It is compared with the resolved resource
        // strings, so the action follows the label. Text that matches neither string does nothing.
        AppMethodBeat.i(38476)
        when (string) {
            getString(R.string.a3r) -> {
                // When the user is not logged in, this starts login and returns early. It closes
                // the trace marker first so every i/o pair stays balanced.
                if (!activity.isLogin()) {
                    activity.login()
                    AppMethodBeat.o(38476)
                    return
                }
                // Starts charging, passing "Interaction".
                activity.charge("Interaction")
            }
            getString(R.string.aah) -> {
                if (!activity.isLogin()) {
                    activity.login()
                    AppMethodBeat.o(38476)
                    return
                }
                // Builds the reward dialog for this book. The page source is the runtime class's
                // simple name, so subclasses report their own name. Chapter is 0. The dialog is
                // then shown with argument 3.
                InteractActionDialog.newBuilder().run {
                    setBookId(mBookId)
                    setBookName(mBookName)
                    setPageSource(this@BaseFansListFragment.javaClass.simpleName)
                    setChapterId(0)
                    build(activity)
                }.show(3)
            }
        }
        AppMethodBeat.o(38476)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(38504)
        super.onDestroyView()
        AppMethodBeat.o(38504)
    }

    /**
     * Keeps a reference to the fragment until the request ends, because both onSuccess and onError
     * read its activity.
     */
    class FansRewardCallback(private val fragment: BaseFansListFragment, private val type: Int) :
        JsonCallback {
        override fun onSuccess(jsonObject: JSONObject) {
            AppMethodBeat.i(38530)
            // The whole response is parsed, but each branch below reads only the fields for its
            // type.
            val qdFansDaShangItem = QDFansDaShangItem(jsonObject)
            //对话框标题
            val sb = StringBuilder()
            //对话框副标题
            val message = when (type) {
                // For kinds 1 and 2 the title is R.string.aah, the book name in 《》, the
                // thousands-formatted amount and R.string.ad6. Kinds 3 and 5 use a name field
                // alone. The last expression of each branch becomes the subtitle.
                STATE_TYPE_1 -> {
                    sb.append(getStringById(R.string.aah))
                    sb.append("《").append(fragment.mBookName).append("》")
                        .append(StringUtils2.formatThousands(qdFansDaShangItem.mGoldAmmount.toString()))
                        .append(getStringById(R.string.ad6))
                    qdFansDaShangItem.mGoldMessage
                }
                STATE_TYPE_2 -> {
                    sb.append(getStringById(R.string.aah))
                    sb.append("《").append(fragment.mBookName).append("》")
                        .append(StringUtils2.formatThousands(qdFansDaShangItem.mSilverAmmount.toString()))
                        .append(getStringById(R.string.ad6))
                    qdFansDaShangItem.mSilverMessage
                }
                STATE_TYPE_3 -> {
                    sb.append(qdFansDaShangItem.mFirstName)
                    qdFansDaShangItem.mFirstFansMessaage
                }
                STATE_TYPE_5 -> {
                    sb.append(qdFansDaShangItem.mVoteName)
                    qdFansDaShangItem.mVoteKingMessage
                }
                else -> {
                    ""
                }
            }
            //按钮文案
            val btnText = if (fragment.activity.isLogin()) {
                // Both login branches give R.string.crz for kinds 3 and 5 and R.string.aah for
                // every other type. The result is both the button label and the key that
                // onDialogClick acts on.
                when (type) {
                    STATE_TYPE_3, STATE_TYPE_5 -> {
                        getStringById(R.string.crz)
                    }
                    STATE_TYPE_1 -> {
                        getStringById(R.string.aah)
                    }
                    STATE_TYPE_2 -> {
                        getStringById(R.string.aah)
                    }
                    else -> getStringById(R.string.aah)
                }

            } else {
                when (type) {
                    STATE_TYPE_3, STATE_TYPE_5 -> {
                        getStringById(R.string.crz)
                    }
                    else -> {
                        getStringById(R.string.aah)
                    }
                }
            }
            // run returns the result of build(), so show() is called on the built dialog, not on
            // the builder.
            QDUICommonTipDialog.Builder(fragment.activity).run {
                this.setButtonType(0)
                this.setIconRes(R.drawable.awe)
                this.setTitle(sb)
                this.setSubtitle(message)
                this.setOkText(btnText)
                // The listener keeps the label so the click can be routed by text.
                setOkListener(ConfirmClickListener(btnText,this@FansRewardCallback))
                this.setOnDismissListener(DismissNoOpListener)
                this.build()
            }.show()
            AppMethodBeat.o(38530)
        }

        override fun onError(msg: String) {
            AppMethodBeat.i(38539)
            // Shows the request's error message as a toast, with duration argument 1.
            QDToast.show(fragment.activity, msg, 1)
            AppMethodBeat.o(38539)
        }

        /**
         * A shared singleton dismiss listener that takes no action.
         */
        private object DismissNoOpListener :QDUICommonTipDialog.DismissListener{
            init {
                AppMethodBeat.i(38207)
                AppMethodBeat.o(38207)
            }

            override fun onDismiss(dialog: DialogInterface?) {
            }

        }

        private class ConfirmClickListener(private val btnText :String,private val callback: FansRewardCallback) :QDUICommonTipDialog.OkClickListener{
            override fun onClick(dialog: DialogInterface?, which: Int) {
                AppMethodBeat.i(37988)
                // Exceptions from dismiss are swallowed, so the click still reaches onDialogClick.
                try {
                    dialog?.dismiss()
                } catch (e: Exception) {
                }
                // 去打赏功能
                callback.fragment.onDialogClick(btnText)
                AppMethodBeat.o(37988)
            }
        }
    }
}
