package com.jaltelio.QDReader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.ui.activity.msg.MsgCenterActivity;
import com.qd.ui.component.alpha.QDUIAlphaImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The message center's menu (a bottom sheet) opens the message settings. (Needs
 * layout/qd_bottom_sheet_item's ivIcon/tvText typed ImageView/TextView.)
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
public class MessageCenterMenuTest {

    private static View find(View view, Class<?> type, String text) {
        View found = type.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText())) ? view : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View inner = find(((ViewGroup) view).getChildAt(i), type, text);
                found = inner != null ? inner : found;
            }
        }
        return found;
    }

    @Test
    public void menuOpensTheMessageSettings() {
        MsgCenterActivity center = Robolectric.buildActivity(MsgCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MsgCenterActivity.class)).setup().get();
        shadowOf(center).getNextStartedActivity();
        find(center.findViewById(R.id.mTopBar), QDUIAlphaImageView.class, null).performClick();
        ShadowLooper.idleMainLooper();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ListView rows = (ListView) find(sheet, ListView.class, null);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (find(rows.getChildAt(i), TextView.class, center.getString(R.string.bcg)) != null) {
                rows.getChildAt(i).performClick();
            }
        }
        assertEquals(MsgSettingActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
    }
}
