/*
 * Reads the check-in JSON file at StoragePaths2.getCheckInJsonPath and parses its count info,
 * detail list and ad item. Each value is pushed into the CheckInManager through the manager's
 * static members. One CheckInItem is built per detail entry and appended to the list that d
 * returns. The task then posts either CheckInListener.onSuccess or onError to the given Handler,
 * so the listener runs on that handler's thread, not on the thread that runs this task. Failures
 * are only logged, and some paths end without posting anything.
 */
package com.jaltelio.QDReader.component.api;

import android.os.Handler;

import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.core.util.FileUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.CheckInItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 读取并解析本地保存的签到数据
class CheckInParseTask implements Runnable {
    final CheckInManager manager;
    /**
     * The handler may be null; in that case parsing still updates the manager, but no callback is
     * ever posted.
     */
    final Handler callbackHandler;
    final CheckInManager.CheckInListener listener;

    CheckInParseTask(CheckInManager manager, Handler handler, CheckInManager.CheckInListener callback) {
        this.manager = manager;
        this.callbackHandler = handler;
        this.listener = callback;
    }

    @Override
    public void run() {
        // AppMethodBeat.i and o bracket the method with the same number. The early return below
        // calls o itself so that every exit closes the bracket.
        AppMethodBeat.i(129470);
        JSONArray detailList = null;
        JSONObject countInfo = null;
        JSONObject adItem = null;
        JSONObject extra = null;
        File checkInFile = new File(StoragePaths2.getCheckInJsonPath());
        // A missing file ends the task without posting anything, so the listener hears neither
        // onSuccess nor onError.
        if (!checkInFile.exists()) {
            AppMethodBeat.o(129470);
            return;
        }
        String jsonString = FileUtil.readTextFile(checkInFile);
        try {
            // Text that is not a JSON object throws here and falls to the outer catch. That catch
            // only logs, so again no callback is posted.
            JSONObject jsonObject = new JSONObject(jsonString);
            detailList = jsonObject.optJSONArray("DetailList");
            countInfo = jsonObject.optJSONObject("CheckInCountInfo");
            if (countInfo != null) {
                // q gates the today value: only when q returns false is TodayCheckIn stored
                // through y, as a string. An absent key gives optInt's default of 0, so y receives
                // "0".
                if (!manager.q()) {
                    manager.y(String.valueOf(countInfo.optInt("TodayCheckIn")));
                }
                // Absent keys fall back to defaults: a receives "0", b receives 0, and c receives
                // an empty message.
                CheckInManager.a(manager, String.valueOf(countInfo.optInt("EnablePloy20160109")));
                CheckInManager.b(manager, countInfo.optInt("NobreakTimes"));
                CheckInManager.c(manager, countInfo.optString("PackMessage", ""));
            }
            if (detailList != null) {
                // A fresh empty list goes to e before the loop, and each parsed item is then added
                // to whatever list d returns.
                CheckInManager.e(manager, new ArrayList());
                try {
                    // getJSONObject throws when an entry is not an object. The inner catch then
                    // logs and stops the loop but keeps the items already added, and parsing
                    // continues with the ad item. For example, with three entries where the second
                    // is a number, one item stays in the list and onSuccess is posted.
                    for (int i = 0; i < detailList.length(); i++) {
                        JSONObject checkInDetail = detailList.getJSONObject(i);
                        CheckInItem checkInItem = new CheckInItem();
                        checkInItem.CheckIn = checkInDetail.optInt("CheckIn");
                        checkInItem.Icon = checkInDetail.optInt("Icon");
                        checkInItem.Msg = checkInDetail.optString("Msg");
                        checkInItem.NobreakTimes = checkInDetail.optInt("NobreakTimes");
                        checkInItem.RewardCount = checkInDetail.optInt("RewardCount");
                        checkInItem.RewardType = checkInDetail.optInt("RewardType");
                        checkInItem.Status = checkInDetail.optInt("Status");
                        long time = checkInDetail.optLong("Time");
                        checkInItem.Time = time;
                        // A Time of zero, a negative Time or an absent Time (optLong gives 0)
                        // leaves FormatData as an empty string rather than a formatted date.
                        checkInItem.FormatData = time > 0 ? DateUtil.formatTime(time) : "";
                        // TimeToday is read from the top-level object rather than the entry, so
                        // every item in one run gets the same value.
                        checkInItem.ServerTimeToday = jsonObject.optLong("TimeToday");
                        CheckInManager.d(manager).add(checkInItem);
                        checkInDetail.optInt("CheckIn");
                        // Only the last entry's Time reaches f, as a string. With entries at times
                        // 100, 200 and 300, f receives "300". If the list is empty, or the loop
                        // stops early on a bad entry, f is not called.
                        if (i == detailList.length() - 1) {
                            CheckInManager.f(manager, String.valueOf(checkInDetail.optLong("Time")));
                        }
                    }
                } catch (JSONException e) {
                    Logger.exception(e);
                }
                // ClientADItem is optional. h receives ADImage (an empty string when that key is
                // absent) only if the item is an object. j receives actionUrl only when that
                // object also holds an Extra object.
                if (jsonObject.has("ClientADItem")) {
                    adItem = jsonObject.optJSONObject("ClientADItem");
                    if (adItem != null) {
                        extra = adItem.optJSONObject("Extra");
                        CheckInManager.h(manager, adItem.optString("ADImage"));
                    }
                    if (extra != null) {
                        CheckInManager.j(manager, extra.optString("actionUrl"));
                    }
                }
                // Success requires at least one item in d's list. An empty DetailList, or one
                // whose first entry fails to parse, posts onError instead.
                if (CheckInManager.d(manager).size() > 0) {
                    if (callbackHandler != null) {
                        callbackHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                AppMethodBeat.i(111399);
                                // The runnable reads d, g and i when it runs on the handler's
                                // thread, not when it was posted, so it sees the manager's values
                                // at that later moment.
                                if (listener != null)
                                    listener.onSuccess(CheckInManager.d(manager),
                                            CheckInManager.g(manager),
                                            CheckInManager.i(manager));
                                AppMethodBeat.o(111399);
                            }
                        });
                    }
                } else if (callbackHandler != null) {
                    callbackHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            AppMethodBeat.i(133394);
                            if (listener != null) {
                                listener.onError();
                            }
                            AppMethodBeat.o(133394);
                        }
                    });
                }
            } else if (callbackHandler != null) {
                callbackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(133076);
                        if (listener != null) {
                            listener.onError();
                        }
                        AppMethodBeat.o(133076);
                    }
                });
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(129470);
    }
}
