package com.jaltelio.QDReader.ui.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.ui.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

/** The comment option bar, as the circle comment screen opens it: one button an option; a tap hands its index on and closes the bar. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.ShadowDeviceWindowActivity.class, instrumentedPackages = {
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.DeviceIdHelper", "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class OperateBarPopupTest {

    @Test
    public void tapHandsOnTheOptionAndCloses() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        OperateBarPopup bar = new OperateBarPopup(activity);
        int[] picked = {-1};
        bar.populateItems(new ArrayList<>(Arrays.asList("Delete", "Report")), 0, position -> picked[0] = position);
        bar.showAboveView(activity.findViewById(android.R.id.content));
        assertTrue(bar.isShowing());

        ViewGroup buttons = bar.getContentView().findViewById(R.id.llButtonContainer);
        assertEquals(2, buttons.getChildCount());
        buttons.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, picked[0]);
        assertFalse(bar.isShowing());
    }
}
