package com.jaltelio.QDReader.ui.view.readtime;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.repository.entity.readtime.ReadTimeMainPageEntity;
import com.jaltelio.QDReader.ui.activity.ReadTimeMainPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The PK card of the reading-time page: its bottom button tells the page which action to take. */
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
public class ReadTimePKCardViewTest {

    @Test
    public void matchButtonAsksForAMatch() {
        ReadTimeMainPageActivity page = Robolectric.buildActivity(ReadTimeMainPageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReadTimeMainPageActivity.class)).setup().get();
        ReadTimePKCardView card = page.findViewById(R.id.viewPK);
        // Status 3: waiting for an opponent, the button reads "match".
        ReadTimeMainPageEntity.ReadPKBean bean = new ReadTimeMainPageEntity.ReadPKBean();
        bean.setPKStatus(3);
        bean.setReadPKLevelName("LV1");
        int[] action = {-2};
        // The page maps 0 to the bookshelf and 1 to starting a PK.
        card.setOnButtonClickListener((v, type) -> action[0] = type);
        card.bindData(bean);

        card.findViewById(R.id.qdBtnBottom).performClick();

        assertEquals(ReadTimePKCardView.BUTTON_ACTION_MATCH_USER, action[0]);
    }
}
