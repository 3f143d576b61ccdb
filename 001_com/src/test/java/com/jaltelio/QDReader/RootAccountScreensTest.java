package com.jaltelio.QDReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jaltelio.QDReader.components.user.QDLoginManager;
import com.qd.ui.component.util.ShadowPagSoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * The older root sign-in screens (QQ number, phone code, email registration) on the manifest's QDApplication: each
 * checks its input, then asks the sign-in service, which is not in this build and answers "not connected" (-20004);
 * nobody is signed in and the screen stays on its first page. A failed QQ-number sign-in gives its fields and its button
 * back for another try.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartTest.ShadowDeviceWindowActivity.class, ShadowDeviceWindowTabActivity.class, ShadowPagSoUtil.class},
        instrumentedPackages = {
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api", "com.ixlefen.ywlogin.callback.LoginCallbackAdapter",
        "com.jaltelio.QDReader.DeviceIdHelper", "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class RootAccountScreensTest {

    private static String toast() {
        ShadowLooper.idleMainLooper();
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.qdtoast_text)).getText().toString();
    }

    @Test
    public void mobileLoginAsksForACodeOnlyForAFullNumber() {
        LoginMobileActivity activity = Robolectric.buildActivity(LoginMobileActivity.class).setup().get();
        EditText mobile = activity.findViewById(R.id.mMobileEditText);
        mobile.setText("1380013800");
        activity.findViewById(R.id.mNextTextView).performClick();
        assertEquals(activity.getString(R.string.login_mobile_invalid_number), toast());
        mobile.setText("13800138000");
        activity.findViewById(R.id.mNextTextView).performClick();
        assertTrue(toast().endsWith("(-20004)"));
        assertEquals("13800138000", activity.mobileNumber);
        assertNull(activity.getAccountEntity());
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.mViewPager)).getCurrentItem());
    }

    @Test
    public void emailRegistrationNeedsAnAddressAndA6To20Password() {
        RegisterEmailActivity activity = Robolectric.buildActivity(RegisterEmailActivity.class).setup().get();
        EditText email = activity.findViewById(R.id.mEmailEditText);
        EditText password = activity.findViewById(R.id.mPwdEditText);
        TextView register = activity.findViewById(R.id.mRegisterTextView);
        email.setText(" ");
        password.setText("secret1");
        assertFalse(register.isEnabled());
        email.setText("reader@example.com");
        password.setText("12345");
        assertFalse(register.isEnabled());
        password.setText("123456789012345678901");
        assertFalse(register.isEnabled());
        password.setText("secret1");
        assertTrue(register.isEnabled());
        register.performClick();
        assertTrue(toast().endsWith("(-20004)"));
        assertEquals("secret1", activity.getPassword());
        assertNull(activity.getAccountEntity());
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.mViewPager)).getCurrentItem());
    }

    @Test
    public void qqLoginSignsNobodyInAndAReleasedLoginAnswersNobody() {
        QDLoginByQQActivity activity = Robolectric.buildActivity(QDLoginByQQActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.mNickNameEditText)).setText("10001");
        ((EditText) activity.findViewById(R.id.mPwdEditText)).setText("secret1");
        activity.findViewById(R.id.mLoginTextView).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(activity.isFinishing());

        final int[] result = {1};
        QDLoginManager.getInstance().loginByQQ("10001", "secret1", (code, message, token, userId) -> result[0] = code);
        ShadowLooper.idleMainLooper();
        assertEquals(-20004, result[0]);
        QDLoginManager.getInstance().loginByQQ("10001", "secret1", (code, message, token, userId) -> result[0] = 2);
        QDLoginManager.getInstance().release();
        ShadowLooper.idleMainLooper();
        assertEquals(-20004, result[0]);
    }

    @Test
    public void qqLoginThatFailsCanBeTriedAgain() {
        QDLoginByQQActivity activity = Robolectric.buildActivity(QDLoginByQQActivity.class).setup().get();
        EditText name = activity.findViewById(R.id.mNickNameEditText);
        EditText password = activity.findViewById(R.id.mPwdEditText);
        TextView login = activity.findViewById(R.id.mLoginTextView);
        name.setText("10001");
        password.setText("secret1");
        String idle = login.getText().toString();
        login.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(name.isEnabled());
        assertTrue(password.isEnabled());
        assertTrue(login.isEnabled());
        assertEquals(idle, login.getText().toString());
    }

    @Test
    public void qqLoginShownPasswordStaysATextField() {
        QDLoginByQQActivity activity = Robolectric.buildActivity(QDLoginByQQActivity.class).setup().get();
        activity.findViewById(R.id.mShowPwdLayout).performClick();
        int inputType = ((EditText) activity.findViewById(R.id.mPwdEditText)).getInputType();
        assertEquals(InputType.TYPE_CLASS_TEXT, inputType & InputType.TYPE_MASK_CLASS);
    }
}
