/*
 * Lets the caller inspect or handle the chosen reasons before the dialog submits.
 */
package com.jaltelio.qdfeed.feedback

import com.jaltelio.qdfeed.bean.base.data.LostInterestBean

interface SubmitInterceptor {
    fun onSubmit(selectedReasons: ArrayList<LostInterestBean.ReasonsBean>, msg: String, dialog: QDFeedbackDialog): Boolean
}
