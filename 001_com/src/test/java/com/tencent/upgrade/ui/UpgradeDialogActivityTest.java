package com.tencent.upgrade.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.demo.upgrade.R;
import com.tencent.upgrade.bean.UpgradeStrategy;
import com.tencent.upgrade.core.GlobalValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The upgrade dialog: the strategy's texts, the forced upgrade, and the mobile-data check. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpgradeDialogActivityTest {

    private UpgradeDialogActivity open(int updateStrategy) {
        UpgradeStrategy strategy = new Gson().fromJson("{\"tacticsId\":\"t1\",\"updateStrategy\":" + updateStrategy
                + ",\"clientInfo\":{\"title\":\"新版本 2.0\",\"description\":\"修复了已知问题\"}}", UpgradeStrategy.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpgradeDialogActivity.class)
                .putExtra("key_strategy", strategy);
        return Robolectric.buildActivity(UpgradeDialogActivity.class, intent).setup().get();
    }

    private String text(UpgradeDialogActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheStrategyAndCloses() {
        UpgradeDialogActivity activity = open(1);
        assertEquals("新版本 2.0", text(activity, R.id.upgrade_title));
        assertEquals("修复了已知问题", text(activity, R.id.upgrade_content));
        assertEquals("立即更新", text(activity, R.id.btn_positive));
        activity.findViewById(R.id.upgrade_dialog_close_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void forcedUpgradeCannotBeDismissed() {
        UpgradeDialogActivity activity = open(2);
        assertEquals(View.GONE, activity.findViewById(R.id.upgrade_dialog_close_btn).getVisibility());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void onMobileDataTheDownloadAsksFirst() {
        Application app = RuntimeEnvironment.getApplication();
        GlobalValues.instance.context = app;
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                        0, true, NetworkInfo.State.CONNECTED));
        UpgradeDialogActivity activity = open(1);
        activity.findViewById(R.id.btn_positive).performClick();
        assertFalse(activity.isFinishing());
        assertEquals("检测到当前在非Wifi环境", text(activity, R.id.upgrade_title));
        assertEquals("确定", text(activity, R.id.btn_positive));
    }
}
