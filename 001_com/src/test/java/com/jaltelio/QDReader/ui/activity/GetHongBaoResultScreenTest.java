package com.jaltelio.QDReader.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.component.api.RewardApi2;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * The red packet's receivers list, opened with GetHongBaoResultActivity.start as the red packet pages do: a
 * load-more that fails is asked again for the same page, so its records still come.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartTest.ShadowDeviceWindowActivity.class, GetHongBaoResultScreenTest.ShadowRewardApi2.class}, instrumentedPackages = {
        // As StartTest: the classes whose natives the protection shell binds, made no-ops here.
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api", "com.jaltelio.QDReader.DeviceIdHelper",
        "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class GetHongBaoResultScreenTest {

    /** The list request is a native of the shell: the pages asked for and their callbacks are kept. */
    @Implements(RewardApi2.class)
    public static class ShadowRewardApi2 {
        static final List<Integer> pages = new ArrayList<>();
        static final List<ResultCallback> callbacks = new ArrayList<>();

        @Implementation
        protected static void fetchRewardB(Context context, int page, int size, long sourceId, ResultCallback callback) {
            pages.add(page);
            callbacks.add(callback);
        }
    }

    @After
    public void logOut() {
        QDUserManager.getInstance().saveUserToken("");
        ShadowRewardApi2.pages.clear();
        ShadowRewardApi2.callbacks.clear();
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() {
        QDUserManager.getInstance().saveUserToken("101|reader|pt|0|0|Reader|x");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GetHongBaoResultActivity.class);
        open.putExtra("HONG_BAO_ID", 7L);
        GetHongBaoResultActivity activity = Robolectric.buildActivity(GetHongBaoResultActivity.class, open).setup().get();
        assertEquals(1, (int) ShadowRewardApi2.pages.get(0));
        StringBuilder records = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            records.append(i == 0 ? "" : ",").append("{\"GrabbedUser\":{\"UserName\":\"U").append(i).append("\"},\"GrabbedMoney\":5}");
        }
        ShadowRewardApi2.callbacks.get(0).onSuccess(new QDHttpResp(true, 0, 200,
                "{\"Result\":0,\"Data\":{\"BookName\":\"A book\",\"Records\":[" + records + "]}}", 0));

        // page 2 fails once (the network drops), then the list asks for more again
        activity.loadMore();
        assertEquals(2, (int) ShadowRewardApi2.pages.get(1));
        ShadowRewardApi2.callbacks.get(1).onError(new QDHttpResp(false, -10004));
        activity.loadMore();

        assertEquals(2, (int) ShadowRewardApi2.pages.get(2));
    }

    @Test
    public void aReceiverSentWithoutUserDataIsListedWithNoName() {
        QDUserManager.getInstance().saveUserToken("101|reader|pt|0|0|Reader|x");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GetHongBaoResultActivity.class);
        open.putExtra("HONG_BAO_ID", 7L);
        GetHongBaoResultActivity activity = Robolectric.buildActivity(GetHongBaoResultActivity.class, open).setup().get();
        // the first receiver comes without its GrabbedUser object, the second with a name
        ShadowRewardApi2.callbacks.get(0).onSuccess(new QDHttpResp(true, 0, 200,
                "{\"Result\":0,\"Data\":{\"BookName\":\"A book\",\"Records\":[{\"GrabbedMoney\":5},"
                        + "{\"GrabbedUser\":{\"UserName\":\"U1\"},\"GrabbedMoney\":3}]}}", 0));

        RecyclerView rows = ((QDSuperRefreshLayout) activity.findViewById(R.id.recycleView)).getQDRecycleView();
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 720, 4000);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            TextView money = row.findViewById(R.id.tv_money);
            if (money != null) {
                names.append('[').append(((TextView) row.findViewById(R.id.tv_user_name)).getText()).append(']');
            }
        }
        assertEquals("[][U1]", names.toString());
    }
}
