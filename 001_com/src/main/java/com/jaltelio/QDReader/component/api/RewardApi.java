package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

/**
 * The reading-time reward (ReadingTimeRewardTracker): the minutes read in a session are sent to the
 * experience endpoint (AddExp, its munites parameter); the answer (Result, Data.tips) goes to the
 * callback.
 */
public class RewardApi {

    public static void sendReadingReward(Context context, int minutes, ResultCallback callback) {
        new QDHttpClient.Builder().build().get(context.toString(), Urls.getAddExpUrl(minutes), callback);
    }
}
