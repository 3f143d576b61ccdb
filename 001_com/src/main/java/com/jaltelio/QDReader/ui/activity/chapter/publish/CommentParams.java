/*
 * Builds the string form fields for posting a comment. Each optional value is added under its
 * server key only when it is non-zero or, for strings, non-empty; isSyncDynamic is always
 * included. Example: bookId 12, content "hi", every other value 0 or empty, and isSyncDynamic 0
 * give {bookId=12, content=hi, isSyncDynamic=0}.
 */
package com.jaltelio.QDReader.ui.activity.chapter.publish;

import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Map;

public class CommentParams {

    public static Map<String, String> buildParams(long bookId, long chapterId, String content, String audio,
                                                  String preImages, int audioTimes,
                                                  long paraId, String paraContent, int type,
                                                  long originReviewUserId, long quoteReviewId, long roleId, String audiodetail,
                                                  String imageMeaning, long ugcmemeId, long bigimageid, long faceId, int isSyncDynamic) {
        // Matrix trace entry marker, paired with the exit marker just before the return.
        AppMethodBeat.i(21945);
        Map<String, String> params = new HashMap<>();
        // Only zero is skipped, so a negative id is still sent.
        if (bookId != 0) {
            params.put("bookId", String.valueOf(bookId));
        }
        if (chapterId != 0) {
            params.put("chapterId", String.valueOf(chapterId));
        }

        // TextUtils.isEmpty treats null and "" alike, so either one leaves the key out.
        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);
        }

        if (!TextUtils.isEmpty(audio)) {
            params.put("audioUrl", audio);
        }

        if (!TextUtils.isEmpty(preImages)) {
            params.put("preImage", preImages);
        }

        if (audioTimes != 0) {
            params.put("audioTime", String.valueOf(audioTimes));
        }

        if (paraId != 0) {
            params.put("paragraphId", String.valueOf(paraId));
        }

        if (!TextUtils.isEmpty(paraContent)) {
            // Several keys differ from their parameter names: paraContent is sent as
            // refferContent, originReviewUserId as quoteUserId, audiodetail as imageDetail and
            // faceId as faceid.
            params.put("refferContent", paraContent);
        }

        if (type != 0) {
            params.put("type", String.valueOf(type));
        }

        if (originReviewUserId != 0) {
            params.put("quoteUserId", String.valueOf(originReviewUserId));
        }

        if (quoteReviewId != 0) {
            params.put("quoteReviewId", String.valueOf(quoteReviewId));
        }

        if (roleId != 0) {
            params.put("roleId", String.valueOf(roleId));
        }
        if (!TextUtils.isEmpty(audiodetail)) {
            params.put("imageDetail", audiodetail);
        }
        if (!TextUtils.isEmpty(imageMeaning)) {
            params.put("imageMeaning", imageMeaning);
        }
        if (ugcmemeId != 0) {
            params.put("ugcmemeId", String.valueOf(ugcmemeId));
        }
        if (bigimageid != 0) {
            params.put("bigImageId", String.valueOf(bigimageid));
        }
        if (faceId != 0) {
            params.put("faceid", String.valueOf(faceId));
        }
        // Sent even when 0, unlike every other field.
        params.put("isSyncDynamic", String.valueOf(isSyncDynamic));

        AppMethodBeat.o(21945);
        return params;
    }


}
