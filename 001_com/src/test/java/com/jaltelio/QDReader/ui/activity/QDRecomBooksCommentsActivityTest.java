package com.jaltelio.QDReader.ui.activity;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.jaltelio.QDReader.StartTest;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The book list's comment page, where a flower tip that succeeds shows the success dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.ShadowDeviceWindowActivity.class, instrumentedPackages = {
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api.SyncApi", "com.jaltelio.QDReader.component.api.ShelfApi",
        "com.jaltelio.QDReader.component.api.UserApi", "com.jaltelio.QDReader.component.api.CheckInManager",
        "com.jaltelio.QDReader.component.api.NewUserApi", "com.jaltelio.QDReader.component.api.NewUserTrainingApi",
        "com.jaltelio.QDReader.component.api.DailyReadingManager", "com.jaltelio.QDReader.component.api.SessionCache",
        "com.jaltelio.QDReader.DeviceIdHelper", "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class QDRecomBooksCommentsActivityTest {

    @Test
    public void aSucceededFlowerTipShowsTheSuccessDialog() throws Exception {
        QDRecomBooksCommentsActivity activity = Robolectric.buildActivity(QDRecomBooksCommentsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QDRecomBooksCommentsActivity.class)
                        .putExtra("BookListId", 7L)).setup().get();
        activity.showTipDialog(new JSONObject("{\"Result\":0,\"Data\":{}}"));

        activity.tipListener.onSuccess(new JSONObject("{\"Result\":0}"));

        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue("no success dialog shown", shown instanceof QDUICommonTipDialog && shown.isShowing());
    }
}
