/*
 * Copies the "Data" array of an HTTP response into a new owner.vipChapterIds array, then sends
 * message 3 to owner.handler.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;

import org.json.JSONArray;
import org.json.JSONObject;

class IdListCallback extends QDHttpCallback {

    final ChapterDirectoryView owner;

    IdListCallback(ChapterDirectoryView view) {
        this.owner = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onSuccess(QDHttpResp response) {
        JSONObject jsonObject = response.getJson();
        if (jsonObject != null) {
            JSONArray array = jsonObject.optJSONArray("Data");
            if (array != null) {
                // Without a JSON body or a "Data" array, the previous vipChapterIds stays as it
                // was, though message 3 is still sent.
                owner.vipChapterIds = new long[array.length()];
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    // optLong yields 0 for an entry that is not a number.
                    long chapterId = array.optLong(i);
                    owner.vipChapterIds[i] = chapterId;
                }
            }
        }
        owner.handler.sendEmptyMessage(3);
    }
}
