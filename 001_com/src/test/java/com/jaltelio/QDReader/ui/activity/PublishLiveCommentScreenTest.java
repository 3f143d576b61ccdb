package com.jaltelio.QDReader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.ui.activity.chapter.publish.PublishLiveCommentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The live comment sheet, opened as the app opens it, with a draft left from an earlier visit. */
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
public class PublishLiveCommentScreenTest {

    @Test
    public void aDraftOverTheLimitOpensCutWithTheCaretAtItsEnd() {
        // 40 characters, 10 over the sheet's limit of 30.
        StringBuilder draft = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            draft.append("在破败中崛起寂灭复苏");
        }
        PreferenceUtils.setString(RuntimeEnvironment.getApplication(), "SettingLivePublishDraft", draft.toString());
        Activity caller = Robolectric.buildActivity(Activity.class).create().get();
        PublishLiveCommentActivity.start(caller, 1);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(PublishLiveCommentActivity.class.getName(), intent.getComponent().getClassName());

        Activity sheet = Robolectric.buildActivity(PublishLiveCommentActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        EditText editText = sheet.findViewById(R.id.edittext);
        assertEquals(draft.substring(0, 30), editText.getText().toString());
        assertEquals(30, editText.getSelectionEnd());
    }
}
