package com.jaltelio.QDReader.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The mid page's danmaku sheet, opened as its start helper builds it, on the manifest's QDApplication: the text
 * field takes typing.
 */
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
public class MidPagePostDanmakuScreenTest {

    @Test
    public void tappingTheTextFieldBringsUpTheKeyboard() {
        // as MidPagePostDanmakuActivity.start builds it
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MidPagePostDanmakuActivity.class);
        open.putExtra("BOOK_ID", 5L);
        open.putExtra(MidPagePostDanmakuActivity.EXTRA_MID_PAGE_ID, 7L);
        open.putExtra(MidPagePostDanmakuActivity.EXTRA_MID_RESOURCE_ID, 9L);
        open.putExtra(MidPagePostDanmakuActivity.EXTRA_MID_VIEW_TYPE, 1);
        MidPagePostDanmakuActivity sheet = Robolectric.buildActivity(MidPagePostDanmakuActivity.class, open).setup().get();
        // the sheet opens with its emoji panel closed
        shadowOf(Looper.getMainLooper()).idle();

        // the user taps the text field to type
        EditText field = sheet.findViewById(R.id.mEditText);
        field.requestFocus();
        long now = SystemClock.uptimeMillis();
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();

        InputMethodManager keyboard = (InputMethodManager) sheet.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
    }
}
