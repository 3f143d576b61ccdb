/*
 * Callback for the result of a feedback submission.
 */
package com.jaltelio.qdfeed.feedback

import org.json.JSONObject

interface FeedbackCallBack {
    fun onSuccess(serverResponse: JSONObject?, msg: String)
    fun onError(code: Int, msg: String, data: JSONObject? = null)
}
