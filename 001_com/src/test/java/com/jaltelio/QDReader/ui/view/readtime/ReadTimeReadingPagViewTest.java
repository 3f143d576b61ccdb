package com.jaltelio.QDReader.ui.view.readtime;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.ViewIds;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.repository.entity.readtime.ReadTimeMainPageEntity;
import com.jaltelio.QDReader.repository.entity.readtime.WordPackageBean;
import com.jaltelio.QDReader.ui.activity.QDBrowserActivity;
import com.jaltelio.QDReader.ui.activity.ReadTimeMainPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** The word-package block of the reading-time page: its help link works when nothing is on sale. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.ShadowDeviceWindowActivity.class, instrumentedPackages = {
        // As StartTest: the classes whose natives the protection shell binds, made no-ops here.
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api.SyncApi", "com.jaltelio.QDReader.component.api.ShelfApi",
        "com.jaltelio.QDReader.component.api.UserApi", "com.jaltelio.QDReader.component.api.CheckInManager",
        "com.jaltelio.QDReader.component.api.NewUserApi", "com.jaltelio.QDReader.component.api.NewUserTrainingApi",
        "com.jaltelio.QDReader.component.api.DailyReadingManager", "com.jaltelio.QDReader.component.api.SessionCache",
        "com.jaltelio.QDReader.DeviceIdHelper", "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class ReadTimeReadingPagViewTest {

    @Test
    public void helpLinkOpensWithNothingOnSale() {
        ReadTimeMainPageActivity page = Robolectric.buildActivity(ReadTimeMainPageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReadTimeMainPageActivity.class)).setup().get();
        ReadTimeReadingPagView block = page.findViewById(R.id.readingpag_view);
        // Type 1 (packages on sale) with an empty sale list.
        ReadTimeMainPageEntity entity = new ReadTimeMainPageEntity();
        entity.setWordPackage(new WordPackageBean("https://help.example/pag", "https://help.example/bought",
                "https://help.example/used", 1, Collections.emptyList(), null));
        block.bindData(entity);
        shadowOf(page).clearNextStartedActivities();

        block.findViewById(ViewIds.ivReadTimePagTitleTip).performClick();

        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(QDBrowserActivity.class.getName(), opened == null ? null : opened.getComponent().getClassName());
        assertEquals("https://help.example/pag", opened.getStringExtra("Url"));
    }
}
