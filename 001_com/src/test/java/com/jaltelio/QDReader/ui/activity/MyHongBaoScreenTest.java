package com.jaltelio.QDReader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.component.api.RewardApi2;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.ui.view.HongBaoReceivedView;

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
 * My red packets, opened as MyHongBaoActivity.start opens it: a received list that the site refuses
 * ends its loading with an error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartTest.ShadowDeviceWindowActivity.class, MyHongBaoScreenTest.ShadowRewardApi2.class}, instrumentedPackages = {
        // As StartTest: the classes whose natives the protection shell binds, made no-ops here.
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api", "com.jaltelio.QDReader.DeviceIdHelper",
        "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class MyHongBaoScreenTest {

    /** The received list request is a native of the shell: its callbacks are kept. */
    @Implements(RewardApi2.class)
    public static class ShadowRewardApi2 {
        static final List<ResultCallback> received = new ArrayList<>();

        @Implementation
        protected static void getReceivedHongBaoList(Context context, int page, int size, ResultCallback callback) {
            received.add(callback);
        }
    }

    @After
    public void logOut() {
        QDUserManager.getInstance().saveUserToken("");
        ShadowRewardApi2.received.clear();
    }

    @Test
    public void aReceivedListThatTheSiteRefusesShowsTheError() {
        QDUserManager.getInstance().saveUserToken("101|reader|pt|0|0|Reader|x");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MyHongBaoActivity.class);
        open.putExtra("WHICH_PAGE", 1);
        MyHongBaoActivity activity = Robolectric.buildActivity(MyHongBaoActivity.class, open).setup().get();
        assertEquals(1, ShadowRewardApi2.received.size());
        ShadowRewardApi2.received.get(0).onSuccess(new QDHttpResp(true, 0, 200, "{\"Result\":-2,\"Message\":\"busy\"}", 0));

        ViewGroup pager = activity.findViewById(R.id.viewHongbaoPager);
        HongBaoReceivedView received = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof HongBaoReceivedView) {
                received = (HongBaoReceivedView) pager.getChildAt(i);
            }
        }
        assertTrue(received.isErrorViewShowing());
    }
}
