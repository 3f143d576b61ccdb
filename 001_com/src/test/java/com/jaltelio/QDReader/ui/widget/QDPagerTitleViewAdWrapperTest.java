package com.jaltelio.QDReader.ui.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.qd.ui.component.widget.ScalePagerTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * A pager tab that can show an image in place of its title, as the recharge page and the interact
 * dialog update it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.ShadowDeviceWindowActivity.class, instrumentedPackages = {
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api", "com.jaltelio.QDReader.DeviceIdHelper",
        "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class QDPagerTitleViewAdWrapperTest {

    private final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().visible().get();

    @Test
    public void aTabWhoseImageIsTakenAwayShowsItsTitleAgain() {
        ScalePagerTitleView title = new ScalePagerTitleView(activity);
        title.setText("Big gears");
        QDPagerTitleViewAdWrapper tab = new QDPagerTitleViewAdWrapper(activity);
        tab.setPagerTitleView(title);
        activity.setContentView(tab);

        tab.updateContent("", "", "https://example.com/gear.png");
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, title.getVisibility());

        // The next update has no image, so the title must show again.
        tab.updateContent("", "", "");
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, title.getVisibility());
    }
}
