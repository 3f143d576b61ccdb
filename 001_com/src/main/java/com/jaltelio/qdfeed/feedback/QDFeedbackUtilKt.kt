/*
 * Fetches negative-feedback reasons from the recommendation feedback API and shows them in a
 * QDFeedbackDialog anchored to the given view. showFeedbackDialog builds the reason list by hand
 * from the "Reasons" array and wires a SubmitInterceptor plus a dismiss listener.
 * showServerFeedback deserializes the whole response with Gson and wires a FeedbackCallBack
 * instead. In both functions the dialog is created and shown only inside the success callback,
 * after netToMain has delivered the response.
 */
@file:JvmName("QDFeedbackUtilKt")

package com.jaltelio.qdfeed.feedback

import android.view.View
import android.widget.PopupWindow
import com.google.gson.Gson
import com.jaltelio.QDReader.component.retrofit.HttpResultTransform
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.rx.QDObserver
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.feedback.IFeedbackData
import com.jaltelio.QDReader.repository.entity.feedback.NegativeFeedbackReasonBean
import com.jaltelio.qdfeed.bean.base.data.LostInterestBean
import com.tencent.matrix.trace.core.AppMethodBeat
import org.json.JSONObject

fun showFeedbackDialog(
    view: View,
    feedbackTag: String,
    reasonId: Int,
    callBack: SubmitInterceptor?,
    listener: PopupWindow.OnDismissListener
) {
    AppMethodBeat.i(45663)
    val observable =
        RetrofitManager.getRecFeedbackApi().getBookReasonList(reasonId)
    netToMain(observable)
        .subscribe(object : QDBaseObserver<JSONObject>() {
            override fun onHandleSuccess(data: JSONObject?) {
                AppMethodBeat.i(45518)
                val array = data?.optJSONArray("Reasons")
                val bean: LostInterestBean.ReasonsBean = LostInterestBean.ReasonsBean()
                bean.reasonItemList = ArrayList()
                // When the response or its "Reasons" array is missing, size is 0, so the dialog
                // still opens with an empty reason list.
                val size = array?.length() ?: 0
                for (i in 0 until size) {
                    // Each array element must be a JSONObject, or this cast throws.
                    val reason = array?.get(i) as JSONObject
                    bean.reasonItemList.add(
                        NegativeFeedbackReasonBean().apply {
                            // optLong gives 0 for a missing ReasonId, and optString gives an empty
                            // string for a missing ReasonName.
                            this.reasonId = reason.optLong("ReasonId")
                            reasonText = reason.optString("ReasonName")
                        }
                    )
                }
                // The dialog gets the constant 1 and empty strings here, where showServerFeedback
                // passes style and desc taken from the response.
                val dialog = QDFeedbackDialog(
                    view.context,
                    feedbackTag,
                    "",
                    1,
                    ""
                )
                // The dialog always receives a one-element list that wraps the single bean built
                // above.
                dialog.feedbackBeanList = arrayListOf(bean)
                dialog.submitInterceptor = callBack
                dialog.dismissListener = listener
                dialog.show(view)
                AppMethodBeat.o(45518)
            }
        })
    AppMethodBeat.o(45663)
}

fun showServerFeedback(
    view: View,
    feedbackTag: String,
    data: IFeedbackData,
    callBack: FeedbackCallBack?
) {
    AppMethodBeat.i(45661)
    val observable = RetrofitManager.getRecFeedbackApi()
        .getReasonListForItem(data.getFbId(), data.getFbAppId(), data.getFbAlg())
        .map(HttpResultTransform<JSONObject>())
    netToMain(observable)
        .subscribe(QDObserver<JSONObject>(
            { code, msg ->
                QDToast.show(view.context, msg, 1)
                true
            },
            {},
            { serverResponse, _ ->
                AppMethodBeat.i(45884)
                // The whole response is mapped onto ReasonsBean, so the dialog's style and
                // description come from the server.
                val bean: LostInterestBean.ReasonsBean = Gson().fromJson(
                    serverResponse.toString(),
                    LostInterestBean.ReasonsBean::class.java
                )
                val dialog = QDFeedbackDialog(
                    view.context,
                    feedbackTag,
                    "",
                    bean.style,
                    bean.desc,
                    data
                )
                dialog.feedbackBeanList = arrayListOf(bean)
                dialog.feedbackCallBack = callBack
                dialog.show(view)
                AppMethodBeat.o(45884)
            }
        ))
    AppMethodBeat.o(45661)
}
