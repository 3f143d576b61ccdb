package com.jaltelio.QDReader;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jaltelio.QDReader.ui.activity.CheckNetworkActivity;
import com.qd.ui.component.util.ShadowPagSoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The older root About screen on the manifest's QDApplication: with no update known the version row is tagged 2
 * (a tap starts a manual check), and its rows open the feedback form and the network check. A touch at
 * the feedback row's drawn place reaches the row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartTest.ShadowDeviceWindowActivity.class, ShadowDeviceWindowTabActivity.class, ShadowPagSoUtil.class},
        instrumentedPackages = {
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api", "com.ixlefen.ywlogin.callback.LoginCallbackAdapter",
        "com.jaltelio.QDReader.DeviceIdHelper", "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class RootAboutActivityTest {

    @Test
    public void rowsOpenFeedbackAndNetworkCheck() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(2, activity.findViewById(R.id.Check_new_version_layout).getTag());
        activity.findViewById(R.id.feedback_layout).performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(SubmitFeedBackActivity.class.getName(), next.getComponent().getClassName());
        activity.findViewById(R.id.check_net_layout).performClick();
        next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckNetworkActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aTouchWhereTheFeedbackRowIsDrawnOpensTheForm() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().visible().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View row = activity.findViewById(R.id.feedback_layout);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        float x = at[0] + row.getWidth() / 2f;
        float y = at[1] + row.getHeight() / 2f;
        View window = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(SubmitFeedBackActivity.class.getName(), next.getComponent().getClassName());
    }
}
