package com.jaltelio.QDReader.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.repository.entity.checkin.CheckInWeekData;
import com.jaltelio.QDReader.ui.activity.MainGroupActivity;
import com.jaltelio.QDReader.ui.widget.CheckInDialogs;
import com.qd.ui.component.widget.QDUIButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The week check-in dialog that the main screen shows to a user who has not checked in today, on the
 * week as the server sends it: the unbroken days in the title, the video button with its tag, the
 * week's video gift, and the close button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.jaltelio.QDReader.StartTest.ShadowDeviceWindowActivity.class, instrumentedPackages = {
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api.SyncApi", "com.jaltelio.QDReader.component.api.ShelfApi",
        "com.jaltelio.QDReader.component.api.UserApi", "com.jaltelio.QDReader.component.api.CheckInManager",
        "com.jaltelio.QDReader.component.api.NewUserApi", "com.jaltelio.QDReader.component.api.NewUserTrainingApi",
        "com.jaltelio.QDReader.component.api.DailyReadingManager", "com.jaltelio.QDReader.component.api.SessionCache",
        "com.jaltelio.QDReader.DeviceIdHelper", "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class WeekCheckInDialogTest {

    private static final String WEEK = "{\"WeekNoBrokenTimes\":3,\"ButtonTxt\":\"Watch to check in\",\"VideoButtonTag\":\"Double\","
            + "\"WeekVideoRewardDesc\":\"7-day gift\",\"TodayCheckInDetail\":{\"CheckInStatus\":0},"
            + "\"CheckInDetailOfCurrentWeek\":[{\"CheckInStatus\":1},{\"CheckInStatus\":1},{\"CheckInStatus\":1},"
            + "{\"CheckInStatus\":0},{\"CheckInStatus\":0},{\"CheckInStatus\":0},{\"CheckInStatus\":0}]}";

    @Test
    public void weekIsShownAndTheDialogCloses() {
        MainGroupActivity main = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
        CheckInWeekData week = new Gson().fromJson(WEEK, CheckInWeekData.class);
        WeekCheckInDialog dialog = CheckInDialogs.showWeekCheckInDialog(main, week, false);
        ShadowLooper.idleMainLooper();

        View view = dialog.requireView();
        assertTrue(((TextView) view.findViewById(R.id.tvTitle)).getText().toString().contains("3"));
        QDUIButton video = view.findViewById(R.id.btnVideoCheckIn);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals("Watch to check in", video.getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.tagVideoCheckIn).getVisibility());
        assertEquals("7-day gift", ((TextView) view.findViewById(R.id.tvGiftAward)).getText().toString());

        view.findViewById(R.id.fClose).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isAdded());
    }
}
