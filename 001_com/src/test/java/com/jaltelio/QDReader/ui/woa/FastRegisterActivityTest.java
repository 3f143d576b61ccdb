package com.jaltelio.QDReader.ui.woa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.jaltelio.QDReader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
// The manifest's QDApplication does not compile yet; the screen runs on a plain Application.
@Config(application = Application.class)
public class FastRegisterActivityTest {

    private FastRegisterActivity open() {
        return Robolectric.buildActivity(FastRegisterActivity.class).setup().get();
    }

    private String login(FastRegisterActivity activity, String phone, String password) {
        ((EditText) activity.findViewById(R.id.et_register_username)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_register_password)).setText(password);
        activity.findViewById(R.id.button_register_login).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void carrierEntryOpensMessageToItsNumber() {
        FastRegisterActivity activity = open();
        activity.findViewById(R.id.layout_chinatelecom_register).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("smsto:106000000002", sent.getDataString());
    }

    @Test
    public void loginChecksPhoneThenPassword() {
        FastRegisterActivity activity = open();
        assertEquals("请输入手机号码", login(activity, "   ", "secret1"));
        assertEquals("请输入有效手机号码", login(activity, "1380013800", "secret1"));
        assertEquals("请输入有效的密码", login(activity, " 13800138000 ", "12345"));
        assertEquals("获取验证码", login(activity, "13800138000", " abcdef  "));
    }

    @Test
    public void backClosesTheScreen() {
        FastRegisterActivity activity = open();
        activity.findViewById(R.id.linearlayout_fastRegister_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
