package com.jaltelio.QDReader.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentValues;
import android.view.KeyEvent;
import android.widget.EditText;

import com.ixlefen.ywlogin.callback.LoginCallbackAdapter;
import com.qd.ui.component.widget.QDUIButton;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.ui.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The phone binding dialog, opened as the login flow opens it when no one-key result is at hand.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.ShadowDeviceWindowActivity.class, instrumentedPackages = {
        // As StartTest: the classes whose natives the protection shell binds, made no-ops here.
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api", "com.ixlefen.ywlogin.callback.LoginCallbackAdapter",
        "com.jaltelio.QDReader.DeviceIdHelper", "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class BindPhoneDialogTest {

    @Test
    public void backClosesTheDialogAndReportsOneCancel() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        int[] cancels = {0};
        LoginCallbackAdapter callback = new LoginCallbackAdapter() {
            @Override
            public void onPhoneAutoBindCancel(int errorCode, String errorMsg) {
                cancels[0]++;
            }
        };
        BindPhoneDialog dialog = new BindPhoneDialog(activity, null, new ContentValues(), callback, null, 1);
        dialog.showAtCenter();
        assertTrue(dialog.isShowing());

        Dialog shown = dialog.getBuilder().getDialog();
        shown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        assertFalse(dialog.isShowing());
        assertEquals(1, cancels[0]);
    }

    @Test
    public void pickingAnotherCountryCodeEnablesLoginForAnEightDigitNumber() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        BindPhoneDialog dialog = new BindPhoneDialog(activity, null, new ContentValues(), new LoginCallbackAdapter(), null, 1);
        dialog.showAtCenter();
        ShadowLooper.idleMainLooper();
        ((EditText) dialog.getPhoneLoginView().findViewById(R.id.editPhone)).setText("12345678");
        ((EditText) dialog.getPhoneLoginView().findViewById(R.id.editVerifyCode)).setText("123456");
        QDUIButton login = dialog.getPhoneLoginView().findViewById(R.id.btnLogin);
        assertEquals(1, login.getButtonState());

        // As the country code list posts the picked code.
        BaseParam picked = new BaseParam(21004);
        picked.setArgs(new Object[]{"+852"});
        BusHolder.getBus().post(picked);

        assertEquals(0, login.getButtonState());
    }
}
