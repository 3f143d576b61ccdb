/*
 * Declares reward requests as static native methods, each taking a Context first and a
 * ResultCallback last. The static block runs vmppro.init six times during class initialization,
 * which completes before any of the methods can be called. The a to f group varies in int action,
 * position and level arguments, while the named methods page through lists.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import shellsuperv.vmppro;

public class RewardApi2 {
    // 注册本地方法
    static {
        vmppro.init(730);
        vmppro.init(729);
        vmppro.init(728);
        vmppro.init(727);
        vmppro.init(726);
        vmppro.init(725);
    }

    /**
     * Flags such as isCloudSharePrefs and isMonthGift are declared int rather than boolean, and a
     * reward id is a long in b and c but an int in f.
     */
    public static native void a(Context context, int isCloudSharePrefs, int changeLevel, int targetLevel, ResultCallback callback);

    public static native void b(Context context, int curActionId, int position, long rewardId, ResultCallback callback);

    public static native void c(Context context, int isMonthGift, int curActionId, long rewardId, ResultCallback callback);

    public static native void d(Context context, int curActionId, int position, ResultCallback callback);

    public static native void e(Context context, int isMonthGift, int curActionId, ResultCallback callback);

    public static native void f(Context context, int isCloudSharePrefs, int curActionId, int rewardId, ResultCallback callback);

    // The readable members the code calls, bound by the protection shell like the rest (not in the first commit).
    public static native void fetchBookTopList(Context context, int page, int size, long sourceId, ResultCallback callback);

    /**
     * fetchBookTopList, fetchRewardB and fetchRewardC share page, size and a long sourceId. The
     * two HongBao list calls page with page and size alone.
     */
    public static native void fetchRewardB(Context context, int page, int size, long sourceId, ResultCallback callback);

    public static native void fetchRewardC(Context context, int page, int size, long sourceId, ResultCallback callback);

    public static native void getSentHongBaoList(Context context, int page, int size, ResultCallback callback);

    public static native void getReceivedHongBaoList(Context context, int page, int size, ResultCallback callback);
}
