/*
 * Handles the reply to a request for a list of reasons about a chapter comment. A JSON reply with
 * Result 0 has its Data array turned into entries by access$800, using the ResonID and ResionDesc
 * keys. That list goes to access$1800 together with the review, position and refresh flag captured
 * at construction. Failures either start login on HTTP 401 or toast the server's error message.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.components.entity.Review;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.JsonHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import org.json.JSONArray;
import org.json.JSONObject;

class CommentReasonCallback extends JsonHttpCallback {
    final ChapterCommentActivity chapterCommentActivity;
    final Review comment;
    final int position;
    final boolean refresh;

    CommentReasonCallback(ChapterCommentActivity chapterCommentActivity, Review review, int i, boolean z) {
        this.chapterCommentActivity = chapterCommentActivity;
        this.comment = review;
        this.position = i;
        this.refresh = z;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onFailure(QDHttpResp qDHttpResp, String str) {
        // A null response gives the user no feedback at all.
        if (qDHttpResp != null) {
            if (qDHttpResp.getCode() == 401) {
                this.chapterCommentActivity.login();
            } else {
                QDToast.Show(this.chapterCommentActivity, qDHttpResp.getErrorMessage(), 1);
            }
        }
    }

    @Override
    public void onJsonSuccess(JSONObject jSONObject, String str, int i) {
        // optInt defaults to -1 here, so a missing Result counts as failure; a missing Data array
        // is dropped silently, with no toast.
        if (jSONObject != null && jSONObject.optInt("Result", -1) == 0) {
            JSONArray optJSONArray = jSONObject.optJSONArray("Data");
            if (optJSONArray != null) {
                ChapterCommentActivity.access$1800(this.chapterCommentActivity, ChapterCommentActivity.access$800(this.chapterCommentActivity, optJSONArray, "ResonID", "ResionDesc"), this.comment, this.position, this.refresh);
            }
        }
    }
}
