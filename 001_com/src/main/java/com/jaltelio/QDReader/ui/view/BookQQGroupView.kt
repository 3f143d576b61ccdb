/*
 * Displays one QQ group row for a book and sends the user to the group's link when an add check
 * passes. The init block inflates the row layout into this view. bindGroup then fills in the title
 * and number and sets the add button's click handler. A tap asks ValidateActionLimitUtil to
 * validate action 3030 for this group and book. Only onPassed opens the group's action URL and
 * logs a success event; every other callback passes its message to showToast. bindGroup must run
 * after construction, because it writes to views that the init block inflated.
 */
package com.jaltelio.QDReader.ui.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.TrackingLayoutInflater
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.QQGroup
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.util.ValidateActionLimitUtil
import com.tencent.matrix.trace.core.AppMethodBeat

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.view_book_qq_group.*

import org.json.JSONArray
import org.json.JSONObject

/**
 *描述:QQ群
 *
 */
class BookQQGroupView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), LayoutContainer {
    /**
     * Returns this view, so synthetic view lookups search only this view's own hierarchy.
     */
    override val containerView: View?
        get () {
            AppMethodBeat.i(28056)
            val view: View = this
            AppMethodBeat.o(28056)
            return view
        }

    /**
     * Inflating with attachToRoot true adds the layout's views as children of this view, so the
     * synthetic properties used in bindGroup resolve through containerView.
     */
    init {
        AppMethodBeat.i(28068)
        TrackingLayoutInflater.from(getContext()).inflate(R.layout.view_book_qq_group, this, true)
        AppMethodBeat.o(28068)
    }

    fun bindGroup(group: QQGroup, bookId: Long) {
        AppMethodBeat.i(28035)
        // Builds the title as name followed by tips in parentheses; for example, name "Fans" with
        // tips "500" displays "Fans(500)".
        qqGroupTitleTv.text = group.groupName + "(" + group.tips + ")"
        qqGroupNumberTv.text = group.number
        // Calling bindGroup again replaces this listener, so a tap always uses the group and
        // bookId from the latest bind.
        qqGroupAddActionTv.setOnClickListener {
            AppMethodBeat.i(28009)
            val limitParams = ValidateActionLimitUtil.ActionLimitParams()
            limitParams.objId = group.groupId
            limitParams.bookId = bookId
            // The validation result arrives through exactly one of the callbacks in this object,
            // and each callback handles one outcome.
            ValidateActionLimitUtil.validateActionWithParams(context, 3030, limitParams, object : ValidateActionLimitUtil.ActionLimitCallback{
                override fun onPassed(msg: String?, detailObj: JSONObject?) {
                    AppMethodBeat.i(28940)
                    val context = getContext()
                    // Opening the link needs a BaseActivity; if the view's context is anything
                    // else, the tap does nothing here and no success event is tracked.
                    if (context is BaseActivity){
                        context.openInternalUrl(group.actionUrl)
                        AutoTracker.track(AutoTrackerItem.Builder().setPn("QDBookDetailActivity").setPdt("1").setPdid(bookId.toString()).setCol("jiaqun").setBtn("qqGroupAddSuccess").setDt("56").setDid(group.groupId.toString()).buildClick())
                    }
                    AppMethodBeat.o(28940)
                }

                override fun onAllPassed(msg: String?, detailObj: JSONObject?) {
                    AppMethodBeat.i(28967)
                    showToast(msg)
                    AppMethodBeat.o(28967)
                }

                override fun onPermissionDenied(msg: String?, permissionsArray: JSONArray?, detailObj: JSONObject?) {
                    AppMethodBeat.i(28949)
                    showToast(msg)
                    AppMethodBeat.o(28949)
                }

                override fun onLimitsFailed(msg: String?, limitsArray: JSONArray?, detailObj: JSONObject?) {
                    AppMethodBeat.i(28962)
                    showToast(msg)
                    AppMethodBeat.o(28962)
                }

                override fun onError(error: Int, msg: String?) {
                    AppMethodBeat.i(28976)
                    showToast(msg)
                    AppMethodBeat.o(28976)
                }
            })
            // This click event is logged on every tap, whatever the validation outcome, and is
            // separate from the success event logged in onPassed.
            AutoTracker.track(AutoTrackerItem.Builder().setPn("QDBookDetailActivity").setPdt("1").setPdid(bookId.toString()).setCol("jiaqun").setBtn("qqGroupAddActionTv").setDt("56").setDid(group.groupId.toString()).buildClick())
            AppClickTracker.trackClick(it)
            AppMethodBeat.o(28009)
        }
        AppMethodBeat.o(28035)
    }

    private fun showToast(message: String?){
        AppMethodBeat.i(28045)
        // Null or empty messages are skipped, so a callback without text shows no blank toast.
        if (!TextUtils.isEmpty(message)){
            QDToast.show(getContext(), message, 0)
        }
        AppMethodBeat.o(28045)
    }

}
