/*
 * Delivers the weekly missing-book notice to a KeyValueListener and caches it in QDConfig. A
 * successful reply with data reports the first book's name and the entry count through onFinish,
 * then saves both. A failed request, or a Result below zero, reports the last saved name and count
 * through onUpdate instead. A successful reply with no data reports nothing.
 */
package com.jaltelio.QDReader.components.api;

import com.jaltelio.QDReader.components.entity.MissBookItem;
import com.jaltelio.QDReader.components.network.KeyValueListener;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;

import org.json.JSONArray;
import org.json.JSONObject;

final class MissBookNotifyCallback extends QDHttpCallback {

    final KeyValueListener listener;
    
    MissBookNotifyCallback(KeyValueListener listener) {
        this.listener = listener;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }
    
    @Override 
    public void onError(QDHttpResp resp) {
        super.onError(resp);
        // Both values fall back to empty strings when no notice has been saved yet.
        String bookName = QDConfig.getInstance().GetSetting("SettingMissBookWeekNotifyBookName", "");
        String bookId = QDConfig.getInstance().GetSetting("SettingMissBookWeekNotifyBookNumber", "");
        listener.onUpdate(bookName, bookId);
    }
    
    @Override
    public void onSuccess(QDHttpResp resp) {
        super.onSuccess(resp);
        if (resp != null) {
            JSONObject obj = resp.getJson();
            if (obj != null) {
                int result = obj.optInt("Result");
                // A negative Result is routed through onError, so the listener gets the cached
                // values. Result 0, or a missing Result (optInt gives 0), counts as success.
                if (result < 0) {
                    onError(resp);
                } else {
                    JSONArray data = obj.optJSONArray("Data");
                    try {
                        if (data != null && data.length() > 0) {
                            JSONObject bookObject = data.getJSONObject(0);
                            MissBookItem item = new MissBookItem(bookObject);
                            // The second value is the entry count, not a book id, so three entries
                            // give "3". The listener is told before the values are saved.
                            listener.onFinish(item.bookName, String.valueOf(data.length()));
                            QDConfig.getInstance().SetSetting(
                                    "SettingMissBookWeekNotifyBookName",
                                    item.bookName);
                            QDConfig.getInstance().SetSetting(
                                    "SettingMissBookWeekNotifyBookNumber",
                                    String.valueOf(data.length()));
                        }
                    } catch (Exception e) {
                        // If building the item from the first entry throws, the exception is only
                        // logged and no listener method is called.
                        QDLog.exception(e);
                    }
                }
            }
        }
    }

}
